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
}
