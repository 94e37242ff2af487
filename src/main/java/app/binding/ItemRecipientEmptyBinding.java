/*
 * Holds the single text view of an empty recipient item and binds no data; executeBindings only
 * clears the dirty flags. The constructor maps two slots, keeps the FrameLayout root from index 0
 * and passes the text view at index 1 to the base class. invalidateAll sets bit 1 and requests a
 * rebind, and hasPendingBindings reports that rebind until it runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class ItemRecipientEmptyBinding extends AbstractItemRecipientEmptyBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	private long dirtyFlags;
	@NonNull
	private final FrameLayout root;

	static {
		includedLayouts = null;
		viewIdMap.put(R.id.item_recipient_empty_text, 1);
	}

	private ItemRecipientEmptyBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (DsTextView) bindings[1]);

		// Starts at -1, and invalidateAll below replaces it with bit 1.
		this.dirtyFlags = -1L;
		this.root = (FrameLayout) bindings[0];
		this.root.setTag((Object) null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	public ItemRecipientEmptyBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Clearing under the lock keeps hasPendingBindings consistent with an invalidateAll
			// call on another thread.
			this.dirtyFlags = 0L;
		}
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1L;
		}
		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(final int n, @Nullable final Object o) {
		return true;
	}
}
