/*
 * Binds the about screen's page background to a nullable color, and falls back to the primary
 * color resource when no color is set. A caller passes the color through setColor, or through
 * setVariable with id 1. Those calls and invalidateAll each set a bit in dirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits under the instance lock and applies
 * the background. The constructor maps six views from the inflated root, hands four to the base
 * class and keeps the two layouts itself.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;

public class AboutBinding extends AbstractAboutBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Bit 1 means the color changed and bit 2 means a full refresh; executeBindings rebinds when
	 * either is set (mask 0x3).
	 */
	private long dirtyFlags;
	@NonNull
	private final LinearLayout communityLayout;
	@NonNull
	private final FrameLayout pageLayout;

	static {
		includedLayouts = null;
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.about_community_logo_image, 2);
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.about_community_name, 3);
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.about_page, 4);
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.about_app, 5);
	}

	private AboutBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (DsTextView) bindings[5]
				, (ImageView) bindings[2]
				, (DsTextView) bindings[3]
				, (DsTextView) bindings[4]);

		this.dirtyFlags = -1L;
		this.communityLayout = (LinearLayout) bindings[0];
		// Clears the tag the layout carried so that mapBindings could find this view.
		this.communityLayout.setTag((Object) null);
		this.pageLayout = (FrameLayout) bindings[1];
		this.pageLayout.setTag((Object) null);
		this.setRootTag(root);
		// Replaces the -1 start value with the full-refresh bit and requests the first bind.
		this.invalidateAll();
	}

	public AboutBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Copies and clears the flags under the lock, so a setter that runs during binding sets
		// fresh bits for the next pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final Integer color = this.color;
		final long colorFlags = dirtyFlags & 0x3L;
		int i = 0;
		final int useDefaultColor;
		final long nullFlag;
		if (colorFlags != 0L) {
			final boolean isColorNull = color == null;
			if ((i = (isColorNull ? 1 : 0)) != 0) {
				nullFlag = 8L;
			} else {
				nullFlag = 4L;
			}
			dirtyFlags |= nullFlag;
			useDefaultColor = i;
		} else {
			useDefaultColor = i;
		}
		// Example: after setColor(null) the flags are 1 and useDefaultColor is 1, so the
		// background comes from R.color.primary; after setColor with a non-null value, i unboxes
		// that value instead.
		if ((dirtyFlags & 0x3L) != 0x0L) {
			// Fall back to the primary color when no color is set
			if (useDefaultColor != 0) {
				i = ViewDataBinding.getColorFromResource((View) this.pageLayout, com.garlevio.enterprise.iamvz.R.color.primary);
			} else {
				i = color;
			}
		}
		if ((dirtyFlags & 0x3L) != 0x0L) {
			ViewBindingAdapter.setBackground((View) this.pageLayout, Converters.convertColorToDrawable(i));
		}
	}

	@Override
	public void setColor(@Nullable final Integer color) {
		this.color = color;
		synchronized (this) {
			// Sets bit 1 under the lock, because executeBindings may be clearing the flags at the
			// same moment.
			this.dirtyFlags |= 0x1L;
		}
		this.notifyPropertyChanged(1);
		super.requestRebind();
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
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}

	public boolean setVariable(final int n, @Nullable final Object o) {
		boolean b = true;
		// Id 1 is the only variable this binding accepts and any other id returns false; a
		// non-Integer value throws ClassCastException at the cast.
		if (1 == n) {
			this.setColor((Integer) o);
		} else {
			b = false;
		}
		return b;
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}
}
