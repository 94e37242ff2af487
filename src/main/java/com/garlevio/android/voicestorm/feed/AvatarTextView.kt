/*
 * Builds a fixed two-part row in code: a framed 32 dp image on the start side and a padded text
 * label that fills the remaining width, both centred between the top and bottom of this layout.
 * The constructor creates both frames and adds them as children, then connects them through one
 * ConstraintSet, so each child must exist and have an id before the set is cloned. The label text
 * is read once, at construction, from the styleable attributes.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.util.Utilities
import com.garlevio.enterprise.iamvz.R

/**
 * Lays out an avatar on the start side and a label filling the rest of the row, with the label
 * text read from the AvatarTextView styleable attributes.
 */
class AvatarTextView : ConstraintLayout {
    /**
     * The one- and two-argument constructors delegate to the three-argument one, so all setup runs
     * in one place.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val smallPadding = Utilities.dpToPx(context, 6f)
        val mediumPadding = Utilities.dpToPx(context, 8f)
        val largePadding = Utilities.dpToPx(context, 12f)
        val xLargePadding = Utilities.dpToPx(context, 16f)
        val avatarSize = Utilities.dpToPx(context, 32f)

        // Index 0 of R.styleable.AvatarTextView is the label; getText gives null when it is not set,
        // which leaves the label empty.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.AvatarTextView, defStyleAttr, 0)
        val labelText = typedArray.getText(R.styleable.AvatarTextView_android_text)
        typedArray.recycle()

        avatarImageView = AppCompatImageView(context)
        // The frame drawable is the foreground, so it draws over whatever image is later put into
        // the view.
        avatarImageView.foreground = ContextCompat.getDrawable(context, R.drawable.bg_avatar_text_view_image_frame)

        avatarFrame = FrameLayout(context)
        // ConstraintSet connects views by id, so each frame needs a generated id before it can be
        // constrained.
        avatarFrame.id = ViewCompat.generateViewId()
        // The end padding is 0 because the 8 dp gap to the label comes from the text frame's start
        // margin.
        avatarFrame.setPaddingRelative(xLargePadding, largePadding, 0, largePadding)
        avatarFrame.addView(avatarImageView, avatarSize, avatarSize)
        addView(avatarFrame)

        val textView = AppCompatTextView(context).apply {
            setPaddingRelative(xLargePadding, smallPadding, xLargePadding, smallPadding)
            setBackgroundResource(R.drawable.bg_avatar_text_view_text_frame)
            gravity = Gravity.CENTER_VERTICAL
            text = labelText
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(0xFF666666.toInt())
        }

        textFrame = FrameLayout(context)
        textFrame.id = ViewCompat.generateViewId()
        textFrame.setPaddingRelative(0, largePadding, xLargePadding, largePadding)
        textFrame.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Width and height of 0 mean match-constraints, so the frame's size comes from the
        // connections below, not from its content.
        addView(textFrame, 0, 0)

        val constraints = ConstraintSet()
        // Cloning after both addView calls copies both children's current layout params into the
        // set.
        constraints.clone(this)

        constraints.connect(avatarFrame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        // Avatar end to text start, plus text start to avatar end, form a horizontal chain in
        // which the 0-width text frame takes whatever space the avatar leaves.
        constraints.connect(avatarFrame.id, ConstraintSet.END, textFrame.id, ConstraintSet.START, 0)
        constraints.connect(avatarFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraints.connect(avatarFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        constraints.connect(textFrame.id, ConstraintSet.START, avatarFrame.id, ConstraintSet.END, mediumPadding)
        constraints.connect(textFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        constraints.connect(textFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraints.connect(textFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        constraints.constrainedWidth(textFrame.id, true)
        constraints.constrainedHeight(textFrame.id, true)

        constraints.applyTo(this)

        setBackgroundResource(R.drawable.bg_avatar_text_view)
    }

    val avatarFrame: FrameLayout
    val avatarImageView: AppCompatImageView

    val textFrame: FrameLayout
}
