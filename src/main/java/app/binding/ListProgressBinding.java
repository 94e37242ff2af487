/*
 * Base binding for a list layout, exposing a RecyclerView, a main ProgressBar, a load-more
 * ProgressBar, an empty-state text and its container as final fields. It declares no variables,
 * and subclasses supply the views through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ListProgressBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar loadMoreProgressBar;
    @NonNull
    public final DsTextView emptyText;
    @NonNull
    public final View emptyContainer;

    /**
     * Each view is stored exactly as passed, and localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected ListProgressBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, ProgressBar progressBar, ProgressBar loadMoreProgressBar, DsTextView emptyText, View emptyContainer) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.loadMoreProgressBar = loadMoreProgressBar;
        this.emptyText = emptyText;
        this.emptyContainer = emptyContainer;
    }

}
