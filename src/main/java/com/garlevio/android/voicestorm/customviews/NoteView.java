/*
 * Shows a block of notes that collapses to about three lines ending in a bold suffix, and expands
 * to full height when the text is tapped. A pre-draw callback reads the text metrics (line height,
 * padding, width and the collapsed limit) and stores them in static fields that every instance
 * shares, along with the cached suffix span. setNotes drives the flow: it measures the full and
 * collapsed heights, picks the text for the current state, then sets the container height. A
 * single reused ValueAnimator applies every height change by writing into the container's layout
 * params.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.enterprise.iamvz.R;

public class NoteView extends LinearLayout implements
        View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * These are static, so each instance's pre-draw overwrites them and all instances read the
     * latest values.
     */
    private static float paddingSum;
    private static float maxCollapsedHeight;
    private static float viewWidth;
    private static float lineHeight;
    private static Spannable moreSuffix;

    private
    interface MeasureListener {
        void onMeasured(boolean measured);
    }

    private TextView notesText;
    private FrameLayout notesContainer;
    private boolean expanded;
    private float collapsedHeight;
    private float expandedHeight;
    private String fullNotes;
    private ValueAnimator heightAnimator;
    /**
     * Per-instance flag. Once it is set, later setNotes calls reuse the static metrics immediately
     * instead of waiting for another pre-draw.
     */
    private boolean measured;

    public NoteView(Context context) {
        this(context, null);
    }

    public NoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setNotes(String notes) {
        fullNotes = notes;
        notesText.setText(fullNotes);
        // Order matters here: the heights must be measured before setExpanded compares them and
        // before animateToState reads the target height.
        if (measured) {
            measureHeights();
            setExpanded(expanded, false);
            // With initial true and animate false, the container height goes from 0 to the current
            // state's height with no visible animation.
            animateToState(true, false);
        } else {
            waitForPreDraw(new MeasureListener() {
                @Override
                public void onMeasured(boolean isMeasured) {
                    measured = isMeasured;
                    measureHeights();
                    setExpanded(expanded, false);
                    animateToState(true, false);
                }
            });
        }
    }

    /**
     * One animator serves every height change, and calling start again restarts it with the new
     * range. A duration of 0 makes the height jump to toValue.
     */
    private void animateHeight(float fromValue, float toValue, boolean animate) {
        if (heightAnimator == null) {
            heightAnimator = new ValueAnimator();
            heightAnimator.addUpdateListener(this);
        }
        heightAnimator.setFloatValues(fromValue, toValue);
        heightAnimator.setDuration(animate ? 300 : 0);
        heightAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_view_notes_text:
                toggleExpanded();
        }
    }

    @Override
    protected
    void onFinishInflate() {
        super.onFinishInflate();
        notesText = (TextView) findViewById(R.id.note_view_notes_text);
        notesContainer
                = (FrameLayout) findViewById(R.id.note_view_notes_text_container);
        notesText.setOnClickListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = notesContainer.getLayoutParams();
        // Rounds the animated float to whole pixels, so 61.6 becomes 62.
        params.height = Math.round((Float) animation.getAnimatedValue());
        notesContainer.setLayoutParams(params);
    }

    private
    void measureHeights() {
        float textHeight;
        // Uses the TextView's own layout when it already exists. Otherwise it lays out the notes
        // at the stored width to get the same height without waiting for layout.
        if (notesText.getLayout() != null) {
            textHeight = notesText.getLayout().getHeight();
        } else {
            StaticLayout layout = new StaticLayout(fullNotes,
                    notesText.getPaint(), (int) viewWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    notesText.getLineSpacingMultiplier(),
                    notesText.getLineSpacingExtra(),
                    notesText.getIncludeFontPadding());
            textHeight = layout.getHeight();
        }
        expandedHeight = textHeight;
        // Example: with maxCollapsedHeight 62 and padding 16, a 200 px text gives 216 expanded and
        // 78 collapsed. A 40 px text gives 56 for both.
        collapsedHeight = Math.min(textHeight, maxCollapsedHeight);
        expandedHeight += paddingSum;
        collapsedHeight += paddingSum;
    }

    private
    void animateToState(boolean initial, boolean animate) {
        // With initial true it animates from 0 to the current state's height. With false it runs
        // from that height down to 0.
        animateHeight(initial ? 0 : (expanded ? expandedHeight : collapsedHeight),
                initial ? (expanded ? expandedHeight : collapsedHeight) : 0,
                animate);
    }

    private
    void setExpanded(boolean expand, boolean animate) {
        // Text that fits within the collapsed limit leaves both heights equal, so the state does
        // not change and taps do nothing.
        if (expandedHeight <= collapsedHeight) {
            return;
        }
        expanded = expand;
        if (expand) {
            notesText.setText(fullNotes);
            animateHeight(collapsedHeight, expandedHeight, animate);
        } else {
            // Collapsing swaps in the truncated text before the height shrinks.
            notesText.setText(buildCollapsedText());
            animateHeight(expandedHeight, collapsedHeight, animate);
        }
    }

    // Shortens the notes to the first three lines and appends the bold "more" suffix
    private
    Spannable buildCollapsedText() {
        // Built once and cached in a static field, so every instance shares the same span.
        if (moreSuffix == null) {
            moreSuffix = new SpannableStringBuilder(getResources().getString(
                    R.string.note_view_more_note));
            moreSuffix.setSpan(new StyleSpan(Typeface.BOLD),
                    0, moreSuffix.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int textLine3Start;
        if (notesText.getLayout() != null) {
            // getLineEnd(2) is the offset just past the third line. setExpanded only reaches this
            // point when the text is taller than the collapsed limit, and that limit is more than
            // three line heights.
            textLine3Start = notesText.getLayout().getLineEnd(2);
        } else {
            StaticLayout staticLayout = new StaticLayout(fullNotes,
                    notesText.getPaint(), (int) viewWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    notesText.getLineSpacingMultiplier(),
                    notesText.getLineSpacingExtra(),
                    notesText.getIncludeFontPadding());
            textLine3Start = staticLayout.getLineEnd(2);
        }
        // The first three lines, measured as one unbroken run, give the width budget for the whole
        // collapsed text.
        float prefixWidth = notesText.getPaint()
                .measureText(fullNotes.substring(0, textLine3Start));
        StaticLayout suffixLayout = new StaticLayout(moreSuffix,
                notesText.getPaint(),
                (int) viewWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0f,
                false);

        // Ellipsizing to the budget minus the suffix width leaves room to append the suffix. For
        // example, a 900 px prefix and an 80 px suffix truncate the notes to fit 820 px.
        SpannableStringBuilder endEllipsized
                = SpannableStringBuilder.valueOf(TextUtils.ellipsize(fullNotes,
                notesText.getPaint(),
                prefixWidth - suffixLayout.getLineWidth(0),
                TextUtils.TruncateAt.END));
        return endEllipsized.append(moreSuffix);
    }

    private
    void waitForPreDraw(final MeasureListener measureListener) {
        // Registered on the text view so the metrics are read after it has been laid out with a
        // real width.
        notesText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Paint.FontMetrics metrics = notesText.getPaint().getFontMetrics();
                lineHeight = (metrics.bottom - metrics.ascent);
                paddingSum
                        = (float) (notesText.getPaddingBottom() + notesText.getPaddingTop());
                viewWidth = (float) notesText.getWidth();
                // Three full line heights plus the gap between top and ascent, for example 3 × 20
                // + 2 = 62 px.
                maxCollapsedHeight = 3 * lineHeight + (metrics.ascent - metrics.top);

                // Removed before notifying, so the measurement runs once per registration.
                // Returning true lets the frame draw.
                notesText.getViewTreeObserver().removeOnPreDrawListener(this);
                measureListener.onMeasured(true);
                return true;
            }
        });
    }

    private
    void toggleExpanded() {
        setExpanded(!expanded, true);
    }
}
