/*
 * Shows the child targets of one target found in TargetSelectionCache. showChildren replaces the
 * rows and remembers the parent id, and each row is bound with that id, its own target and the
 * TargetInfoViewModel. Tapping a row passes the child's id to the listener. The list stays empty
 * until showChildren is first called.
 */
package ui.targets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

import app.binding.TargetCheckRowBinding;
import viewmodel.TargetInfoViewModel;

/** The child targets of one target as check rows (item_target_info); a row tap reports its id. */
public class TargetListAdapter extends RecyclerView.Adapter<TargetListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(long targetId);
    }

    private final Context context;
    private final TargetInfoViewModel viewModel;
    /**
     * Copied from the parent's childTargets when showChildren runs; later cache changes show only
     * after another showChildren.
     */
    private final List<DsApiTargetInfoOverview> items = new ArrayList<>();
    /**
     * 0 until showChildren is called.
     */
    private long parentId;
    private OnItemClickListener listener;

    public TargetListAdapter(Context context, TargetInfoViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showChildren(long targetId) {
        parentId = targetId;
        items.clear();
        DsApiTargetInfoOverview parent = TargetSelectionCache.getInstance().findTargetById(targetId);
        // An unknown id, or a target without children, leaves an empty list, and the adapter is
        // still notified.
        if (parent != null && parent.childTargets != null) {
            items.addAll(parent.childTargets);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(TargetCheckRowBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DsApiTargetInfoOverview target = items.get(position);
        // Every row gets the same parent id, so the binding knows which target's children it is
        // selecting among.
        holder.binding.setItemId(parentId);
        holder.binding.setTargetInfo(target);
        holder.binding.setSelection(viewModel);
        holder.binding.getRoot().setOnClickListener(v -> {
            // Reports the target captured at bind time.
            if (listener != null) listener.onItemClick(target.id);
        });
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TargetCheckRowBinding binding;

        Holder(TargetCheckRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
