/*
 * Binds the profile screen. User point totals and post statistics from a ProfileModel are written
 * into text views, and the editing and expanded flags toggle the visibility of two containers.
 * Each setter stores its value, sets one dirtyFlags bit under the lock and requests a rebind.
 * executeBindings takes a snapshot of the bits, clears them and runs only the blocks whose masks
 * they hit. A full pass (bit 0x10) also applies fixed touch padding and an accent color that no
 * setter affects.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.profile.ProfileModel;
import app.ui.BindingAdapters;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class ProfileBinding extends FragmentProfileBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.profile_scroll, 14);
		viewIdMap.put(R.id.profile_profile_fields, 15);
		viewIdMap.put(R.id.profile_profile_edit_profile, 16);
		viewIdMap.put(R.id.profile_profile_buttons_container, 17);
		viewIdMap.put(R.id.profile_profile_message_button_container, 18);
		viewIdMap.put(R.id.profile_profile_email_button_container, 19);
		viewIdMap.put(R.id.profile_profile_phone_button_container, 20);
		viewIdMap.put(R.id.profile_leaderboard, 21);
		viewIdMap.put(R.id.profile_leaderboard_points_container, 22);
		viewIdMap.put(R.id.profile_leaderboard_three_points_container, 23);
		viewIdMap.put(R.id.profile_leaderboard_active_points_container, 24);
		viewIdMap.put(R.id.profile_leaderboard_all_time_points_container, 25);
		viewIdMap.put(R.id.profile_leaderboard_summary_container, 26);
		viewIdMap.put(R.id.profile_leaderboard_divider_1, 27);
		viewIdMap.put(R.id.profile_leaderboard_divider_2, 29);
		viewIdMap.put(R.id.profile_leaderboard_leaderboards, 28);
		viewIdMap.put(R.id.profile_leaderboard_view_leaderboards, 30);
		viewIdMap.put(R.id.profile_profile_show_all, 31);
	}

	// views
	@NonNull
	private final DsTextView pointBalanceView;
	@NonNull
	private final LinearLayout editingContainer;

	/**
	 * Bit 0x1 marks the profile, 0x4 expanded, 0x8 editing and 0x10 a full invalidation. No setter
	 * here sets 0x2.
	 */
	private long dirtyFlags = -1L;

	public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 32 slots, indexes 0 to 31.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 32, includedLayouts, viewIdMap));
	}
	private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.LinearLayout) bindings[8]
			, (android.widget.LinearLayout) bindings[21]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
			, (android.widget.LinearLayout) bindings[24]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
			, (android.widget.LinearLayout) bindings[25]
			, (android.view.View) bindings[27]
			, (android.view.View) bindings[29]
			, (android.widget.TableLayout) bindings[28]
			, (android.widget.FrameLayout) bindings[22]
			, (android.widget.LinearLayout) bindings[26]
			, (android.widget.LinearLayout) bindings[23]
			, (com.garlevio.android.voicestorm.customviews.DsButton) bindings[30]
			, (android.widget.LinearLayout) bindings[17]
			, (com.garlevio.android.voicestorm.customviews.DsButton) bindings[16]
			, (android.widget.ImageButton) bindings[3]
			, (android.widget.LinearLayout) bindings[19]
			, (android.widget.TableLayout) bindings[15]
			, (android.widget.ImageButton) bindings[2]
			, (android.widget.LinearLayout) bindings[18]
			, (android.widget.ImageButton) bindings[4]
			, (android.widget.LinearLayout) bindings[20]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
			, (androidx.core.widget.NestedScrollView) bindings[14]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
			, (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
			);

		this.pointBalanceView = (DsTextView) bindings[7];
		this.pointBalanceView.setTag(null);
		this.editingContainer = (LinearLayout) bindings[9];
		this.editingContainer.setTag(null);

		// After these assignments, the superclass fields and the private fields refer to the same
		// view objects, those at slots 7 and 9.
		this.pointsBalance = this.pointBalanceView;
		this.profileBadge = this.editingContainer;
		// Slot 31 is the one viewIdMap assigns to profile_profile_show_all.
		this.showAllButton = (com.garlevio.android.voicestorm.customviews.DsButton) bindings[31];
		this.container.setTag(null);
		this.profileName.setTag(null);
		this.profileDescription.setTag(null);
		this.followedChannel.setTag(null);
		this.levelInfo.setTag(null);
		this.requestedChannel.setTag(null);
		this.privacyPolicy.setTag(null);
		this.followedChannels.setTag(null);
		this.memberInfo.setTag(null);
		this.joinedChannels.setTag(null);
		this.delinquentNotification.setTag(null);
		this.refreshLayout.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigning rather than OR-ing drops pending variable bits, because the full-pass bit
			// alone satisfies every mask in executeBindings.
			dirtyFlags = 0x10L;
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
		// The boolean ids 33, 30 and 9 unbox their argument, so passing null for any of them
		// throws NullPointerException. Unknown ids return false.
		if (69 == variableId) {
			setProfile((app.profile.ProfileModel) variable);
		}
		else if (33 == variableId) {
			setLoading((boolean) variable);
		}
		else if (30 == variableId) {
			setExpanded((boolean) variable);
		}
		else if (9 == variableId) {
			setEditing((boolean) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setProfile(@Nullable app.profile.ProfileModel Profile) {
		this.profile = Profile;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(69);
		super.requestRebind();
	}
	@Override
	public void setExpanded(boolean Expanded) {
		this.isExpanded = Expanded;
		synchronized(this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(30);
		super.requestRebind();
	}
	@Override
	public void setEditing(boolean Editing) {
		this.isEditing = Editing;
		synchronized(this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}
	// the loading flag has no binding in this layout
	@Override
	public void setLoading(boolean Loading) {
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The snapshot and clear happen under the lock, so a setter that runs during binding
			// marks bits for the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final ProfileModel profile = this.profile;
		final boolean isExpanded = this.isExpanded;
		final boolean isEditing = this.isEditing;

		DsApiPostStatistics statistics = null;
		java.lang.String pointBalanceString = null;
		java.lang.String unredeemedPointsString = null;
		java.lang.String clickCountString = null;
		java.lang.String reactionCountString = null;
		java.lang.String impressionCountString = null;
		java.lang.String shareCountString = null;

		// Mask 0x11 runs on a profile change or a full pass. A null profile or user leaves every
		// count at 0, and null statistics leave the four post counts at 0, so the views show "0"
		// rather than empty text. For example, a user with pointBalance 120 and no statistics
		// yields "120" and four "0" strings.
		if ((dirtyFlags & 0x11L) != 0) {

			DsApiUser user = ((profile) != (null)) ? (profile.getUser()) : (null);

			long unredeemedPoints = 0;
			long pointBalance = 0;
			if (user != null) {
				statistics = user.statistics;
				unredeemedPoints = user.unredeemedPoints;
				pointBalance = user.pointBalance;
			}

			long clickCount = 0;
			long reactionCount = 0;
			long impressionCount = 0;
			long shareCount = 0;
			if (statistics != null) {
				clickCount = statistics.clickCount;
				reactionCount = statistics.reactionCount;
				impressionCount = statistics.impressionCount;
				shareCount = statistics.shareCount;
			}

			unredeemedPointsString = String.valueOf(unredeemedPoints);
			pointBalanceString = String.valueOf(pointBalance);
			clickCountString = String.valueOf(clickCount);
			reactionCountString = String.valueOf(reactionCount);
			impressionCountString = String.valueOf(impressionCount);
			shareCountString = String.valueOf(shareCount);
		}
		if ((dirtyFlags & 0x11L) != 0) {

			TextViewBindingAdapter.setText(this.pointBalanceView, pointBalanceString);
			TextViewBindingAdapter.setText(this.profileName, unredeemedPointsString);
			TextViewBindingAdapter.setText(this.profileDescription, pointBalanceString);
			TextViewBindingAdapter.setText(this.followedChannels, clickCountString);
			TextViewBindingAdapter.setText(this.memberInfo, impressionCountString);
			TextViewBindingAdapter.setText(this.joinedChannels, reactionCountString);
			TextViewBindingAdapter.setText(this.delinquentNotification, shareCountString);
		}
		// Mask 0x18 covers the editing bit and the full pass. After setEditing(true) only bit 0x8
		// is set, so this block runs while the text, expanded and full-pass blocks are skipped.
		if ((dirtyFlags & 0x18L) != 0) {

			BindingAdapters.setVisible(this.editingContainer, isEditing);
		}
		// Mask 0x14 covers the expanded bit and the full pass.
		if ((dirtyFlags & 0x14L) != 0) {

			BindingAdapters.setVisible(this.container, isExpanded);
		}
		// Only a full pass reaches this block. The 40.0f padding and the accent flag are
		// constants, so they need applying once per invalidation.
		if ((dirtyFlags & 0x10L) != 0) {

			BindingAdapters.setTouchDelegatePadding(this.followedChannel, 40.0f);
			BindingAdapters.setTouchDelegatePadding(this.levelInfo, 40.0f);
			BindingAdapters.setTouchDelegatePadding(this.requestedChannel, 40.0f);
			BindingAdapters.setAccentColor(this.privacyPolicy, true);
		}
	}

	/**
	 * No observable fields are registered, so there is never a field change to report.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
