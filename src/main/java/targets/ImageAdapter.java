/*
 * Shows a grid of image URIs, each cell with a Glide-loaded square thumbnail and a check box. The
 * check state comes from the selected list, and cell sizes come from a float list that runs
 * parallel to the URIs. The adapter never edits the selected list itself. It reports each toggle
 * to the listener, so the owner keeps the selection and the limit up to date through
 * setSelectedUris and setLimitReached. Neither setter redraws bound cells, so the owner has to
 * notify the adapter afterwards.
 */
package targets;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.binding.ImagePickerBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of recent images the manager picks a gallery from (item_image_picker): each cell shows
 * the thumbnail and a check box; once the limit is reached, unchecked cells can't be checked.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    public interface OnImageToggleListener {
        void onImageToggled(Uri uri, boolean enabled);
    }

    private final Context context;
    /**
     * The lists are held as given, not copied, so later changes the caller makes to them show up
     * on the next bind.
     */
    private List<Uri> uris = new ArrayList<>();
    private List<Uri> selected = new ArrayList<>();
    /**
     * Indexed like uris: entry i is the pixel side of cell i, and a missing or null entry leaves
     * the cell's layout size untouched.
     */
    private List<Float> sizes = new ArrayList<>();
    /**
     * When true, only unchecked boxes are disabled; checked ones stay enabled so they can still be
     * unchecked.
     */
    private boolean limitReached;
    private OnImageToggleListener listener;

    public ImageAdapter(List<Uri> uris, List<Uri> selected, Context context, List<Float> sizes) {
        this.context = context;
        updateData(uris, selected, sizes);
    }

    /**
     * Null arguments become empty lists, so binding and getItemCount never meet a null list.
     */
    public void updateData(List<Uri> uris, List<Uri> selected, List<Float> sizes) {
        this.uris = uris == null ? new ArrayList<>() : uris;
        this.selected = selected == null ? new ArrayList<>() : selected;
        this.sizes = sizes == null ? new ArrayList<>() : sizes;
        notifyDataSetChanged();
    }

    public void setSelectedUris(List<Uri> selected) {
        this.selected = selected == null ? new ArrayList<>() : selected;
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    public void setOnImageToggleListener(OnImageToggleListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ImagePickerBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Uri uri = uris.get(position);
        // sizes may be shorter than uris. A recycled cell whose position has no size keeps the
        // side set for an earlier position, and 120.4f rounds to a 120 x 120 px cell.
        if (position < sizes.size() && sizes.get(position) != null) {
            int side = Math.round(sizes.get(position));
            holder.binding.imageView.getLayoutParams().width = side;
            holder.binding.imageView.getLayoutParams().height = side;
        }
        Glide.with(context).load(uri).centerCrop().into(holder.binding.imageView);
        boolean checked = selected.contains(uri);
        // Clearing the old listener first stops setChecked from firing the recycled cell's
        // previous lambda, which would report a toggle for another URI.
        holder.binding.checkBox.setOnCheckedChangeListener(null);
        holder.binding.checkBox.setChecked(checked);
        // For example, with the limit reached a checked cell stays enabled (true || false) while
        // an unchecked one is disabled (false || false).
        holder.binding.checkBox.setEnabled(checked || !limitReached);
        holder.binding.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) listener.onImageToggled(uri, isChecked);
        });
        // Tapping anywhere on the cell toggles an enabled box, which then reports through the
        // listener set just above.
        holder.itemView.setOnClickListener(v -> {
            if (holder.binding.checkBox.isEnabled()) holder.binding.checkBox.toggle();
        });
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImagePickerBinding binding;

        Holder(ImagePickerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
