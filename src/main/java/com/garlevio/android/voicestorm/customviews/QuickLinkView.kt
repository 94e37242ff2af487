/*
 * A horizontally scrolling row of link tiles, with a shared routine that decides how a tapped
 * custom link is opened. onFinishInflate finds the container that renderLinks later fills, so the
 * layout must be inflated before links are rendered. Each tile stores its link as the view tag and
 * uses this view as its click handler, and onClick hands the tapped tile to one registered
 * LinkClickListener. The static openCustomLink records an analytics event and then tries, in this
 * order: a custom page, a mailto chooser, an in-app route for internal URLs, a resolved app
 * intent, and finally a browser or custom tab.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import analytics.EventDispatcher
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination
import com.garlevio.android.voicestorm.analytics.CustomLinkClicked
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.enterprise.iamvz.R
import app.binding.QuickLinkBinding
import imaging.PostDisplayOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.BundleBuilder
import util.InternalUrlHandler
import app.util.AvatarBinder
import app.util.CustomTabHelper
import app.util.IntentUtils
import app.util.ViewUtils

class QuickLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    private var linkContainer: LinearLayout? = null
    private var linkClickListener: LinkClickListener? = null
    /**
     * A null or empty list returns before the container is cleared, so the tiles already shown
     * stay on screen; any other list replaces every tile with one per link, in list order.
     */
    fun renderLinks(links: List<DsApiCustomLink>?) {
        if (links == null || links.size <= 0) {
            return
        }
        linkContainer?.removeAllViews()
        for (link in links) {
            // Passing true for attach adds each tile straight to linkContainer, so nothing else
            // needs to add it.
            val binding = QuickLinkBinding.inflate(LayoutInflater.from(context), linkContainer, true)
            binding.titleView.text = link.name
            binding.titleView.setTextColor(ContextCompat.getColor(context, R.color.carousel_post_title))
            // Icons load asynchronously into each tile with the avatar transform, and the options
            // ask Glide to skip its memory cache.
            Glide.with(context).load(link.image)
                .apply(PostDisplayOptions().skipCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(AvatarBinder.Transform()))
                .into(binding.iconView)
            // The clicked view carries its link so the listener can resolve it.
            binding.root.tag = link
            binding.root.setOnClickListener(this)
        }
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops click forwarding.
     */
    fun setLinkClickListener(listener: LinkClickListener?) {
        linkClickListener = listener
    }

    /**
     * Every tile shares this handler, and a click with no listener set is ignored.
     */
    override fun onClick(view: View) {
        linkClickListener?.onQuickLinkClicked(view)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        linkContainer = findViewById(R.id.quick_links_parent)
        // Only in the layout editor, a single placeholder tile gives the preview something to
        // show.
        if (isInEditMode) {
            val binding = QuickLinkBinding.inflate(LayoutInflater.from(context), linkContainer, true)
            binding.titleView.text = "Quick Link Title"
            binding.titleView.setTextColor(ViewUtils.getAccentColor(this))
            binding.iconView.setImageResource(R.drawable.ic_image)
        }
    }

    interface LinkClickListener {
        fun onQuickLinkClicked(view: View?)
    }

    companion object {
        // Popup links open as a sheet, all others as a full page.
        private fun resolvePageType(link: DsApiCustomLink): Destination {
            val displayMode = link.displayMode
            return if (displayMode === DsApiEnums.CustomLinkDisplayMode.Popup) Destination.CustomPageSheet else Destination.CustomPage
        }

        /**
         * The event is sent before any branch runs, so a click is counted even when nothing can be
         * opened. A non-empty customPageId wins over the URL: a link with both a page id and a
         * "mailto:" URL opens the custom page.
         */
        @JvmStatic
        fun openCustomLink(context: Context, customLink: DsApiCustomLink, linkTypeEnum: DsApiEnums.CustomLinkTypeEnum) {
            EventDispatcher.onEvent(CustomLinkClicked(customLink.id, linkTypeEnum, DsApiEnums.UserActivityReasonEnum.Organic, null))
            val clientTarget = customLink.customPageId
            if (!TextUtils.isEmpty(clientTarget)) {
                ActivityNavigator.open(context, resolvePageType(customLink), BundleBuilder.of()
                    .putString("com.garlevio.android.voicestorm.CustomPageId", customLink.customPageId)
                    .putString("com.garlevio.android.voicestorm.CustomPageName", customLink.name)
                    .putFlag("com.garlevio.android.voicestorm.PublicFeed", context is PublicFeedActivity)
                    .bundle)
            } else if (customLink.url?.startsWith("mailto:") == true) {
                context.startActivity(Intent.createChooser(IntentUtils.mailtoIntent(context, customLink.url), null))
            } else {

                // The handler's own target activity and extras are used, not values taken from
                // this link.
                if (InternalUrlHandler.getInstance().isInternalUrl(customLink.url)) {
                    ActivityNavigator.open(context, InternalUrlHandler.getInstance().targetActivity, InternalUrlHandler.getInstance().buildExtras().bundle)
                } else {
                    val intent = IntentUtils.resolveIntent(context, customLink.url)
                    // A null intent means the URL did not resolve to an app, so useDefaultBrowser
                    // chooses between a plain ACTION_VIEW intent and a custom tab.
                    if (intent == null) {
                        if (customLink.useDefaultBrowser) {
                            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(customLink.url))
                            context.startActivity(webIntent)
                        } else {
                            CustomTabHelper.launch(customLink.url)
                        }
                    } else {
                        // Assigning flags replaces any flags the resolved intent already had;
                        // NEW_TASK lets the start work from a context that is not an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
