/*
 * Binds each tag in TagCache's available tags to a check row that also carries the TagViewModel
 * for its actions. The tags are not copied: tags() reads the cache on every count and bind, so the
 * rows follow whatever the cache holds at that moment.
 */
package ui.targets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.List;

import app.binding.TagItemBinding;
import viewmodel.TagViewModel;

/** The post tags of TagCache as check rows (item_submit_tag) bound to the TagViewModel. */
public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.Holder> {
    private final Context context;
    private final TagViewModel viewModel;

    public TagListAdapter(Context context, TagViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    /**
     * getItemCount and onBindViewHolder both read through here. If the cache's list changes size
     * without a notify, a bind can reach past its end.
     */
    private List<DsApiPostTag> tags() {
        return TagCache.getInstance().getAvailableTags();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(TagItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DsApiPostTag tag = tags().get(position);
        holder.binding.setPostTag(tag);
        holder.binding.setViewModel(viewModel);
        // The check state is set on every bind from the cache's selection, so a recycled row never
        // keeps the previous tag's check.
        holder.binding.tagCheckbox.setChecked(TagCache.getInstance().isSelected(tag));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return tags().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TagItemBinding binding;

        Holder(TagItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
