/*
 * Maps the eighteen views of a notification item and binds only the item background, taken from
 * ViewUtils.getItemBackground. The constructor passes seventeen views to the base class in a fixed
 * order that does not follow their array indices, and keeps the LinearLayout at index 0 as its
 * root. invalidateAll sets bit 1. executeBindings clears the flags under the lock and reapplies
 * the background while that bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.util.ViewUtils;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class NotificationItemBinding extends AbstractNotificationItemBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	/**
	 * Keys ids to indices 2 to 17 of the mapped array; index 0, the root, and index 1, the
	 * notification layout, are not listed.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	private long dirtyFlags;
	@NonNull
	private final LinearLayout root;

	static {
		includedLayouts = null;
		viewIdMap.put(R.id.notification_type, 2);
		viewIdMap.put(R.id.notification_top_section, 3);
		viewIdMap.put(R.id.notification_creator_image, 4);
		viewIdMap.put(R.id.notification_priority_icon, 5);
		viewIdMap.put(R.id.notification_creator_name, 6);
		viewIdMap.put(R.id.notification_unread_indicator, 7);
		viewIdMap.put(R.id.notification_created_date, 8);
		viewIdMap.put(R.id.notification_creator_text, 9);
		viewIdMap.put(R.id.notification_divider, 10);
		viewIdMap.put(R.id.notification_context_title, 11);
		viewIdMap.put(R.id.notification_context_text, 12);
		viewIdMap.put(R.id.attached_document, 13);
		viewIdMap.put(R.id.notification_action_text, 14);
		viewIdMap.put(R.id.notification_snippet_view, 15);
		viewIdMap.put(R.id.notification_snippet_image, 16);
		viewIdMap.put(R.id.notification_snippet_text, 17);
	}

	private NotificationItemBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		// The argument order must match the base constructor's parameters. For example, the first
		// argument is index 13, attached_document, and the second is index 1, the layout whose
		// background is bound below. Swapping two views of the same type here would still compile
		// but would wire the wrong view.
		super(bindingComponent, root, 0, (DsTextView) bindings[13]
				, (LinearLayout) bindings[1]
				, (DsTextView) bindings[14]
				, (DsTextView) bindings[12]
				, (DsTextView) bindings[11]
				, (DsTextView) bindings[8]
				, (ImageView) bindings[4]
				, (DsTextView) bindings[6]
				, (DsTextView) bindings[9]
				, (View) bindings[10]
				, (ImageView) bindings[5]
				, (ImageView) bindings[16]
				, (DsTextView) bindings[17]
				, (LinearLayout) bindings[15]
				, (RelativeLayout) bindings[3]
				, (DsTextView) bindings[2]
				, (ImageView) bindings[7]);

		this.dirtyFlags = -1L;
		this.notificationLayout.setTag((Object) null);
		this.root = (LinearLayout) bindings[0];
		this.root.setTag((Object) null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	public NotificationItemBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		// Eighteen slots, one per view: index 0, index 1 and the sixteen keyed ids.
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 18, includedLayouts, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		final long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Bit 1 comes only from the -1 start value and from invalidateAll, so the background is
		// applied on the first bind and on each full refresh.
		if ((dirtyFlags & 0x1L) != 0L) {
			ViewBindingAdapter.setBackground((View) this.notificationLayout, ViewUtils.getItemBackground());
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
