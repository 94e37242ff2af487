/*
 * Maps the login helper's two views: it keeps the LinearLayout root and passes the FrameLayout at
 * index 1 to the base class. executeBindings binds no data beyond clearing the dirty flags.
 * setVariable routes ids 68 and 1 to setMessage and setCount and rejects the rest. invalidateAll
 * sets bit 4 and requests a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class LoginHelperBinding extends AbstractLoginHelperBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Apart from the -1 start value, only invalidateAll sets a nonzero value, so
	 * hasPendingBindings is true just between that call and the next executeBindings.
	 */
	private long dirtyFlags;
	@NonNull
	private final LinearLayout container;

	static {
		includedLayouts = null;
		viewIdMap.put(R.id.login_helper_container, 1);
	}

	private LoginHelperBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (FrameLayout) bindings[1]);

		this.dirtyFlags = -1L;
		this.container = (LinearLayout) bindings[0];
		// Clears the layout tag that let mapBindings find the root view.
		this.container.setTag((Object) null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	public LoginHelperBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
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
			this.dirtyFlags = 4L;
		}
		this.requestRebind();
	}

	@Override
	public boolean setVariable(final int n, @Nullable final Object o) {
		boolean b = true;
		// Returns true for ids 68 and 1; a value of the wrong type throws ClassCastException at
		// the cast.
		if (68 == n) {
			this.setMessage((String) o);
		} else if (1 == n) {
			this.setCount((Integer) o);
		} else {
			b = false;
		}
		return b;
	}

	@Override
	public void setCount(@Nullable final Integer n) {
	}

	@Override
	public void setMessage(@Nullable final String s) {
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}
}
