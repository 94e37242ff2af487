/*
 * Builds a navigation-drawer style list in which each row is either a prebuilt view (a header,
 * footer or link row) or a plain text row, with a numeric id for each position. The adapter's own
 * strings and the itemIds list grow together through the add methods. viewsById maps an id to its
 * prebuilt view, and disabledPositions marks header rows as not clickable. getView returns the
 * prebuilt view for a position's id when one exists and otherwise builds a text row. removeItem
 * keeps the string list, the ids and the disabled positions aligned when a row is dropped.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.enterprise.iamvz.R;

import ui.statelist.SurrogateSafeLengthFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.binding.ItemProfileCommunityNavDrawerCommunityLinksBinding;
import app.binding.ProfileCommunityNavDrawerBinding;
import app.binding.SimpleRowBinding;

public class CustomLinkAdapter extends ArrayAdapter<String> {
    /**
     * Holds positions, not ids, so every removal must shift the higher entries down.
     */
    private Set<Integer> disabledPositions = new HashSet<>();
    /**
     * Parallel to the adapter's string list: the entry at index i is the id for row i. Each add
     * path appends to both lists.
     */
    private List<Integer> itemIds = new ArrayList<>();
    /**
     * Keys are string resource ids for headers and footers and link ids cast to int for link rows.
     * Rows without an entry fall back to the base text row.
     */
    private SparseArray<View> viewsById = new SparseArray<>();
    /**
     * One filter array is shared by every link TextView bound here and caps the link text through
     * SurrogateSafeLengthFilter(25).
     */
    private InputFilter[] inputFilters = new InputFilter[]{new SurrogateSafeLengthFilter(25)};

    public CustomLinkAdapter(Context context, int resource) {
        super(context, resource);
    }

    private void addLinkView(DsApiCustomLink link, View linkView) {
        viewsById.put((int) link.id, linkView);
        addLink(link);
    }

    public void addString(@StringRes int viewId) {
        itemIds.add(viewId);
        add(getContext().getString(viewId));
    }

    public void addLink(DsApiCustomLink link) {
        itemIds.add((int) link.id);
        add(link.name);
    }

    /**
     * Bulk adds are blocked because they would add strings without matching itemIds entries, which
     * would shift every later id.
     */
    @Override
    public void addAll(String... items) {
        // Don't allow
    }

    @Override
    public void addAll(Collection<? extends String> items) {
        // Don't allow
    }

    @Override
    public void add(String item) {
        super.add(item);
    }

    public void addHeader(@StringRes int viewId) {
        ProfileCommunityNavDrawerBinding binding = ProfileCommunityNavDrawerBinding.inflate(LayoutInflater.from(getContext()));
        // The label is uppercased with the default locale.
        binding.navLabel.setText(getContext().getString(viewId).toUpperCase());
        // Records the header's future position before addView appends it. For example, with 3 rows
        // already present the header becomes row 3, which isEnabled then reports as disabled.
        disabledPositions.add(itemIds.size());
        addView(viewId, binding.getRoot());
    }

    public void bindLink(DsApiCustomLink link, View linkView, TextView linkText) {
        addLinkView(link, linkView);
        linkText.setFilters(inputFilters);
        linkText.setText(link.name);
        // The link object is stored as the view's tag so click handling can recover which link was
        // tapped.
        linkView.setTag(link);
    }

    public void addView(@StringRes int viewId, View childView) {
        viewsById.put(viewId, childView);
        addString(viewId);
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View result;
        // A registered view is returned for its id whatever convertView is, so each prebuilt view
        // appears at its own position.
        if (viewsById.get((int) getItemId(position)) != null) {
            result = viewsById.get((int) getItemId(position));
        } else {
            // convertView is passed as null so that a recycled prebuilt header or link view is
            // never rewritten as a plain text row.
            result = super.getView(position, null, parent);
        }
        // Separators carry id -1 from addSeparator, so they get the line background on top of an
        // empty text row.
        if (getItemId(position) == -1) {
            result.setBackgroundResource(R.drawable.bg_line);
        }
        return result;
    }

    public void addLinkRow(DsApiCustomLink link) {
        ItemProfileCommunityNavDrawerCommunityLinksBinding binding = ItemProfileCommunityNavDrawerCommunityLinksBinding.inflate(LayoutInflater.from(getContext()));
        bindLink(link, binding.getRoot(), binding.communityLinksText);
    }

    @Override
    public boolean isEnabled(int position) {
        return !disabledPositions.contains(position);
    }

    public void addSeparator() {
        this.itemIds.add(-1);
        add("");
    }

    public void addFooter(@StringRes int viewId) {
        SimpleRowBinding binding = SimpleRowBinding.inflate(LayoutInflater.from(getContext()));
        binding.text.setText(getContext().getString(viewId));
        addView(viewId, binding.getRoot());
    }

    public void removeItem(@StringRes int itemId, int position) {
        // The int argument selects List.remove(int index), which removes by index and not by
        // value.
        itemIds.remove(position);
        // Drops the removed position and moves higher ones down by one. For example, disabled {0,
        // 4} with position 2 removed becomes {0, 3}.
        disabledPositions = disabledPositions.stream().filter(p -> p != position).map(p -> p > position ? p - 1 : p).collect(Collectors.toSet());
        // Turns on automatic notification so the following remove refreshes the list.
        setNotifyOnChange(true);
        // Removes the row by its label text rather than by position, matching the string that
        // addString stored for this resource id.
        super.remove(getContext().getString(itemId));
    }
}
