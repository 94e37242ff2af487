package ui.targets;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the submit-target list adapters: which rows they show is chosen by the CategoryState,
 * which the category block rows are bound with too.
 */
public abstract class BaseTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Full category list, the bottom-sheet picker, or search results. */
    public enum CategoryState {
        FULL_STATE,
        BOTTOM_CATEGORY_STATE,
        SEARCH_STATE
    }

    protected CategoryState state = CategoryState.FULL_STATE;

    /** Reports the adapter position of a tapped group header. */
    public interface PositionClickListener {
        void onPositionClick(int position);
    }

    protected android.content.Context context;
    protected PositionClickListener positionClickListener;
    protected TargetClickListener targetClickListener;
    protected com.garlevio.android.voicestorm.customviews.ExpandableLayout.OnExpansionUpdateListener expansionListener;

    public void setOnPositionCallback(PositionClickListener listener) {
        positionClickListener = listener;
    }

    /** Hears a group's expansion (fraction, state) so the list can keep the group in view. */
    public void setOnScrollCallback(com.garlevio.android.voicestorm.customviews.ExpandableLayout.OnExpansionUpdateListener listener) {
        expansionListener = listener;
    }

    public void setOnTargetClickListener(TargetClickListener listener) {
        targetClickListener = listener;
    }
}
