/*
 * Keeps two lists: items, the current search results shown as rows, and selected, the chosen
 * recipients, which stays as it is when items is replaced or cleared. Membership is checked by id,
 * so a result that a new search returns again shows as checked. A row click and deselectById
 * change the selection and tell the optional SelectionListener, whose shouldSelect can refuse an
 * addition. saveState writes the selection to a Bundle as Gson JSON, and the constructor reads it
 * back.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemRecipientBinding;

import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The type-ahead results of a recipient search as checkable rows; the checked ones are the
 * selection, kept across searches and recreation.
 */
public class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bundle key, prefixed with the class name.
     */
    private static final String SELECTED_KEY = RecipientAdapter.class.getName() + ".SELECTED";

    private final List<DsApiTypeAheadResult> items = new ArrayList<>();
    /**
     * Kept in the order entries were chosen and not tied to positions in items.
     */
    private final ArrayList<DsApiTypeAheadResult> selected = new ArrayList<>();
    private SelectionListener selectionListener;

    public RecipientAdapter(@Nullable Bundle savedState) {
        // Restores only when the key holds a string; the listener isn't called for restored
        // entries.
        if (savedState != null && savedState.getString(SELECTED_KEY) != null) {
            DsApiTypeAheadResult[] restored = app.net.ApiLogger.getGson().fromJson(savedState.getString(SELECTED_KEY), DsApiTypeAheadResult[].class);
            for (DsApiTypeAheadResult r : restored) {
                selected.add(r);
            }
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public List<DsApiTypeAheadResult> getSelectedItems() {
        // Returns the field itself, so changes the caller makes show up in the adapter.
        return selected;
    }

    public DsApiTypeAheadResult getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<DsApiTypeAheadResult> results) {
        // Replaces only the rows; the selection is not touched.
        items.clear();
        items.addAll(results);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isSelected(DsApiTypeAheadResult item) {
        return indexOf(item.id) >= 0;
    }

    private int indexOf(String id) {
        for (int i = 0; i < selected.size(); i++) {
            // Selected entries whose id is null never match.
            if (selected.get(i).id != null && selected.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void deselectById(String id) {
        int index = indexOf(id);
        if (index >= 0) {
            // Removes the first entry with that id and reports it as deselected; no notify call is
            // made here, while a clicked row updates its own check box in onClick.
            DsApiTypeAheadResult item = selected.remove(index);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(this, item, false);
            }
        }
    }

    public void saveState(@NonNull Bundle container) {
        // Written as an array so the JSON matches the DsApiTypeAheadResult[] that the constructor
        // parses.
        container.putString(SELECTED_KEY, app.net.ApiLogger.getGson().toJson(selected.toArray(new DsApiTypeAheadResult[0])));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 2, and onCreateViewHolder builds the same holder whatever
        // the type.
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecipientViewHolder) holder).bind(getItem(position));
    }

    /** A row: the recipient's name and picture with a check box showing whether it is selected. */
    public class RecipientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected final ItemRecipientBinding binding;
        protected DsApiTypeAheadResult item;

        public RecipientViewHolder(ItemRecipientBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Both the row and the check box toggle the selection through the same onClick.
            binding.getRoot().setOnClickListener(this);
            binding.checkBox.setOnClickListener(this);
        }

        public void bind(DsApiTypeAheadResult item) {
            this.item = item;
            binding.contentLayout.setName(item.name);
            binding.contentLayout.setImageInfos(item.images);
            binding.checkBox.setChecked(isSelected(item));
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            // Selected rows are deselected; others are added only when there is no listener or
            // shouldSelect returns true.
            if (isSelected(item)) {
                deselectById(item.id);
            } else if (selectionListener == null || selectionListener.shouldSelect(RecipientAdapter.this, item)) {
                selected.add(item);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(RecipientAdapter.this, item, true);
                }
            }
            // Reapplies the selection state, which undoes the check box's own toggle when
            // shouldSelect refused.
            binding.checkBox.setChecked(isSelected(item));
        }
    }

    public interface SelectionListener {
        boolean shouldSelect(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult item);

        void onSelectionChanged(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult item, boolean selected);

        void onSelectionCleared(@NonNull RecipientAdapter adapter);
    }
}
