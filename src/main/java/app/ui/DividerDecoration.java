package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws fill-colored horizontal dividers over the items, below each child, with an optional line
 * above the first visible child.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration
{
    @ColorInt
    private int dividerColor;
    private int dividerHeight;
    private boolean skipLastDivider = false;
    private boolean drawTopDivider = false;

    public DividerDecoration(int dividerHeight, @ColorInt int dividerColor)
    {
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;
    }

    public void setDrawTopDivider(boolean drawTopDivider)
    {
        this.drawTopDivider = drawTopDivider;
    }

    public void setSkipLastDivider(boolean skipLastDivider)
    {
        this.skipLastDivider = skipLastDivider;
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
     * View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.setEmpty();
        // Adapter positions run from 0 to count-1, so every item with a position gets a bottom
        // offset. NO_POSITION (-1) also passes the check.
        int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
        if (itemPosition == 0)
            outRect.top = dividerHeight;
        if (itemPosition < parent.getAdapter().getItemCount())
            outRect.bottom = dividerHeight;
    }

    /**
     * Draw any appropriate decorations into the Canvas supplied to the RecyclerView.
     * Any content drawn by this method will be drawn after the item views are drawn,
     * and will thus appear over the views.
     *
     * @param c      Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     * @param state  The current state of RecyclerView
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // A new Paint is built on every draw pass.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dividerColor);

        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // i counts attached children, not adapter positions, so the top line sits above
            // whichever child is first on screen.
            if (i == 0 && drawTopDivider)
            {
                int top = child.getTop() - params.topMargin;
                c.drawRect(left, top-dividerHeight, right, top, paint);
            }

            // skipLastDivider refers to the last attached child, not the last adapter item.
            if (!skipLastDivider || i + 1 != childCount)
            {
                // Drawn below the bottom margin, e.g. bottom 200, margin 8 and height 3 give a
                // rect from 208 to 211.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + dividerHeight, paint);
            }
        }
    }

    /**
     * Replaces the first item's top offset with topSpacing instead of adding it to dividerHeight.
     */
    public static class FirstItemSpacingDecoration extends DividerDecoration
    {
        int topSpacing;

        public FirstItemSpacingDecoration(int topSpacing, int dividerHeight, @ColorInt int dividerColor)
        {
            super(dividerHeight, dividerColor);
            this.topSpacing = topSpacing;
        }

        /**
         * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
         * the number of pixels that the item view should be inset by, similar to padding or margin.
         * The default implementation sets the bounds of outRect to 0 and returns.
         * <p>
         * If this ItemDecoration does not affect the positioning of item views, it should set
         * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
         * before returning.
         * <p>
         * If you need to access Adapter for additional data, you can call
         * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
         * View.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);

            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0)
            {
                outRect.top = topSpacing;
            }
        }
    }

    /**
     * Replaces the last item's bottom offset with bottomSpacing instead of adding it to
     * dividerHeight.
     */
    public static class LastItemSpacingDecoration extends DividerDecoration
    {
        int bottomSpacing;

        public LastItemSpacingDecoration(int bottomSpacing, int dividerHeight, @ColorInt int dividerColor)
        {
            super(dividerHeight, dividerColor);
            this.bottomSpacing = bottomSpacing;
        }

        /**
         * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
         * the number of pixels that the item view should be inset by, similar to padding or margin.
         * The default implementation sets the bounds of outRect to 0 and returns.
         * <p>
         * If this ItemDecoration does not affect the positioning of item views, it should set
         * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
         * before returning.
         * <p>
         * If you need to access Adapter for additional data, you can call
         * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
         * View.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);

            int itemPosition = parent.getChildAdapterPosition(view);
            // Assumes an adapter is attached.
            if (itemPosition == parent.getAdapter().getItemCount()-1)
            {
                outRect.bottom = bottomSpacing;
            }
        }
    }
}
