/*
 * Adapter base that calls a ScrollListener when the last row is bound, once per last position
 * until resetPosition, and when row 0 is bound. Subclasses that override onBindViewHolder must
 * call super for these calls to happen.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private int lastPosition = -1;
    private ScrollListener scrollListener;

    protected void resetPosition()
    {
        lastPosition = -1;
    }

    public void setScrollListener(ScrollListener listener)
    {
        scrollListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The last-row test runs first, so a one-item list calls only onLastItemBound.
        if(position == getItemCount()-1 && position != lastPosition && scrollListener != null)
        {
            lastPosition = position;
            scrollListener.onLastItemBound();
        }
        else if(getItemCount() != 0 && position == 0 && scrollListener != null)
        {
            scrollListener.onFirstItemBound();
        }
    }

    public interface ScrollListener
    {
        void onLastItemBound();
        void onFirstItemBound();
    }
}
