/*
 * Shows a titled list of top posts for one trending type, inflating one row per post. bind reads
 * the section's trending type and picks the heading from it. It then adds one row per item; the
 * share button and share count are shown only for share rankings. Row taps, share taps and the
 * action button are reported through eventListener; while it is null, taps do nothing.
 * trendingTypeEnum is lateinit, so bind must run before it is read.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.CustomPageTopPostsBinding
import app.binding.TopPostItemBinding
import app.util.Utilities
import app.util.ViewUtils
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.enterprise.iamvz.R
import data.CustomPageItemData

class CustomPageTopPostModuleView : FrameLayout {

    /**
     * Each callback passes this view, so one listener can serve several modules.
     */
    interface EventListener {

        fun onPostClicked(view: CustomPageTopPostModuleView, post: DsApiPost)

        fun onTitleClicked(view: CustomPageTopPostModuleView, title: String)

        fun onPostShared(view: CustomPageTopPostModuleView, post: DsApiPost)

    }

    val binding: CustomPageTopPostsBinding

    var eventListener: EventListener? = null

    var pageModules: CustomPageItemData? = null

    /**
     * Set only by bind; reading it earlier throws.
     */
    lateinit var trendingTypeEnum: DsApiEnums.TrendingTypeEnum

    constructor(context: Context) : super(context) {
        // The layout is inflated without a parent and then added, so its root gets default
        // FrameLayout layout params from addView.
        binding = CustomPageTopPostsBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        applyDefaultStyle()
    }

    private fun notifyPostClicked(post: DsApiPost) {
        eventListener?.onPostClicked(this, post)
    }

    private fun notifyPostShared(post: DsApiPost) {
        eventListener?.onPostShared(this, post)
    }

    private fun notifyTitleClicked() {
        // Reports the heading currently shown, taken from the title view's text.
        eventListener?.onTitleClicked(this, binding.titleView.text.toString())
    }


    private fun getTitleForType(tte: DsApiEnums.TrendingTypeEnum): String {
        return when (tte) {
            DsApiEnums.TrendingTypeEnum.Views -> context.getString(R.string.custom_page_top_viewed_post_title)
            DsApiEnums.TrendingTypeEnum.Likes -> context.getString(R.string.custom_page_top_liked_post_title)
            DsApiEnums.TrendingTypeEnum.Comments -> context.getString(R.string.custom_page_top_commented_post_title)
            DsApiEnums.TrendingTypeEnum.Shares -> context.getString(R.string.custom_page_top_shared_post_title)
            else -> context.getString(R.string.custom_page_top_viewed_post_title)
        }
    }

    private fun bindShareCount(view: DsTextView, post: DsApiPost) {
        // Missing statistics count as zero shares. The count is narrowed to Int only to pick the
        // plural form; for example, 1 selects the singular.
        val shareCount = post.statistics?.shareCount ?: 0L
        view.setText(
            resources.getQuantityString(
                R.plurals.post_view_shares_count,
                shareCount.toInt(),
                shareCount
            )
        )
    }

    private fun applyDefaultStyle() {
        // Adds 8dp of bottom space and the outer app background behind the module.
        val paddingBottom = Utilities.dpToPx(context, 8f)
        setPadding(0, 0, 0, paddingBottom)
        setBackgroundColor(ContextCompat.getColor(context, R.color.app_bg_outer))
    }

    fun bind(pageModules: CustomPageItemData) {
        this.pageModules = pageModules
        // Preconditions: section and its trendingType must be non-null, and every item must be a
        // DsApiPost, or bind throws.
        val section = pageModules.section!!
        this.trendingTypeEnum = section.trendingType!!
        ViewUtils.setText(binding.titleView, getTitleForType(trendingTypeEnum))
        for ((insertPosition, postItem) in pageModules.items.withIndex()) {
            postItem as DsApiPost
            // Each row gets its own binding; bind only adds rows and does not remove ones added
            // earlier.
            val topPostBinding = TopPostItemBinding.inflate(LayoutInflater.from(context)).apply {
                setPost(postItem)
                // The share button requires both a share ranking and a sharable post; the share
                // count requires only the ranking.
                if (trendingTypeEnum == DsApiEnums.TrendingTypeEnum.Shares && postItem.sharable) {
                    authorText.visibility = View.VISIBLE
                } else {
                    authorText.visibility = View.GONE
                }
                if (trendingTypeEnum == DsApiEnums.TrendingTypeEnum.Shares) {
                    titleText.visibility = View.VISIBLE
                } else {
                    titleText.visibility = View.GONE
                }
                thumbnail.post = postItem
                bindShareCount(titleText, postItem)
                authorText.text = resources.getString(R.string.post_share)
                // With no theme color, the share label keeps its layout color. A dark theme color
                // is used as is, and a light one is replaced by black.
                VoiceStormApp.appContext.themeColor?.apply {
                    val textColor = if (!Utilities.isLightColor(this))
                        this
                    else
                        ContextCompat.getColor(context, R.color.black)
                    authorText.setTextColor(textColor)
                }
                authorText.setOnClickListener {
                    notifyPostShared(postItem)
                }

                root.setOnClickListener {
                    notifyPostClicked(postItem)
                }
            }
            // Inserting at index + 1 leaves child 0 in place, so rows follow it in item order; for
            // example, the third post goes to index 3.
            binding.container.addView(topPostBinding.root, insertPosition + 1)
        }

        // The action button, not the title view, triggers onTitleClicked.
        binding.actionButton.setOnClickListener {
            notifyTitleClicked()
        }
    }

}
