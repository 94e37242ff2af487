/*
 * A gallery view with a close button at the top start, a page label centered at the top, and a
 * ViewPager2 filling the space below the label. ImageAdapter builds one page per ImagePagerModel,
 * with the image above its name, and sizes the image so both fit inside the pager. Tapping any
 * image flips the shared showingTextViews flag. That hides or shows the label and the close
 * button, and rebinds every page so each name follows the flag. The companion show() opens the
 * gallery through ImagePagerFragment, but only when no fragment with its tag is already present.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.garlevio.enterprise.iamvz.R
import ui.statelist.ImageSizes
import util.ColorUtils
import util.DpUtils

class ImagePager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    val viewPager : ViewPager2
    val closeButton: IconButton
    val indexLabel : AppCompatTextView
    /**
     * Shared by all pages. It is read when a page is created and when it is bound, so a change
     * shows only after rebinding.
     */
    var showingTextViews = true

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Not Used
        }

        // Example: position 2 with 6 items formats R.string.pageIndex with 3 and 6. With no
        // adapter the label is left unchanged.
        override fun onPageSelected(position: Int) {
            val adapter = adapter
            if (adapter != null) {
                val pageNumber = position + 1
                val max = adapter.itemCount
                indexLabel.text = resources.getString(
                    R.string.pageIndex,
                    pageNumber,
                    max
                )
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Not Used
        }
    }

    var currentItem : Int
        get() = viewPager.currentItem
        set(value) {
            // Jumps straight to the page without smooth scrolling.
            viewPager.setCurrentItem(value, false)
        }

    var adapter: ImageAdapter?
        get() = viewPager.getAdapter() as ImageAdapter?
        set(value) {
            viewPager.setAdapter(value)
            // Refreshes the label for the first page right away, using the new adapter's item
            // count.
            onPageChangeCallback.onPageSelected(0)
        }

    init {
        this.setBackgroundColor(-872415232)

        closeButton = IconButton(context)
        // Ids are generated before the constraint set is cloned, because the connections below
        // refer to them.
        closeButton.id = ViewCompat.generateViewId()
        closeButton.setIcon(R.drawable.close_icon)
        closeButton.tint = Color.WHITE
        addView(closeButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        indexLabel = AppCompatTextView(context)
        indexLabel.id = ViewCompat.generateViewId()
        if (isInEditMode) indexLabel.setText("1 of 6")
        indexLabel.setTextColor(Color.WHITE)
        indexLabel.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            17f
        )
        addView(indexLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        viewPager = ViewPager2(context)
        viewPager.id = ViewCompat.generateViewId()
        viewPager.setBackgroundColor(Color.TRANSPARENT)
        // A height of 0 means match constraints, so the pager spans from 8dp below the label down
        // to the parent's bottom.
        addView(viewPager, LayoutParams.MATCH_PARENT, 0)

        val layoutContraints = ConstraintSet()
        // Cloning after all three addView calls captures these children. applyTo then writes the
        // connections back to them.
        layoutContraints.clone(this)
        val marginSize = ColorUtils.dpToPx(context, 16f)
        layoutContraints.connect(closeButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, marginSize)
        layoutContraints.connect(closeButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginSize)
        // Pinning both start and end to the parent with no margin centers the label horizontally.
        layoutContraints.connect(indexLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        layoutContraints.connect(indexLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        layoutContraints.connect(indexLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginSize)
        layoutContraints.connect(viewPager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        layoutContraints.connect(viewPager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        layoutContraints.connect(viewPager.id, ConstraintSet.TOP, indexLabel.id, ConstraintSet.BOTTOM, ColorUtils.dpToPx(context, 8f))
        layoutContraints.connect(viewPager.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        layoutContraints.applyTo(this)

        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * An inner class, so pages can read showingTextViews, the pager size, and the enclosing view's
     * label and close button.
     */
    inner class ImageAdapter(private val images: List<ImagePagerModel>): RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val textView = createItemView()
            return ImageViewHolder(textView)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.bind(images[position])
        }

        override fun getItemCount(): Int {
            return images.size
        }

        inner class ImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            private val imageView: AppCompatImageView
            private val textView: AppCompatTextView

            init {
                // These ids are the ones createItemView assigns. A view that lacks them fails here
                // with NullPointerException.
                imageView = itemView.findViewById<AppCompatImageView>(R.id.imageView)
                    ?: throw NullPointerException("Missing ImageView")
                textView = itemView.findViewById<AppCompatTextView>(R.id.textView)
                    ?: throw NullPointerException("Missing TextView")
            }

            fun bind(imagePagerModel: ImagePagerModel) {
                textView.setText(imagePagerModel.name)
                textView.setVisibility(
                    if (showingTextViews) View.VISIBLE else View.INVISIBLE
                )

                // The image box gets the pager's full width and the pager height left over after
                // the caption block, so image and name fit on one page together.
                applyImageSize(
                    imagePagerModel.size,
                    viewPager.width,
                    viewPager.height - textBlockHeight()
                )

                // into(imageView) replaces any earlier request on this ImageView, so a recycled
                // page shows the new source.
                Glide.with(itemView)
                    .load(imagePagerModel.source)
                    .into(imageView)

                // notifyDataSetChanged rebinds every page so each caption follows the flag.
                // INVISIBLE keeps each view's space, so layouts do not shift.
                imageView.setOnClickListener {
                    showingTextViews = !showingTextViews
                    indexLabel.setVisibility(
                        if (showingTextViews) View.VISIBLE else View.INVISIBLE
                    )
                    closeButton.setVisibility(
                        if (showingTextViews) View.VISIBLE else View.INVISIBLE
                    )
                    notifyDataSetChanged()
                }
            }

            private fun textBlockHeight(): Int {
                // Measures the caption as it would be laid out. The width is the ImagePager width
                // minus the caption's start and end margins, applied as an AT_MOST limit. The
                // height is unbounded.
                val availableWidth = this@ImagePager.width - (textView.layoutParams
                    ?.let { it as? MarginLayoutParams }
                    ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)

                val widthSpec = MeasureSpec.makeMeasureSpec(
                    availableWidth - (textView.layoutParams?.let { it as? MarginLayoutParams }
                        ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0),
                    MeasureSpec.AT_MOST
                )
                val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

                textView.measure(widthSpec, heightSpec)
                // Example at density 2: a 32px top margin, a 16px bottom margin and a 40px
                // measured caption give 88px.
                return (textView.layoutParams as? MarginLayoutParams)?.topMargin.let { it ?: 0 } +
                        (textView.layoutParams as? MarginLayoutParams)?.bottomMargin.let { it ?: 0 } +
                        textView.measuredHeight
            }

            private fun applyImageSize(imageSize: Size, maxWidth: Int, maxHeight: Int) {
                // A valid size is scaled by ImageSizes.scaleToFit within maxWidth × maxHeight. An
                // invalid size simply fills the whole box.
                val calculateRatio = if (imageSize.isValid()) ImageSizes.scaleToFit(
                    imageSize.width,
                    imageSize.height,
                    maxWidth,
                    maxHeight
                )
                else Size(maxWidth, maxHeight)

                // LinearLayout params are used because the parent is the vertical
                // contentContainer. There, CENTER_HORIZONTAL centers the image above the caption.
                val layoutParams = LinearLayout.LayoutParams(calculateRatio.width, calculateRatio.height)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                imageView.setLayoutParams(layoutParams)
            }
        }

        private fun createItemView(): View {
            // The outer container matches its parent because ViewPager2 requires pages that fill
            // it. The content inside wraps its size and is centered.
            val container = FrameLayout(context)

            val contentContainer = LinearLayout(container.context)
            contentContainer.orientation = LinearLayout.VERTICAL

            val imageView = AppCompatImageView(contentContainer.context)
            imageView.id = R.id.imageView
            contentContainer.addView(imageView)

            val textView = AppCompatTextView(contentContainer.context)
            textView.id = R.id.textView
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                15f
            )
            textView.maxLines = 3
            textView.ellipsize = TextUtils.TruncateAt.END
            if (textView.isInEditMode) textView.text = "Image Name"
            // Follows the current flag, so pages created after a toggle start in the same state.
            textView.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE
            val viewLayoutParams = MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT
            )
                .apply {
                    val sideMargin = DpUtils.dpToPx(contentContainer, 16f)
                    marginStart = sideMargin
                    topMargin = sideMargin
                    marginEnd = sideMargin
                    bottomMargin = DpUtils.dpToPx(contentContainer, 8f)
                }
            contentContainer.addView(textView, viewLayoutParams)

            container.addView(
                contentContainer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )

            container.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            return container
        }
    }

    companion object {
        fun show(fm: FragmentManager, imageList:List<ImagePagerModel>, initialItem: Int) {
            val existingPager = fm.findFragmentByTag(ImagePagerFragment.Companion.tag())
            // Creation is skipped when a fragment with this tag already exists, so repeated calls
            // do not stack galleries.
            if (existingPager == null) {
                val imagePager = ImagePagerFragment()
                // The list is copied into an ArrayList and stored with the initial index under
                // these two keys.
                imagePager.arguments = bundleOf(
                    "BUNDLE_IMAGES" to ArrayList(imageList),
                    "BUNDLE_INITIAL_ITEM" to initialItem
                )
                imagePager.show(fm, ImagePagerFragment.Companion.tag())
            }
        }
    }
}
