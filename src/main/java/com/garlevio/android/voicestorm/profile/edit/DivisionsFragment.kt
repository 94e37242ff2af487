/*
 * Shows the user's divisions for selection and saves the chosen set through the activity-scoped
 * ProfileEditViewModel. Divisions load through DivisionViewModel, which calls back into
 * onDivisions, and the result is bound into the layout, where DivisionsView holds the selection
 * and setStatusMessage updates the status text and save state. Both the toolbar toggle and the
 * back-press dialog start saveDivisions, which sets savePending. The user and error LiveData
 * observers finish a save only while that flag is set; they close the progress dialog, and on
 * success they also leave the screen. Queued jobs tagged with fragmentTag are cancelled in onStop.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.enterprise.iamvz.R

import com.birbit.android.jobqueue.TagConstraint

import app.binding.DivisionsFragmentBinding
import app.net.ApiLogger
import app.net.AppConfig
import app.net.SessionManager
import app.questions.DivisionViewModel
import app.questions.ProfileEditViewModel
import app.util.ErrorMessages
import app.util.ViewUtils

class DivisionsFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: DivisionsFragmentBinding
    /**
     * Whether DivisionsView is in edit mode; it also picks the toggle's icon and what a tap on it
     * does.
     */
    private var editing = false
    private var editToggleView: ImageView? = null
    /**
     * Set only by setStatusMessage; while editing, the toggle is enabled only when this is true.
     */
    private var saveEnabled = false
    /**
     * Set once the user picks discard in the back dialog, so a later pass through handleBackPress
     * goes back without asking again.
     */
    private var discardConfirmed = false
    /**
     * True from saveDivisions until a user or error emission arrives; both observers ignore save
     * handling while it is false.
     */
    private var savePending = false

    private lateinit var profileEditViewModel: ProfileEditViewModel
    private lateinit var divisionViewModel: DivisionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Both view models come from the activity's store, so they are shared with other fragments
        // of the same activity and outlive this fragment's view.
        profileEditViewModel = ViewModelProviders.of(helperActivity!!)
                .get(ProfileEditViewModel::class.java)
        divisionViewModel = ViewModelProviders.of(helperActivity!!)
                .get(DivisionViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_divisions, menu)
        // The toolbar is passed only for layout parameters; attachToRoot is false because the menu
        // item adopts the view as its action view.
        val editToggleView: ImageView = LayoutInflater.from(context).inflate(R.layout.menu_discussion_custom_view, helperActivity!!.toolbar, false) as ImageView
        this.editToggleView = editToggleView
        editToggleView.setOnClickListener {
            // The first tap enters edit mode; while editing, a tap saves only when binding.title
            // holds no status message.
            if (!editing) {
                editing = true
                updateEditMode()
            }
            else if (TextUtils.isEmpty(binding.title)) {
                saveDivisions()
            }
        }
        menu.findItem(R.id.menu_divisions_edit).actionView = editToggleView
        // skip the edit stage here - divisions are in edit mode by default
        editing = true
        updateEditMode()
        helperActivity?.resetMenuIconTint()
        helperActivity?.setTitle(R.string.divisions_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                       savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Restored from onSaveInstanceState, although onCreateOptionsMenu sets editing to true
        // when the menu is built.
        editing = savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_EDITING_DIVISIONS")
        binding = DivisionsFragmentBinding.inflate(inflater, container, false)

        VoiceStormApp.appContext.themeColor?.let {
            binding.refreshLayout.setColorSchemeColors(it)
        }
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.isEnabled = false
        // Exposes this fragment to the layout's binding expressions.
        binding.divisionsFragment = this
        helperActivity!!.hideKeyboard(null)

        fetchDivisions()

        binding.user = SessionManager.getInstance().user
        binding.headerText.visibility = View.GONE

        observeViewModel()
        return binding.getRoot()  // the layout's root; binding.root is the view named root inside it
    }

    private fun updateEditMode() {
        binding.divisionsView.setEditMode(editing)
        editToggleView?.let {
            it.setImageDrawable(ContextCompat.getDrawable(context!!, if (editing) R.drawable.ic_done_white_selector else R.drawable.ic_edit))
            // The edit icon is always enabled, while the done icon stays disabled until
            // setStatusMessage reports ok.
            it.isEnabled = !editing || saveEnabled
        }
        helperActivity?.resetMenuIconTint()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                handleBackPress()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRefresh() {
        // Leaves edit mode, then reloads; onDivisions clears the refresh spinner when the response
        // comes back.
        editing = false
        updateEditMode()
        fetchDivisions()
    }

    private fun handleBackPress() {
        // With unsaved changes the user picks save or discard; save leaves the screen later from
        // the user observer, while discard goes back at once.
        if (binding.divisionsView.hasChanges() && !discardConfirmed) {
            AlertDialogBuilder(context)
                    .setMessage(R.string.dialog_title_save_changes)
                    .setPositiveButton(R.string.dialog_save_changes_positive) { _, _ -> saveDivisions() }
                    .setNegativeButton(R.string.dialog_save_changes_negative) { _, _ ->
                        discardConfirmed = true
                        helperActivity!!.onBackPressed()
                    }
                    .show()
        }
        else {
            helperActivity!!.onBackPressed()
        }
    }

    private fun saveDivisions() {
        // Set before the request so the observers treat the next user or error emission as this
        // save's result.
        savePending = true
        GenericDialogFragment.show(activity, getString(R.string.progress_bar_saving), false)
        profileEditViewModel.saveDivisions(binding.divisionsView.selectedDivisions)
    }

    private fun observeViewModel() {
        profileEditViewModel.getUserLiveData().observe(viewLifecycleOwner) {
            // Emissions that arrive while no save is pending, such as a value the LiveData already
            // holds, are ignored.
            if (savePending) {
                savePending = false
                GenericDialogFragment.dismiss(fragmentManager)
                if (it != null && it.divisions != null) {
                    profileEditViewModel.updateDivisions(it.divisions!!)
                }
                binding.divisionsView.reset(null)
                helperActivity!!.onBackPressed()
            }
        }
        profileEditViewModel.getErrors().observe(viewLifecycleOwner) {
            val error = it.getContent()
            // An error also ends a pending save and closes the progress dialog, but the screen
            // stays open.
            if (error != null && savePending) {
                savePending = false
                GenericDialogFragment.dismiss(fragmentManager)
            }
            // Errors that handleApiErrors does not handle are shown in binding.title, and a
            // non-empty title also stops the toggle from saving.
            if (error != null && !handleApiErrors(false, null, null, error)) {
                binding.title = ErrorMessages.getMessage(context, null, error)
            }
        }
    }

    /**
     * Sets the status text and whether saving is allowed, then refreshes the toggle. A non-empty
     * message still blocks the toggle's save path even when ok is true.
     */
    fun setStatusMessage(ok: Boolean, message: String?) {
        binding.title = message
        saveEnabled = ok
        updateEditMode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_EDITING_DIVISIONS", editing)
    }

    override fun onStop() {
        super.onStop()
        // Cancels any queued job carrying fragmentTag when the fragment stops.
        VoiceStormApp.appContext.jobManager?.cancel(null, TagConstraint.ANY, fragmentTag)
    }

    @CallbackKeep
    private fun onDivisions(response: DsApiResponse<DsApiDivisions>) {
        binding.refreshLayout.isRefreshing = false
        if (ApiLogger.isSuccess(response)) {
            // A successful response without divisions leaves the current binding unchanged.
            if (DivisionsView.hasDivisions(response.result)) {
                binding.divisions = response.result
            }
        }
        else if (!handleApiErrors(false, null, createFragmentCallback(::fetchDivisions.name), response.error)) {
            ViewUtils.showToast(context, ErrorMessages.getMessage(context, null, response.error))
        }
    }

    // Also invoked by name as the retry callback in onDivisions
    @CallbackKeep
    fun fetchDivisions() {
        // With enableDivisions off, nothing is requested and onDivisions never runs.
        if (AppConfig.getInstance().settings.enableDivisions) {
            divisionViewModel.loadDivisions(::onDivisions)
        }
    }

    companion object {
        /**
         * Class name plus a fixed suffix; it is also the tag that onStop cancels jobs by.
         */
        val fragmentTag: String = DivisionsFragment::class.java.name + "FRAGMENT_TAG"
    }
}
