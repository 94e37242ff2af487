/*
 * Sets one shared click listener on each item view of a RecyclerView and turns a click into that
 * item's adapter position. The instance is kept in the RecyclerView's tag, so addTo returns the
 * same one on later calls. setOnItemClickListener rewires the children that are already attached,
 * and children attached later are wired in onChildViewAttachedToWindow.
 */
package app.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

/** Item clicks for a RecyclerView: a click on an attached item view reports its adapter position. */
public final class RecyclerItemClicks implements RecyclerView.OnChildAttachStateChangeListener {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener clicks = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // getChildAdapterPosition gives NO_POSITION for a view whose item was removed or is
            // still waiting for layout, and such clicks are dropped.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private RecyclerItemClicks(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The constructor is private and tags itself first, so through addTo a RecyclerView gets
        // at most one instance.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    /** The click support of recyclerView, added on first use. */
    public static RecyclerItemClicks addTo(@NonNull RecyclerView recyclerView) {
        Object existing = recyclerView.getTag(R.id.item_click_support);
        return existing instanceof RecyclerItemClicks ? (RecyclerItemClicks) existing : new RecyclerItemClicks(recyclerView);
    }

    public RecyclerItemClicks setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            onChildViewAttachedToWindow(recyclerView.getChildAt(i));
        }
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // A null listener also clears each view's click listener, so the item views stop taking
        // clicks.
        view.setOnClickListener(listener != null ? clicks : null);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }
}
