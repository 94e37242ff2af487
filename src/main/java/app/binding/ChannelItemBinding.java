/*
 * Binds one channel row: it paints the row background from ViewUtils.getItemBackground and loads
 * the channel's image through BindingAdapters.setImageChannel. setChannel stores the channel and
 * sets bit 4, and invalidateAll sets bit 8. executeBindings clears the flags under the lock and
 * runs whichever steps those bits select. Views are mapped once in the constructor, which passes
 * six of them to the base class.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.BindingAdapters;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.DsTextView;

public class ChannelItemBinding extends AbstractChannelItemBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Bit 4 marks a new channel and bit 8 a full refresh; the background step needs bit 8, and the
	 * image step runs on either bit (mask 0xC).
	 */
	private long dirtyFlags;

	static {
		includedLayouts = null;
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.channel_user, 2);
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.channel_name, 3);
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.channel_check, 4);
		viewIdMap.put(com.garlevio.enterprise.iamvz.R.id.channel_provider, 5);
	}

	private ChannelItemBinding(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		super(bindingComponent, root, 0, (CheckBox) bindings[4]
				, (ConstraintLayout) bindings[0]
				, (ImageView) bindings[1]
				, (DsTextView) bindings[3]
				, (DsTextView) bindings[5]
				, (DsTextView) bindings[2]);

		this.dirtyFlags = -1L;
		// Clears the tags the layout used so that mapBindings could locate these two views.
		this.channelLayout.setTag((Object) null);
		this.channelImage.setTag((Object) null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	public ChannelItemBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding
				.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		final long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final DsApiUserChannel channel = this.channel;
		// Mask 0xC covers both bits, so a full refresh also reloads the image, while setChannel
		// alone leaves the background untouched. Example: flags 4 run only the image step, and
		// flags 8 run both.
		final long channelFlags = dirtyFlags & 0xCL;
		if ((dirtyFlags & 0x8L) != 0x0L) {
			ViewBindingAdapter
					.setBackground((View) this.channelLayout, ViewUtils.getItemBackground());
		}
		if (channelFlags != 0L) {
			BindingAdapters
					.setImageChannel(this.channelImage, channel);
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
			// Replaces the -1 start value with the full-refresh bit, which executeBindings turns
			// into both the background step and the image step.
			this.dirtyFlags = 8L;
		}
		this.requestRebind();
	}

	@Override
	public void setChannel(@Nullable final DsApiUserChannel channel) {
		this.channel = channel;
		synchronized (this) {
			this.dirtyFlags |= 0x4L;
		}
		// Tells observers that variable id 12 changed, then schedules executeBindings.
		this.notifyPropertyChanged(12);
		super.requestRebind();
	}

	public void setFragment(@Nullable final ChannelsFragment fragment) {
	}

	public void setIndex(final int n) {
	}

	public boolean setVariable(final int n, @Nullable final Object o) {
		// Ids 29, 44 and 12 return true and any other id returns false; a value of the wrong type
		// throws ClassCastException at its cast.
		if (29 == n) {
			this.setFragment((ChannelsFragment) o);
		} else if (44 == n) {
			this.setIndex((Integer) o);
		} else {
			if (12 != n) {
				return false;
			}
			this.setChannel((DsApiUserChannel) o);
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}
}
