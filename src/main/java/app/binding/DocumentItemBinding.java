/*
 * Maps the six views of a document list item and passes all six to the base class, but binds no
 * data: executeBindings only clears the dirty flags. invalidateAll sets bit 1 and requests a
 * rebind, and hasPendingBindings reports true until that pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class DocumentItemBinding extends AbstractDocumentItemBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Holds only bit 1 once the constructor finishes, because invalidateAll is the only method
	 * that sets a nonzero value.
	 */
	private long dirtyFlags;

	static {
		includedLayouts = null;
		viewIdMap.put(R.id.documents_view, 1);
		viewIdMap.put(R.id.document_image_icon, 2);
		viewIdMap.put(R.id.documents_view_filename, 3);
		viewIdMap.put(R.id.documents_view_delete, 4);
		viewIdMap.put(R.id.documents_shorten_url, 5);
	}

	private DocumentItemBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (ImageView) bindings[2]
				, (FrameLayout) bindings[0]
				, (TextView) bindings[5]
				, (ConstraintLayout) bindings[1]
				, (ImageView) bindings[4]
				, (DsTextView) bindings[3]);

		this.dirtyFlags = -1L;
		// Clears the tag that let mapBindings find the root layout at index 0.
		this.documentsLayout.setTag((Object) null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	public DocumentItemBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Nothing is bound, so the pass only marks the binding clean under the lock, and
			// hasPendingBindings returns false afterwards.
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
