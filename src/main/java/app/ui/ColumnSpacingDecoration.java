package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds horizontal gaps between items and can draw vertical dividers into those gaps.
 */
public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration
{
    private int dividerWidth;
    private Paint dividerPaint;
    private boolean leadingEdge;
    private boolean trailingEdge;

    public ColumnSpacingDecoration(int dividerWidth)
    {
        this.dividerWidth = dividerWidth;
    }

    public ColumnSpacingDecoration setLeadingEdge(boolean leadingEdge)
    {
        this.leadingEdge = leadingEdge;
        return this;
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
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        outRect.setEmpty();

        // Every item gets a right gap. The first item gets a left gap with leadingEdge, and the
        // last item loses its right gap with trailingEdge.
        outRect.right = dividerWidth;
        int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
        // Because of else-if, a single item with leadingEdge keeps its right gap even when
        // trailingEdge is set.
        if (itemPosition == 0 && leadingEdge)
            outRect.left = dividerWidth;
        else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() -1 && trailingEdge)
            outRect.right = 0;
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
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // Returns without drawing while dividerPaint is null.
        if (dividerPaint == null) return;

        // With trailingEdge the last attached child gets no divider, matching its zero right
        // offset.
        int childCount = parent.getChildCount() - (trailingEdge ? 1 : 0);
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (i == 0 && leadingEdge)
            {
                int left = child.getLeft() - params.leftMargin;
                c.drawRect(left-dividerWidth, top, left, bottom, dividerPaint);
            }

            // Drawn after the right margin, spanning the parent's padded height.
            int left = child.getRight() + params.rightMargin;
            c.drawRect(left, top, left + dividerWidth, bottom, dividerPaint);
        }
    }
}
