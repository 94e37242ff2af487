package targets;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.enterprise.iamvz.R;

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
    private List<Uri> uris = new ArrayList<>();
    private List<Uri> selected = new ArrayList<>();
    private List<Float> sizes = new ArrayList<>();
    private boolean limitReached;
    private OnImageToggleListener listener;

    public ImageAdapter(List<Uri> uris, List<Uri> selected, Context context, List<Float> sizes) {
        this.context = context;
        updateData(uris, selected, sizes);
    }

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
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Uri uri = uris.get(position);
        if (position < sizes.size() && sizes.get(position) != null) {
            int side = Math.round(sizes.get(position));
            holder.image.getLayoutParams().width = side;
            holder.image.getLayoutParams().height = side;
        }
        Glide.with(context).load(uri).centerCrop().into(holder.image);
        boolean checked = selected.contains(uri);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checked);
        holder.check.setEnabled(checked || !limitReached);
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) listener.onImageToggled(uri, isChecked);
        });
        holder.itemView.setOnClickListener(v -> {
            if (holder.check.isEnabled()) holder.check.toggle();
        });
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image_picker_itemview);
            check = view.findViewById(R.id.image_picker_checkbox);
        }
    }
}
