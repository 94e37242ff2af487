/*
 * Binds a layout that holds a link button, a recycler view and several placeholder views, and
 * routes link-button clicks to the bound fragment's openCompose. Each setter stores a variable,
 * sets its bit in dirtyFlags under the object lock and requests a rebind. executeBindings then
 * takes a snapshot of the bits, clears them and updates only the views whose bits were set. The
 * constructor must map the views, clear their tags and create the listener before invalidateAll
 * queues the first full pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.BindingClickListener;
import app.ui.BindingAdapters;
import com.garlevio.enterprise.iamvz.R;

public class BroadcastBinding extends ManagerBroadcastFragmentBinding implements BindingClickListener.ClickHandler {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.placeholder_view, 3);
		viewIdMap.put(R.id.lower_broadcast_loading, 4);
		viewIdMap.put(R.id.empty_card, 5);
		viewIdMap.put(R.id.empty_title, 6);
	}

	// views
	@NonNull
	private final android.widget.FrameLayout rootLayout;

	@Nullable
	private final android.view.View.OnClickListener clickListener;

	/**
	 * sourceId is ignored because the only listener is created with id 1. The fragment is read at
	 * click time, so a click before setFragment, or after the fragment is set to null, does
	 * nothing.
	 */
	@Override
	public final void onClick(int sourceId, android.view.View view) {
		boolean conditional = false;
		// fragment != null
		conditional = (fragment) != (null);
			if (conditional) {

				fragment.openCompose();
			}
	}

	/**
	 * Bit 0x1 marks a fragment change, 0x2 a count change and 0x4 a full invalidation. The -1
	 * start value is replaced when the constructor calls invalidateAll.
	 */
	private long dirtyFlags = -1L;

	public BroadcastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
	}
	private BroadcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[2]
			, (android.widget.LinearLayout) bindings[5]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
			, (android.widget.ProgressBar) bindings[4]
			, (androidx.recyclerview.widget.RecyclerView) bindings[1]
			, (android.view.View) bindings[3]
			);

		// Clears the tags that mapBindings used to find these views.
		this.linkButton.setTag(null);
		this.recyclerView.setTag(null);

		this.rootLayout = (android.widget.FrameLayout) bindings[0];
		this.rootLayout.setTag(null);

		setRootTag(root);
		// listeners
		clickListener = new BindingClickListener(this, 1);
		// Runs last, after clickListener exists, so the first binding pass attaches a non-null
		// listener to the link button.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, so any pending variable bits are replaced by the single bit
			// that makes executeBindings redo every view.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Any id other than 29 (fragment) or 1 (count) returns false, which tells the caller the
		// variable does not belong to this layout.
		if (29 == variableId) {
			setFragment((com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment) variable);
		}
		else if (1 == variableId) {
			setCount((java.lang.Integer) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setFragment(@Nullable com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment Fragment) {
		this.fragment = Fragment;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(29);
		super.requestRebind();
	}
	@Override
	public void setCount(@Nullable java.lang.Integer Count) {
		this.count = Count;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Reading and clearing the flags under the lock means a setter that runs after this
			// point marks bits for the next pass instead of losing them.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final java.lang.Integer count = this.count;

		int countValue = 0;

		// Mask 0x6 covers the count bit and the full-pass bit, and safeUnbox turns a null count
		// into 0. For example, setCount(5) sets 0x2, passes this check and skips the 0x4 block
		// below. A fragment change alone (0x1) updates no view.
		if ((dirtyFlags & 0x6L) != 0) {
			countValue = ViewDataBinding.safeUnbox(count);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			this.linkButton.setTextColor(countValue);
		}
		if ((dirtyFlags & 0x4L) != 0) {

			this.linkButton.setOnClickListener(clickListener);
			BindingAdapters.setAddDividers(this.recyclerView, true);
		}
	}

	/**
	 * The field count passed to super is 0, so no observable fields are registered and there is
	 * never a change to report.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
