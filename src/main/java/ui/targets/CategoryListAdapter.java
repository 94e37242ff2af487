/*
 * Lists the categories from CategorySelectionCache whose names contain a search text, ignoring
 * case, each row bound to the CategorySelectHandler through data binding. Tapping a row first
 * reports its position, then either hands the category id to the Listener in the bottom-sheet
 * state or flips the category's selection in the handler. setState back to FULL_STATE looks up the
 * row named like selectedTitle and reports that position to the state listener. The constructor
 * filters with no text, so the rows are whatever the cache holds at that moment until filter runs
 * again.
 */
package ui.targets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.binding.CategorySelectItemBaseBinding;
import viewmodel.CategorySelectHandler;

/**
 * The categories a manager may pick (CategorySelectionCache) as check rows (item_category_select),
 * filtered by a search text. In the bottom-sheet state a row tap picks the category.
 */
public class CategoryListAdapter extends BaseTargetAdapter {
    public interface Listener {
        void onCategorySelected(String categoryId);
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    public interface OnStateChangedListener {
        void onStateChanged(float offset, int position);
    }

    private final Context context;
    private final CategorySelectHandler handler;
    private final List<DsApiCategorySelectOverview> items = new ArrayList<>();
    private Listener listener;
    private OnPositionSelectedListener positionListener;
    private OnStateChangedListener stateListener;
    /**
     * Compared ignoring case with the category names by setState; it is not trimmed as the search
     * text is.
     */
    private String selectedTitle;

    public CategoryListAdapter(Context context, CategorySelectHandler handler) {
        this.context = context;
        this.handler = handler;
        filter(null);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.positionListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    /** The title searched for; the list scrolls back to its row when the full list returns. */
    public void setSelectedTitle(String title) {
        selectedTitle = title;
    }

    public void setState(CategoryState newState) {
        state = newState;
        // The callback fires only with a state listener, a return to the full state and a title.
        // The first matching row wins with offset 0, and no match means no callback.
        if (stateListener != null && newState == CategoryState.FULL_STATE && selectedTitle != null) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedTitle.equalsIgnoreCase(items.get(i).name)) {
                    stateListener.onStateChanged(0, i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void filter(String text) {
        items.clear();
        // Trimmed and lowercased with Locale.ROOT: "  Sales " becomes "sales" and matches "Field
        // Sales". A null or blank text keeps every category, including those with a null name.
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (DsApiCategorySelectOverview category : CategorySelectionCache.getInstance().getCategories()) {
            if (TextUtils.isEmpty(needle) || (category.name != null && category.name.toLowerCase(Locale.ROOT).contains(needle))) {
                items.add(category);
            }
        }
        // Only a non-empty text switches state. Clearing the search leaves SEARCH_STATE in place,
        // so leaving it takes a setState call.
        if (!TextUtils.isEmpty(needle)) {
            state = CategoryState.SEARCH_STATE;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is a bare anonymous ViewHolder with no field for the binding, so the binding
        // is kept as the root view's tag and read back in onBindViewHolder.
        CategorySelectItemBaseBinding binding = CategorySelectItemBaseBinding.inflate(LayoutInflater.from(context), parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(binding.getRoot()) {
        };
        binding.getRoot().setTag(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategorySelectItemBaseBinding binding = (CategorySelectItemBaseBinding) holder.itemView.getTag();
        DsApiCategorySelectOverview category = items.get(position);
        binding.setOverview(category);
        binding.setViewModel(handler);
        binding.getRoot().setOnClickListener(v -> {
            // Reads the position at tap time, not the bound one, since rows may have moved since
            // binding; it is RecyclerView.NO_POSITION (-1) while the row is being removed.
            if (positionListener != null) positionListener.onPositionSelected(holder.getAdapterPosition());
            // Categories that are not user-selectable do nothing after the position report. In the
            // bottom-sheet state with no Listener set, a selectable row falls through to toggling
            // in the handler.
            if (state == CategoryState.BOTTOM_CATEGORY_STATE && listener != null && category.isUserSelectable) {
                listener.onCategorySelected(String.valueOf(category.id));
            } else if (category.isUserSelectable) {
                // Inverts the handler's current selection for this category id rather than setting
                // a fixed value.
                handler.setSelected(category.id, !handler.getSelected(category.id).get());
            }
        });
        // Applies the new variables now rather than on the next frame, so a recycled row never
        // shows the previous category.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
