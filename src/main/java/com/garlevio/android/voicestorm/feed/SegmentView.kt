/*
 * Builds a horizontal bar of equal-width tappable segments, each an optional tinted icon and a
 * label centred together, with divider lines between segments. addSegment builds each segment as a
 * ConstraintLayout, adds it with weight 1 and raises weightSum by 1, so three segments each take a
 * third of the width left after padding and margins. getContents and getSegments read segments
 * back by child position, so each child must come from addSegment.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.categories.getChildAtOrNull
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.enterprise.iamvz.R

class SegmentView : LinearLayout {
    /**
     * dividerPadding and iconSize are set before this body runs, because Kotlin runs property
     * initialisers ahead of a secondary constructor's body; the 8 dp value pads both ends of the
     * bar and the dividers.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        orientation = LinearLayout.HORIZONTAL
        setPaddingRelative(dividerPadding, 0, dividerPadding, 0)
        setBackgroundColor(Color.WHITE)
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_segment_vertical_divider)
        setDividerPadding(dividerPadding)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Starts at 0, so the sum equals the number of segments added through addSegment.
        weightSum = 0f
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * An icon of 0 gives a text-only segment. The color tints only the icon and defaults to the
     * app's theme color, or a light grey when that is null.
     */
    fun addSegment(@DrawableRes icon: Int = 0, @ColorInt color: Int = VoiceStormApp.appContext.themeColor
                                                 ?: 0xFFCCCCCC.toInt(), @StringRes textId: Int, listener: OnClickListener?) {
        var iconDrawable: Drawable? = null
        if (icon != 0) {
            iconDrawable = ContextCompat.getDrawable(context, icon)
        }
        val label = context.getText(textId)

        val segment = ConstraintLayout(context).apply {
            setBackgroundResource(R.drawable.bg_segment_ripple)
            setOnClickListener(listener)
        }

        val imageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
        }
        // The image view is added even without an icon, which keeps the image at child 0 and the
        // text at child 1, as ContentsMapper expects.
        segment.addView(imageView, ConstraintLayout.LayoutParams(iconSize, iconSize))

        if (iconDrawable != null) {
            imageView.setImageDrawable(iconDrawable)
            imageView.visibility = View.VISIBLE
            imageView.imageTintList = ColorStateList.valueOf(color)
        } else {
            // With the icon GONE, the packed chain centres the label alone.
            imageView.visibility = View.GONE
        }

        val textView = AppCompatTextView(context).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.CENTER_VERTICAL
            text = label
            textSize = 12f
            setTextColor(0xFF1A1A1A.toInt())
        }
        segment.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val segmentConstraints = ConstraintSet()
        segmentConstraints.clone(segment)
        segmentConstraints.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        segmentConstraints.connect(imageView.id, ConstraintSet.END, textView.id, ConstraintSet.START, 0)
        segmentConstraints.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        segmentConstraints.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        // The packed chain keeps icon and label side by side and centres them as a pair in the
        // segment.
        segmentConstraints.setHorizontalChainStyle(imageView.id, ConstraintSet.CHAIN_PACKED)

        // An 8 dp gap separates the icon from the label.
        segmentConstraints.connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, dividerPadding)
        segmentConstraints.connect(textView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        segmentConstraints.connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        segmentConstraints.connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        segmentConstraints.applyTo(segment)

        // Width 0 with weight 1 splits the bar evenly, and each segment also gets 8 dp margins on
        // both sides.
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
            marginStart = dividerPadding
            marginEnd = dividerPadding
        }
        addView(segment, layoutParams)
        weightSum += 1f
    }

    /**
     * Same as addSegment, but always with the default color.
     */
    fun addSegmentDefaultColor(@DrawableRes icon: Int, @StringRes textId: Int, listener: OnClickListener?) {
        addSegment(icon, textId = textId, listener = listener)
    }

    internal fun getSegments() = getContents().map { it.second?.text }.toList()

    internal fun getContents() = children.map(ContentsMapper).toList()

    private val dividerPadding = Utilities.dpToPx(context, 8f)
    private val iconSize = Utilities.dpToPx(context, 20f)

    private object ContentsMapper : (View) -> Pair<AppCompatImageView, AppCompatTextView> {
        override fun invoke(view: View): Pair<AppCompatImageView, AppCompatTextView> {
            // A child whose first two children are not the image and text views makes these casts
            // throw.
            val imageView = view.getChildAtOrNull(0) as AppCompatImageView
            val textView = view.getChildAtOrNull(1) as AppCompatTextView
            return Pair(imageView, textView)
        }
    }
}
