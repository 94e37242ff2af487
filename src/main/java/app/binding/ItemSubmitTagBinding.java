/*
 * Binds one selectable tag row: the tag's name goes into a text view, and the checkbox reports
 * changes back to a TagViewModel. setPostTag sets bit 1, setViewModel sets bit 2 and invalidateAll
 * sets bit 4 to mark what changed. executeBindings clears those bits under the lock and sets the
 * name text. On a full refresh it also installs a CheckedChangeListener that calls back into
 * onCheckedChanged here. That callback reads the current tag and view model at the moment of the
 * change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.CheckedChangeListener;
import viewmodel.TagViewModel;

import com.garlevio.dsapi.v1.type.DsApiPostTag;

public class ItemSubmitTagBinding extends TagItemBinding implements CheckedChangeListener.CheckedChangeHandler {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Built once in the constructor, with this binding as handler and id 1, and attached to the
	 * checkbox during a full-refresh pass.
	 */
	@Nullable
	private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private long dirtyFlags;
	@NonNull
	private final ConstraintLayout root;

	static {
		includedLayouts = null;
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.item_submit_tag_divider, 3);
	}

	private ItemSubmitTagBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (CheckBox) bindings[2]
				, (AppCompatTextView) bindings[1]
				, (View) bindings[3]);

		this.dirtyFlags = -1L;
		this.tagCheckbox.setTag((Object) null);
		this.tagName.setTag((Object) null);
		this.root = (ConstraintLayout) bindings[0];
		this.root.setTag((Object) null);
		this.setRootTag(root);
		// Created after the views are assigned, so the first executeBindings, requested by
		// invalidateAll just below, can attach it.
		this.checkedChangeListener = (CompoundButton.OnCheckedChangeListener) new CheckedChangeListener((CheckedChangeListener.CheckedChangeHandler) this, 1);
		this.invalidateAll();
	}

	public ItemSubmitTagBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
	}

	@Override
	public final void onCheckedChanged(final int n, final CompoundButton compoundButton, final boolean b) {
		// Reads both fields when the change happens, so a view model set later is used without a
		// rebind; with no view model the change is ignored, and a null tag is passed on as it is.
		final DsApiPostTag tag = this.tag;
		final TagViewModel presenter = this.presenter;
		final boolean hasPresenter = presenter != null;
		if (hasPresenter) {
			presenter.onTagChecked(tag, b);
		}
	}

	@Override
	protected void executeBindings() {
		final long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final DsApiPostTag p = this.tag;
		// Mask 0x5 selects bits 1 and 4, so the name is rebound after setPostTag or a full refresh
		// but not after setViewModel alone. Example: flags 2 give n = 0, and nothing is rebound.
		final long n = (dirtyFlags & 0x5L) & 0x5L;
		String name = null;
		if (n != 0L) {
			// A null tag leaves name null, so the text view is set to null.
			if (p != null) {
				name = p.name;
			}
		}
		if ((dirtyFlags & 0x4L) != 0x0L) {
			// Runs only on bit 4, so the listener is attached on the first bind and on each later
			// full refresh.
			CompoundButtonBindingAdapter.setListeners(this.tagCheckbox, this.checkedChangeListener, null);
		}
		if (n != 0L) {
			TextViewBindingAdapter.setText(this.tagName, name);
		}
	}

	@Override
	public void setPostTag(@Nullable final DsApiPostTag p) {
		this.tag = p;
		synchronized (this) {
			this.dirtyFlags |= 0x1L;
		}
		this.notifyPropertyChanged(51);
		super.requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
			    return true;
			}
			return false;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			// Replaces the -1 start value with bit 4, which both binds the name and attaches the
			// checkbox listener.
			this.dirtyFlags = 4L;
		}
		this.requestRebind();
	}

	@Override
	public void setViewModel(@Nullable final TagViewModel o) {
		this.presenter = o;
		synchronized (this) {
			this.dirtyFlags |= 0x2L;
		}
		this.notifyPropertyChanged(75);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(final int n, @Nullable final Object o) {
		// Ids 51 and 75 are accepted and any other id returns false; a value of the wrong type
		// throws ClassCastException at the cast.
		if (51 == n) {
			this.setPostTag((DsApiPostTag) o);
		} else {
			if (75 != n) {
				return false;
			}
			this.setViewModel((TagViewModel) o);
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}
}
