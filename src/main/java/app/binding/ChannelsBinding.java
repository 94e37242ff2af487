/*
 * Binds a channel-selection layout whose check box and button forward clicks to the bound
 * ChannelsFragment. Two BindingClickListener instances share this object as their handler, and
 * onClick tells them apart by source ids 1 and 2. setChannelsFragment only stores the fragment and
 * marks bit 0x1. executeBindings acts on the full-pass bit 0x2 alone, so both listeners are
 * attached once after invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.callback.BindingClickListener;
import com.garlevio.enterprise.iamvz.R;

public class ChannelsBinding extends ChannelsFragmentBinding implements BindingClickListener.ClickHandler {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.channels_disclaimer, 3);
		viewIdMap.put(R.id.channels_select_all, 4);
		viewIdMap.put(R.id.channels_scroll, 5);
		viewIdMap.put(R.id.channels_list, 6);
		viewIdMap.put(R.id.channels_more, 7);
	}

	// views
	@NonNull
	private final ConstraintLayout rootLayout;

	@Nullable
	private final android.view.View.OnClickListener prevClickListener;
	@Nullable
	private final android.view.View.OnClickListener nextClickListener;

	/**
	 * Id 1 comes from the check box listener and id 2 from the button listener; any other id does
	 * nothing. The fragment is read at click time rather than captured, so a null fragment turns
	 * either click into a no-op.
	 */
	@Override
	public final void onClick(int sourceId, android.view.View view) {
		boolean conditional = false;
		// fragment != null
		conditional = (channelsFragment) != (null);
		if (sourceId == 1) {
			if (conditional) {

				channelsFragment.onCheckBoxClicked();
			}
		} else if (sourceId == 2) {
			if (conditional) {

				channelsFragment.onButtonClicked();
			}
		}
	}

	/**
	 * Bit 0x1 marks a fragment change and 0x2 a full invalidation.
	 */
	private long dirtyFlags = -1L;

	public ChannelsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
	}
	private ChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
			, (android.widget.LinearLayout) bindings[6]
			, (android.widget.FrameLayout) bindings[7]
			, (android.widget.ScrollView) bindings[5]
			, (android.widget.FrameLayout) bindings[4]
			, (android.widget.CheckBox) bindings[1]
			, (android.widget.Button) bindings[2]
			);

		this.checkBox.setTag(null);
		this.button.setTag(null);

		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);

		setRootTag(root);
		// listeners
		prevClickListener = new BindingClickListener(this, 1);
		// The ids passed to these two listeners must match the branches in onClick, or clicks
		// reach the wrong fragment method.
		nextClickListener = new BindingClickListener(this, 2);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces any pending bits with the full-pass bit, which is the only bit
			// executeBindings checks.
			dirtyFlags = 0x2L;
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
		// Only id 29 is accepted; any other id returns false and leaves the binding unchanged.
		if (29 == variableId) {
			setChannelsFragment((com.garlevio.android.voicestorm.channel.ChannelsFragment) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setChannelsFragment(@Nullable com.garlevio.android.voicestorm.channel.ChannelsFragment Fragment) {
		this.channelsFragment = Fragment;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(29);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// The fragment is resolved inside onClick, so a fragment change needs no view update and
		// only a full pass installs the listeners.
		if ((dirtyFlags & 0x2L) != 0) {

			this.checkBox.setOnClickListener(prevClickListener);
			this.button.setOnClickListener(nextClickListener);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
