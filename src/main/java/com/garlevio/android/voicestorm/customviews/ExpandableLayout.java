/*
 * Shows its content at a fraction of its measured height, animated between 0 and 1 over 300 ms.
 * setExpanded starts a ValueAnimator from the current fraction, and each frame goes through
 * setExpansion, which derives the state, hides the view at 0, tells the listener and asks for a
 * layout; onMeasure then scales the height by the fraction.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that shows its content at full height when expanded and takes no height when
 * collapsed, animating between the two. Starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        /** fraction runs from 0 (collapsed) to 1 (expanded); state is one of the State values. */
        void onExpansionUpdate(float fraction, int state);
    }

    public static final class State {
        public static final int COLLAPSED = 0;
        public static final int COLLAPSING = 1;
        public static final int EXPANDING = 2;
        public static final int EXPANDED = 3;

        private State() {}
    }

    private static final long DURATION_MS = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void setExpanded(boolean expand) {
        // EXPANDING and EXPANDED both count as expanded, so a second expand during its own
        // animation does not restart it.
        if (expand == isExpanded()) return;
        if (animator != null) animator.cancel();
        // Starting from the current fraction lets a reversal continue from where it is: collapsing
        // at 0.4 animates from 0.4 to 0 over the full 300 ms.
        animator = ValueAnimator.ofFloat(expansion, expand ? 1f : 0f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue(), expand));
        state = expand ? State.EXPANDING : State.COLLAPSING;
        animator.start();
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpansion(float value, boolean expanding) {
        expansion = value;
        // Only the end values give a settled state; any value between them takes the direction of
        // the running animation.
        if (value >= 1f) state = State.EXPANDED;
        else if (value <= 0f) state = State.COLLAPSED;
        else state = expanding ? State.EXPANDING : State.COLLAPSING;
        setVisibility(state == State.COLLAPSED ? GONE : VISIBLE);
        if (listener != null) listener.onExpansionUpdate(expansion, state);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size first, then the height is scaled: 200 px at fraction
        // 0.5 gives 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
