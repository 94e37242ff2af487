/*
 * Shows a user's profile screen: a header placed in the host activity's collapsing app bar, then
 * detail fields, leaderboard ranks, awards and contact buttons in the fragment's own layout.
 * onCreate picks the user id and prefetches, and loadProfile is the single entry point for
 * binding. When the user model or cached profile is missing, it asks ProfileViewModel to fetch,
 * and the LiveData observers call loadProfile again once data arrives. Changing the profile image
 * is a callback chain: source dialog, pick, size check, resize, crop activity, then upload. Most
 * of these callbacks are named by strings passed to createFragmentCallback.
 */
package com.garlevio.android.voicestorm.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.BundleBuilder
import app.ui.SpanBuilder
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.FragmentCallback
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIUserDetails
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.garlevio.enterprise.iamvz.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.binding.AwardBadgeBinding
import app.binding.ProfileFieldBindingBase
import app.binding.ProfileFragmentBinding
import app.binding.FragmentProfileBinding
import app.binding.ProfileLeaderboardBinding
import app.profile.ProfileModel
import app.profile.ProfileRepository
import app.util.Utilities as ColorUtil
import app.util.ErrorMessages
import app.util.MediaFileUtils
import app.util.IntentUtils
import app.util.ViewUtils
import app.net.AppConfig
import app.net.ApiLogger
import app.net.SessionManager
import profile.ProfileField
import viewmodel.ProfileViewModel
import analytics.AnalyticsTracker

/**
 * Displays the profile information for a user
 */
class ProfileViewFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener, GenericDialogFragment.DialogCallback,
    HelperActivity.InputInterceptor
{
    companion object
    {
        fun newInstance(): ProfileViewFragment
        {
            return ProfileViewFragment()
        }

        // Used as the log tag throughout this class.
        val fragmentTag = ProfileViewFragment::class.java.simpleName + ".FRAGMENT_TAG"

        // Saved-state key for headerExpanded, written in onSaveInstanceState and read in onCreate.
        private const val BUNDLE_EXPAND_HEADER = "BUNDLE_EXPAND_HEADER"

        // Intent extra read in onCreate for the profile's user id, and also the bundle key used
        // when opening all leaderboards.
        private const val BUNDLE_KEY_USER_ID = "com.garlevio.android.voicestorm.UserId"
        private const val BUNDLE_KEY_USER_NAME = "com.garlevio.android.voicestorm.UserName"
        // Bundle key that carries the image Uri to the crop screen, in the resize dialog's extras,
        // and back in the crop result.
        private const val BUNDLE_KEY_IMAGE_URI = "com.garlevio.android.voicestorm.ImageUri"

        // Limit compared with the picked file's size in onPickImage and passed to every
        // requestImage call.
        private const val MAX_IMAGE_SIZE_BYTES = 5242880

        // Request codes that onActivityResult matches; each must differ from the other.
        private const val REQUEST_PROFILE_EDIT = 1011
        private const val REQUEST_IMAGE_CROP = 1111
    }

    // Header state as last seen by onAppBarOffsetChanged; it drives the toolbar background swap.
    private enum class HeaderState
    {
        EXPANDED,
        COLLAPSED,
    }

    private lateinit var fragmentProfileBinding: FragmentProfileBinding
    private lateinit var profileHeaderBinding: ProfileFragmentBinding
    private lateinit var viewModel: ProfileViewModel
    private var userId = 0L
    // The toolbar's own background, captured the first time the header fully expands and restored
    // on full collapse.
    private var defaultBackground: ColorDrawable? = null
    // Number of detail rows bindProfileDetails inflates; showAllDetails raises it to the full
    // field count.
    private var visibleDetailLimit = 3
    // Uri returned by the crop screen; save uploads it and onSaveImage stores it as the avatar.
    private var pendingImageUri: Uri? = null

    // Requested expansion, persisted across recreation; separate from headerState, which follows
    // the real offset.
    private var headerExpanded = false
    private var headerState = HeaderState.COLLAPSED

    // Kept as one instance so registerOffsetListener and onDestroyView can remove exactly what was
    // added.
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { layout, offset -> onAppBarOffsetChanged(layout, offset) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // A fresh start (no saved state) opens with the header expanded; after recreation the
        // saved flag is used.
        headerExpanded = savedInstanceState == null || savedInstanceState.getBoolean(BUNDLE_EXPAND_HEADER)
        // Falls back to the signed-in user's id when there is no activity, or when the intent has
        // no extra.
        userId = activity?.intent?.getLongExtra(BUNDLE_KEY_USER_ID, SessionManager.getInstance().userId) ?: SessionManager.getInstance().userId
        // Initiate prefetching
        ProfileRepository.loadProfile(userId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        fragmentProfileBinding = FragmentProfileBinding.inflate(inflater, container, false)
        VoiceStormApp.appContext.themeColor?.let {
            fragmentProfileBinding.refreshLayout.setColorSchemeColors(it)
        }
        fragmentProfileBinding.refreshLayout.setOnRefreshListener(this)
        // The header is inflated straight into the activity's headerContainer (attachToRoot true),
        // so it lives outside this fragment's own root view.
        profileHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.profile_header, activityBinding!!.headerContainer, true)
        profileHeaderBinding.headerText.backgroundTintList = ViewUtils.colorStateList(Color.BLACK)
        profileHeaderBinding.setFragment(this)

        val lp = activityBinding!!.headerContainer.layoutParams
        if (lp is CollapsingToolbarLayout.LayoutParams)
        {
            // Turns off collapse parallax or pinning, so the header scrolls away with the app bar.
            lp.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_OFF
        }
        Log.d(fragmentTag, "Expanded = $headerExpanded onCreateView")
        // Animates only when expanding; a collapsed restore jumps without animation.
        activityBinding!!.activityAppbar.setExpanded(headerExpanded, headerExpanded)
        activityBinding!!.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar)
        // Registers this fragment to receive onKeyUp and handleTouchEvent from the host activity.
        helperActivity!!.setInputInterceptor(this)
        observeViewModel()
        loadProfile()
        return fragmentProfileBinding.root
    }

    // The user observer is tied to the view lifecycle; the other four are tied to the fragment's
    // lifecycle, so they stay active between onDestroyView and a new onCreateView.
    @SuppressLint("FragmentLiveDataObserve")
    private fun observeViewModel()
    {
        viewModel.userLiveData.observe(viewLifecycleOwner, this::onUserLoaded)
        viewModel.profileLiveData.observe(this, this::onProfileChanged)
        viewModel.userErrorLiveData.observe(this, this::onUserError)
        viewModel.leaderboardsLiveData.observe(this, this::onLeaderboardStateChanged)
        viewModel.profileErrorLiveData.observe(this, this::onProfileError)
    }

    // Invoked through createFragmentCallback("refreshUser") from onUserError; the string must
    // match this name.
    @CallbackKeep
    private fun refreshUser()
    {
        viewModel.fetchUser(userId)
    }

    @CallbackKeep
    fun onProfileImage(expanded: Boolean)
    {
        // Only acts on true; a false call leaves the app bar and headerExpanded unchanged.
        if (expanded)
        {
            Log.d(fragmentTag, "Expanded onProfileImage")
            activityBinding?.activityAppbar?.setExpanded(true, true)
            headerExpanded = true
        }
    }

    @CallbackKeep
    override fun onRefresh()
    {
        // Stops the spinner at once rather than waiting for the reload to finish.
        fragmentProfileBinding.refreshLayout.isRefreshing = false
        // Pull-to-refresh reloads only when viewing one's own profile; on another user's profile
        // it only dismisses the spinner.
        if (userId == SessionManager.getInstance().userId)
        {
            viewModel.refresh()
        }
    }

    // Runs when the view model delivers a fetched user; on success it sets the model and re-enters
    // loadProfile, which now passes the missing-model check.
    private fun onUserLoaded(user: DsApiUser)
    {
        // If the current user's status is Suspended, show an appropriate message to the user
        if (user.status === DsApiEnums.UserStatusEnum.Suspended)
        {
            // Not cancelable, so the only way out is OK, which finishes the activity; the model is
            // never set for a suspended user.
            AlertDialogBuilder(context)
                .setMessage(R.string.profile_suspended_msg)
                .setPositiveButton(R.string.ok, this::onSuspendedDismissed)
                .setCancelable(false)
                .show()
            return
        }

        // For the signed-in user the model is built from the session rather than from the fetched
        // user object.
        val model = if (SessionManager.getInstance().userId == user.id)
        {
            ProfileModel(SessionManager.getInstance())
        }
        else
        {
            ProfileModel(user)
        }
        viewModel.setUserModel(model)

        loadProfile()
    }

    private fun onSuspendedDismissed(dialog: DialogInterface, which: Int)
    {
        helperActivity!!.finish()
    }

    private fun onProfileChanged(profile: DsApiProfile)
    {
        loadProfile()
    }

    private fun onUserError(event: ProfileRepository.ConsumableEvent<DsApiError>)
    {
        // Each error event's content is read once through getContent, and null content is skipped,
        // so an error dialog is not shown again for an already-handled event.
        event.getContent()?.let {
            handleApiErrors(true, getString(R.string.profile_load_error_default),
                createFragmentCallback("refreshUser"), it)
        }
    }

    // The list argument is not read; the view model's cached state decides what is shown.
    private fun onLeaderboardStateChanged(list: List<DsApiLeaderboard>?)
    {
        // Hide the leaderboards section when access is restricted, otherwise show the leaderboards
        if (viewModel.isLeaderboardRestricted)
        {
            fragmentProfileBinding.profileHeader.visibility = View.GONE
        }
        else
        {
            displayLeaderboards()
        }
    }

    private fun onProfileError(error: DsApiError)
    {
        handleApiErrors(true, getString(R.string.profile_load_error_default), null, error)
    }

    // Binds everything when data is ready; otherwise starts a fetch and returns, and the matching
    // observer (onUserLoaded or onProfileChanged) calls back in here.
    private fun loadProfile()
    {
        // Check if user's profile
        if (SessionManager.getInstance().userId == userId)
        {
            // A model is always rebuilt from the session for one's own profile, so edits returned
            // from the edit screen are picked up on reload.
            val user = ProfileModel(SessionManager.getInstance())
            viewModel.setUserModel(user)
        }
        else if (viewModel.userModel == null)
        {
            viewModel.fetchUser(userId)
            return
        }

        // A missing cached profile triggers fetchProfile; profileLiveData then calls
        // onProfileChanged, which calls this method again.
        val p = viewModel.getCachedProfile(userId)
        if (p == null)
        {
            viewModel.fetchProfile(userId)
            return
        }

        // Bind user
        val model = viewModel.userModel
        bindUser(model!!)

        // Bind profile
        bindProfileDetails(p)

        // Bind leaderboards
        displayLeaderboards()

        // Bind awards
        bindAwards(p.awards!!)

        updateContactButtons(viewModel.userModel, p)
    }

    // Runs on every loadProfile pass, so each step here must tolerate being repeated.
    private fun bindUser(model: ProfileModel)
    {
        fragmentProfileBinding.setLoading(model.isOwnProfile)

        updateHeader(model)

        updatePointsVisibility(model)

        updateShareVisibility(model)

        // Re-registered each bind; remove-then-add inside keeps a single registration.
        registerOffsetListener()

        setupEditImageClick(model)

        val u = model.user
        if (u != null)
        {
            // Sets subtitle
            profileHeaderBinding.subtitleText.text = ApiLogger.formatUserName(context, u)
        }
    }

    // Example: canSharePosts true with share, click, reaction and impression counts all 0 gives
    // expanded false; any one non-zero count gives true. A null privileges object counts as not
    // allowed.
    private fun updateShareVisibility(model: ProfileModel)
    {
        val user = model.user!!
        val canShare = user.privileges?.canSharePosts ?: false
        val noActivity = user.statistics!!.shareCount == 0L && user.statistics!!.clickCount == 0L &&
            user.statistics!!.reactionCount == 0L && user.statistics!!.impressionCount == 0L
        var expanded = canShare && !noActivity
        fragmentProfileBinding.setExpanded(expanded)
    }

    // Example: unredeemed 0, redeemed 0, balance 50 shows only the balance view; balance 0 with
    // both others 0 hides the whole container. Nothing changes when user is null.
    private fun updatePointsVisibility(model: ProfileModel)
    {
        val user = model.user
        if (user != null)
        {
            if (user.unredeemedPoints != 0L || user.redeemedPoints != 0L)
            {
                // Show the Earned/Redeemed text
                fragmentProfileBinding.levelProgressLayout.visibility = View.VISIBLE
                // Hide the balance text view
                fragmentProfileBinding.pointsBalance.visibility = View.GONE
            }
            else if (user.pointBalance == 0L)
            {
                // Hide the whole points section
                fragmentProfileBinding.profileContainer.visibility = View.GONE
            }
            else
            {
                // Hide the Earned/Redeemed text
                fragmentProfileBinding.levelProgressLayout.visibility = View.GONE
                // Show the balance text view
                fragmentProfileBinding.pointsBalance.visibility = View.VISIBLE
            }
        }
    }

    private fun updateHeader(model: ProfileModel)
    {
        fragmentProfileBinding.setProfile(model)
        profileHeaderBinding.setViewModel(model)
        activityBinding!!.collapsingToolbar.title = model.user!!.displayName
        // Use the activity's title color when the action bar color calls for it
        if (ColorUtil.isLightColor(activityBinding!!.scrimColor!!))
        {
            val titleColor: Int = helperActivity!!.contrastColor
            activityBinding!!.collapsingToolbar.setExpandedTitleColor(titleColor)
            activityBinding!!.collapsingToolbar.setCollapsedTitleTextColor(titleColor)
        }
        profileHeaderBinding.root.visibility = View.VISIBLE
        // The edit-image label is shown only on one's own profile and only when config enables it;
        // setupEditImageClick separately decides whether it is clickable.
        if (model.isOwnProfile && AppConfig.getInstance().settings.enableEditProfileImage)
        {
            profileHeaderBinding.headerText.visibility = View.VISIBLE
        }
        // Expands the app bar only when the collapsing toolbar sits directly in an AppBarLayout.
        if (activityBinding!!.collapsingToolbar.layoutParams is AppBarLayout.LayoutParams)
        {
            Log.d(fragmentTag, "Expanded in updateHeader")
            activityBinding!!.activityAppbar.setExpanded(true, true)
            headerExpanded = true
        }
    }

    private fun setupEditImageClick(model: ProfileModel)
    {
        var listener: View.OnClickListener? = null
        if (model.isOwnProfile)
        {
            // Other users' profiles get a null listener, which removes any listener left from a
            // previous bind.
            listener = View.OnClickListener(this::showImageSourceDialog)
        }
        profileHeaderBinding.headerText.setOnClickListener(listener)
    }

    private fun showImageSourceDialog(view: View)
    {
        // Option ids 4 and 5 are what onPickImageBranch switches on; keep both places in step.
        BranchDialog.create()
            .addOption(R.string.pick_image_choose_image, 4)
            .addOption(R.string.pick_image_take_photo, 5)
            .setCallback(createFragmentCallback("onPickImageBranch"))
            .show(parentFragmentManager)
    }

    private fun bindProfileDetails(profile: DsApiProfile)
    {
        // Clears earlier rows so a rebind after showAllDetails does not duplicate fields.
        fragmentProfileBinding.profileAwards.removeAllViews()
        profile.details!!.let {
            // Example: 5 details with limit 3 inflates rows 0 to 2 and shows the show-all button;
            // after showAllDetails the limit is 5 and all rows are shown.
            for (i in 0 until minOf(it.size, visibleDetailLimit))
            {
                val binding = ProfileFieldBindingBase.inflate(
                    LayoutInflater.from(this.context), fragmentProfileBinding.profileAwards, true)
                val field = ProfileField.factory.create(fragmentProfileBinding.root.context, it[i])!!
                binding.profileFieldName.text = field.label

                // Matched against literal label text; a label that differs even in case falls
                // through to the plain value.
                val value =  when(field.label)
                {
                    "Reports to" -> buildReportsToText(field)
                    "Direct Reports" -> buildDirectReportsText(field)
                    else -> field.value
                }
                binding.profileFieldValue.text = value
                // Required for the ClickableSpan and URLSpan links in the value to respond to
                // taps.
                binding.profileFieldValue.movementMethod = LinkMovementMethod.getInstance()

                when(field.label)
                {
                    "Email" ->
                    {
                        // Email opts out of span links and instead sends the displayed text to an
                        // email intent on tap.
                        binding.profileFieldValue.movementMethod = null

                        VoiceStormApp.appContext.themeColor?.let {
                            binding.profileFieldValue.setTextColor(it)
                        }

                        binding.profileFieldValue.setOnClickListener {
                            val s:String = (binding.profileFieldValue.text).toString()
                            startActivity(IntentUtils.createEmailIntent(context, null,
                                null, arrayOf(s), null))
                        }
                    }
                    "Phone Number" ->
                    {
                        // Linkify must run before stripUnderline, which rewrites the URLSpans it
                        // adds.
                        Linkify.addLinks(binding.profileFieldValue, Linkify.PHONE_NUMBERS)

                        VoiceStormApp.appContext.themeColor?.let {
                            binding.profileFieldValue.setLinkTextColor(it)
                        }
                        stripUnderline(binding.profileFieldValue)
                    }
                }
            }
        }

        // Unlike the loop above, this check tolerates null details.
        if (profile.details != null && profile.details!!.size > visibleDetailLimit)
        {
            fragmentProfileBinding.showAllButton.visibility = View.VISIBLE
            fragmentProfileBinding.showAllButton.setOnClickListener(
                View.OnClickListener { v -> showAllDetails(profile.details!!, profile, v) })
        }
        else
        {
            fragmentProfileBinding.showAllButton.visibility = View.GONE
        }
    }

    // names[i] and field.userIds[i] are paired by index. Example: names [A, B] gives "A, B", with
    // each name linked to its own user id; the separator sits outside the spans.
    private fun buildDirectReportsText(field: ProfileField): CharSequence
    {
        val ssb = SpanBuilder()
        val names = field.names.toTypedArray()
        for (i in names.indices)
        {
            val primaryColor = VoiceStormApp.appContext.themeColor
            if (primaryColor != null)
            {
                ssb.pushSpan(ForegroundColorSpan(primaryColor))
            }

            ssb.pushSpanWithFlags(object : ClickableSpan()
            {
                override fun onClick(view: View)
                {
                    ActivityNavigator.openProfile(context, field.userIds[i])
                }

                override fun updateDrawState(ds: TextPaint)
                {
                    super.updateDrawState(ds)
                    // Keeps the link color but drops the default ClickableSpan underline.
                    ds.isUnderlineText = false
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.appendString(names[i])
            ssb.closeSpan()
            if (primaryColor != null)
            {
                ssb.closeSpan()
            }
            if (i < names.size - 1)
            {
                ssb.appendString(", ")
            }
        }
        return ssb.build()
    }

    // The single name links to the first entry of field.userIds.
    private fun buildReportsToText(field: ProfileField): CharSequence
    {
        val ssb = SpanBuilder()

        val primaryColor = VoiceStormApp.appContext.themeColor
        if (primaryColor != null)
        {
            ssb.pushSpan(ForegroundColorSpan(primaryColor))
        }

        ssb.pushSpanWithFlags(object : ClickableSpan()
        {
            override fun onClick(view: View)
            {
                ActivityNavigator.openProfile(context, field.userIds[0])
            }

            override fun updateDrawState(ds: TextPaint)
            {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.appendString(field.value)
        ssb.closeSpan()
        ssb.closeSpan()

        return ssb.build()
    }

    // Rebuilds the text so each URLSpan keeps its range and URL but is drawn without underline;
    // the spans are collected before the loop, so the new spans are not revisited.
    private fun stripUnderline(view: TextView)
    {
        // URL span drawn without an underline
        class URLSpanNoUnderline(url: String) : URLSpan(url)
        {
            override fun updateDrawState(ds: TextPaint)
            {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val s = SpannableString(view.text)
        val spans: Array<URLSpan> = s.getSpans(0, s.length, URLSpan::class.java)

        for (span in spans)
        {
            val start: Int = s.getSpanStart(span)
            val end: Int = s.getSpanEnd(span)
            s.removeSpan(span)
            val urlSpan = URLSpanNoUnderline(span.url)
            s.setSpan(urlSpan, start, end, 0)
        }

        view.text = s
    }

    private fun sendEmail(v: View, buttonMap: HashMap<String, String>, keyEmail: String)
    {
        // Reads the map when tapped, so it uses the map built in the latest updateContactButtons
        // call.
        val s = buttonMap[keyEmail].toString()
        startActivity(IntentUtils.createEmailIntent(context, null, null,
            arrayOf(s), null))
    }

    private fun dialPhone(v: View, buttonMap: HashMap<String, String>, keyPhone: String)
    {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + buttonMap[keyPhone]!!)
        startActivity(intent)
    }

    // Own profile shows only the edit entry; other profiles show up to three contact buttons,
    // based on config and on which detail fields are present.
    private fun updateContactButtons(model: ProfileModel?, profile: DsApiProfile?)
    {
        if (model == null || profile == null) return

        if (model.isOwnProfile)
        {
            fragmentProfileBinding.profileScorePoints.visibility = View.GONE
            fragmentProfileBinding.profileCustomField2.visibility = View.VISIBLE
            fragmentProfileBinding.profileCustomField2.setOnClickListener(this::openProfileEdit)
        }
        else
        {
            fragmentProfileBinding.profileScoreBadges.visibility = View.GONE
            fragmentProfileBinding.profileScoreRank.visibility = View.GONE
            fragmentProfileBinding.profileScorePets.visibility = View.GONE

            // Keys MESSAGE, EMAIL and PHONE record which buttons to show, and hold the data those
            // buttons use.
            val buttonMap: HashMap<String, String> = HashMap<String, String>()

            if (AppConfig.getInstance().settings.enableMemberToMemberMessages)
            {
                buttonMap["MESSAGE"] = model.user!!.id.toString()
            }

            for (detail in profile.details!!)
            {
                val field = ProfileField.factory.create(fragmentProfileBinding.root.context, detail)
                when (field?.label)
                {
                    "Email" ->
                    {
                        // Email and phone are added only when the field's names list is non-null,
                        // even though the stored value is field.value.
                        if (field?.names != null)
                            buttonMap["EMAIL"] = field.value!!
                    }
                    "Phone Number" ->
                    {
                        if (field?.names != null)
                            buttonMap["PHONE"] = field.value!!
                    }
                }
            }

            if (buttonMap.containsKey("MESSAGE"))
            {
                // Show message button
                fragmentProfileBinding.profileScoreBadges.visibility = View.VISIBLE
                fragmentProfileBinding.followedChannel.setOnClickListener(View.OnClickListener { v -> openMessage(v, model) })
            }

            if (buttonMap.containsKey("EMAIL"))
            {
                // Show email button
                fragmentProfileBinding.profileScoreRank.visibility = View.VISIBLE

                // Each later button gets a left divider only if a button before it is shown.
                // Example: MESSAGE and PHONE present gives a divider on phone; PHONE alone gives
                // none.
                if (buttonMap.containsKey("MESSAGE"))
                {
                    fragmentProfileBinding.profileScoreRank.setBackgroundResource(R.drawable.bg_left_vertical_divider)
                }

                fragmentProfileBinding.levelInfo.setOnClickListener { v -> sendEmail(v, buttonMap, "EMAIL") }
            }

            if (buttonMap.containsKey("PHONE"))
            {
                // Show phone button
                fragmentProfileBinding.profileScorePets.visibility = View.VISIBLE

                if (buttonMap.containsKey("MESSAGE") || buttonMap.containsKey("EMAIL"))
                {
                    fragmentProfileBinding.profileScorePets.setBackgroundResource(R.drawable.bg_left_vertical_divider)
                }

                fragmentProfileBinding.requestedChannel.setOnClickListener { v -> dialPhone(v, buttonMap, "PHONE") }
            }

            fragmentProfileBinding.profileCustomField2.visibility = View.GONE
            // Hides the button row when none of the three keys was added.
            fragmentProfileBinding.profileScorePoints.visibility = if (buttonMap.size == 0) View.GONE else View.VISIBLE
        }
    }

    private fun openMessage(view: View, model: ProfileModel)
    {
        ConversationMessageListActivity.start(helperActivity, ApiLogger.formatUserName(context, model.user!!), null,
            DsApiEnums.ConversationTypeEnum.MemberToMember, null, model.user!!.id)
    }

    private fun openProfileEdit(view: View)
    {
        // A RESULT_OK for this request reruns loadProfile in onActivityResult.
        startActivityForResult(ActivityNavigator.createIntent(context, ActivityNavigator.Destination.ProfileEdit,
            null, Intent.FLAG_ACTIVITY_CLEAR_TOP), REQUEST_PROFILE_EDIT)
    }

    private fun showAllDetails(fields: List<DsApiIUserDetails>, profile: DsApiProfile, v: View)
    {
        // Raises the limit to the full count and rebinds; the limit stays raised for later rebinds
        // of this view.
        visibleDetailLimit = fields.size
        bindProfileDetails(profile)
    }

    private fun registerOffsetListener()
    {
        // Removing first makes repeated calls from bindUser leave exactly one listener registered.
        activityBinding!!.activityAppbar.removeOnOffsetChangedListener(offsetListener)
        activityBinding!!.activityAppbar.addOnOffsetChangedListener(offsetListener)
    }

    override fun onDestroyView()
    {
        // The app bar belongs to the activity and outlives this view, so the listener is removed
        // here.
        activityBinding?.activityAppbar?.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    /**
     * Clears the toolbar background while the app bar is fully expanded and restores the
     * original background once the app bar is fully collapsed.
     */
    private fun onAppBarOffsetChanged(layout: AppBarLayout, offset: Int)
    {
        // Offsets in between change nothing. Example: with totalScrollRange 200, offset 0 marks
        // EXPANDED, -200 marks COLLAPSED, and -120 leaves the state and background as they were.
        if (offset == 0)
        {
            if (headerState != HeaderState.EXPANDED)
            {
                // Captured only once, before the transparent drawable replaces it, so the restore
                // never picks up the transparent one.
                if (defaultBackground == null)
                    defaultBackground =
                        activityBinding!!.toolbar.background as ColorDrawable
                activityBinding!!.toolbar.background = ColorDrawable(0)
                headerState = HeaderState.EXPANDED
            }
        }
        else if (Math.abs(offset) >= layout.totalScrollRange)
        {
            if (headerState != HeaderState.COLLAPSED)
            {
                activityBinding!!.toolbar.background = defaultBackground
                headerState = HeaderState.COLLAPSED
            }
        }
    }

    private fun openLeaderboardRank(leaderboard: DsApiLeaderboard, unused: View)
    {
        LeaderBoardRankActivity.launch(requireContext(), leaderboard.leaderboardId, userId, viewModel.userModel?.user?.displayName)
    }

    @CallbackKeep
    private fun displayLeaderboards()
    {
        // A null result means the members were not fetched yet; leaderboardsLiveData then calls
        // onLeaderboardStateChanged, which comes back here.
        val leaderboardMembers = viewModel.getLeaderboardMembers(userId)
        if (leaderboardMembers == null)
        {
            viewModel.fetchLeaderboards(userId)
            return
        }

        if (viewModel.isLeaderboardRestricted)
        {
            fragmentProfileBinding.profileHeader.visibility = View.GONE
        }
        else
        {
            fragmentProfileBinding.profileHeader.visibility = View.VISIBLE
        }

        var n = 0
        if (leaderboardMembers.isNotEmpty())
        {
            fragmentProfileBinding.channels.removeAllViews()
            val leaderboards = viewModel.getLeaderboards(userId)
            var i = 0
            // Show at most three leaderboards the user is a member of
            while (i < leaderboards.size && n < 3)
            {
                val leaderboard = leaderboards[i]
                val membersDetails = leaderboardMembers[leaderboard.leaderboardId]
                if (membersDetails != null)
                {
                    val binding = ProfileLeaderboardBinding.inflate(LayoutInflater.from(context),
                        fragmentProfileBinding.channels, true)
                    binding.nameView.text = "#" + membersDetails.rank
                    binding.scoreView.text = leaderboard.title
                    binding.scoreView.setOnClickListener { v -> openLeaderboardRank(leaderboard, v) }
                    n++
                }
                i++
            }
        }
        // With no member rows, including an empty member map, privacyPolicy is hidden.
        if (n == 0)
        {
            fragmentProfileBinding.privacyPolicy.visibility = View.GONE
        }
        fragmentProfileBinding.flagRequests.setOnClickListener(this::openAllLeaderboards)
    }

    private fun openAllLeaderboards(unused: View)
    {
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.AllLeaderboards,
            BundleBuilder.of()
            .putLong(BUNDLE_KEY_USER_ID, userId)
            .putString(BUNDLE_KEY_USER_NAME, viewModel.userModel?.user?.displayName)
            .bundle)
    }

    // setEditing receives whether any awards exist, before the early return for an empty list.
    private fun bindAwards(awards: List<DsApiUserAward>)
    {
        fragmentProfileBinding.setEditing(awards.isNotEmpty())

        // Keep the first child and remove all previously added badges
        val childCount = fragmentProfileBinding.profileBadge.childCount
        // Child 0 is a fixed view; example: 4 children removes indices 1 to 3 before new badges
        // are added.
        fragmentProfileBinding.profileBadge.removeViews(1, childCount - 1)
        if (awards.isEmpty()) return
        for (i in awards.indices)
        {
            val award = awards[i]
            val binding = AwardBadgeBinding.inflate(LayoutInflater.from(context), fragmentProfileBinding.profileBadge, false)
            binding.setAward(award)
            binding.awardIcon.userAwardResponse = award
            // The award id is narrowed to Int to serve as the view id.
            binding.root.id = award.id.toInt()
            // The index passed to MemberAwardDetailActivity is the award's position in this list.
            val idx = i
            binding.root.setOnClickListener { view -> openAwardDetail(idx, view) }
            fragmentProfileBinding.profileBadge.addView(binding.root)
        }
    }

    private fun openAwardDetail(idx: Int, v: View)
    {
        MemberAwardDetailActivity.launch(helperActivity!!, userId, idx)
    }

    // Uploads only when the crop step produced a Uri; the session's access token is passed ahead
    // to onSaveImage as its token argument.
    private fun save()
    {
        val session = SessionManager.getInstance()
        if (pendingImageUri != null)
        {
            val callback: FragmentCallback = createFragmentCallback("onSaveImage").withArgs(session.accessToken)
            ProfileTaskFragment.obtain(parentFragmentManager)
                .uploadProfileImage(fragmentProfileBinding.root.context, pendingImageUri!!, callback)
        }
    }

    @CallbackKeep
    private fun onSaveImage(token: String,
                            bitmap: Bitmap?,
                            response: DsApiResponse<DsApiSuccess>)
    {
        if (ApiLogger.isSuccess(response))
        {
            // The session avatar is set to the local cropped Uri, read from the field when the
            // response arrives.
            SessionManager.getInstance().updateAvatar(pendingImageUri.toString())
        }
        else
        {
            handleApiErrors(true, null, null, response.error)
        }
    }

    // Despite the name, this starts the resize request; its result goes to onResizeImage, which
    // opens the crop screen.
    private fun startImageUpload(imageUri: Uri)
    {
        UploadTaskFragment
            .getOrCreate(parentFragmentManager)
            .requestImage(imageUri, MAX_IMAGE_SIZE_BYTES,
                createFragmentCallback("onResizeImage"))
    }

    // Invoked through createFragmentCallback("onResizeImage"); the crop result returns through
    // onActivityResult with REQUEST_IMAGE_CROP.
    @CallbackKeep
    fun onResizeImage(imageUri: Uri)
    {
        startActivityForResult(ActivityNavigator.createIntent(activity, ActivityNavigator.Destination.ImageCrop,
            BundleBuilder.of().putParcelable(BUNDLE_KEY_IMAGE_URI, imageUri).bundle,
            Intent.FLAG_ACTIVITY_CLEAR_TOP), REQUEST_IMAGE_CROP)
    }

    @CallbackKeep
    private fun onPickImageBranch(brachId: Int)
    {
        val upload = UploadTaskFragment.getOrCreate(parentFragmentManager)
        val callback = createFragmentCallback("onPickImage")
        // Ids 4 and 5 match the options added in showImageSourceDialog; 6 and 7 are accepted and
        // ignored, and any other id is logged.
        when (brachId)
        {
            4 -> upload.pickImageWithCallback(callback)
            5 -> upload.takePhotoWithCallback(true, callback)
            6 -> {}
            7 -> {}
            else -> Log.e(fragmentTag, "onPickImageBranch: unknown branch ID: $brachId")
        }
    }

    // Reached from pick or photo results and from the resize dialog; the dialog route supplies
    // RESULT_OK in advance through withArgs.
    @CallbackKeep
    private fun onPickImage(resultCode: Int,
                            sourceUri: Uri?)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (sourceUri != null)
            {
                val size = MediaFileUtils.getFileSize(context, sourceUri)
                // A file exactly at the limit passes. The upload is posted to the view's queue
                // instead of running inside this callback.
                if (MAX_IMAGE_SIZE_BYTES >= size)
                {
                    fragmentProfileBinding.root.post{ startImageUpload(sourceUri) }
                }
                else
                {
                    val dialog = GenericDialogFragment.create(null, getString(R.string.profile_image_size_exceeded_error), null)
                    dialog.setPositiveText(getString(R.string.image_resize))
                    dialog.setNegativeText(getString(R.string.cancel))
                    // The Uri travels in the dialog's extras so onDialogButtonPressed can resize
                    // it later.
                    dialog.setExtras(BundleBuilder.of().putParcelable(BUNDLE_KEY_IMAGE_URI, sourceUri).bundle)
                    dialog.setListeners(this, this)
                    dialog.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
                }
            }
            else
            {
                // A successful result with no Uri shows a load-image error; non-OK results are
                // ignored silently.
                GenericDialogFragment.showErrorDialog(activity, ErrorMessages.getMessage(context, R.string.error_load_image, null), true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            when (requestCode)
            {
                REQUEST_PROFILE_EDIT -> loadProfile()
                REQUEST_IMAGE_CROP ->
                {
                    // The cropped Uri is shown in the header at once, before the upload result is
                    // known.
                    pendingImageUri = data?.getParcelableExtra(BUNDLE_KEY_IMAGE_URI)
                    profileHeaderBinding.avatarImage.setImageURI(pendingImageUri)
                    save()
                }
            }
            // Runs after any successful result, including request codes not listed here.
            AnalyticsTracker.instance.flush()
        }
    }

    override fun onDialogButtonPressed(extras: Bundle?)
    {
        // Only the positive button acts; example: BUTTON_POSITIVE resizes the Uri from the extras,
        // while cancel or null extras do nothing.
        if (extras != null && extras.getInt(GenericDialogFragment.RESULT_CODE_KEY) == DialogInterface.BUTTON_POSITIVE)
        {
            val upload = UploadTaskFragment.getOrCreate(parentFragmentManager)
            val imageUri: Uri = extras.getParcelable<Parcelable>(BUNDLE_KEY_IMAGE_URI) as Uri
            upload.requestImage(imageUri, MAX_IMAGE_SIZE_BYTES,
                createFragmentCallback("onPickImage").withArgs(Activity.RESULT_OK))
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        // Stores the requested expansion so onCreate can restore the header after recreation.
        outState.putBoolean(BUNDLE_EXPAND_HEADER, headerExpanded)
    }

    override fun onKeyUp(activity: HelperActivity?, keyCode: Int, event: KeyEvent?): Boolean
    {
        // Compares the focused view's on-screen rectangle with the display size; when focus has
        // moved fully off screen, the app bar collapses so the focused view can show.
        if (keyCode == KeyEvent.KEYCODE_TAB ||
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        {
            val v = helperActivity!!.currentFocus
            if (v != null)
            {
                val r = Rect()
                v.getGlobalVisibleRect(r)
                // Collapse the header when the focused view is scrolled off screen
                if (!r.intersect(Rect(0, 0, this.resources.displayMetrics.widthPixels,
                        this.resources.displayMetrics.heightPixels)))
                {
                    Log.d(fragmentTag, "Collapsed onKeyUp")
                    activityBinding!!.activityAppbar.setExpanded(false, true)
                    headerExpanded = false
                }
            }
        }
        // Always returns false, so the key event is never consumed here.
        return false
    }

    override fun handleTouchEvent(activity: HelperActivity?, event: MotionEvent?): Boolean
    {
        // Touches are never intercepted by this fragment.
        return false
    }
}
