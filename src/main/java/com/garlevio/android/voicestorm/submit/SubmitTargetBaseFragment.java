/*
 * Base for the target pickers, where selected targets appear as removable chips above a list
 * supplied by subclasses. Subclasses call setupRecyclerView after onViewCreated; it renders the
 * current targets and observes the selected set. Each change re-renders the chips from the
 * selected list and scrolls to the bottom. Removing a chip only deselects the target in the view
 * model, and the observer then redraws the chips.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.enterprise.iamvz.R;

import app.util.Utilities;
import app.util.ViewUtils;
import viewmodel.TargetInfoViewModel;

import java.util.List;
import java.util.Set;

public abstract class SubmitTargetBaseFragment extends SubmitPostActivity.ManagerSubmitListFragment {
	/**
	 * Activity-scoped, so the selection and the parent stack carry over between the target
	 * fragments.
	 */
	protected TargetInfoViewModel targetViewModel;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		targetViewModel = ViewModelProviders.of(getActivity()).get(TargetInfoViewModel.class);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.submitSearchEdit.setHint(R.string.submit_search_target_hint);
		binding.submitSearchTitle.setText(getContext().getString(R.string.submit_targets_title));
	}

	protected void setupRecyclerView() {
		renderTargets(targetViewModel.getCurrentTargets());
		// The first render uses getCurrentTargets, while later renders use getSelectedTargetList.
		targetViewModel.getSelectedTargets().observe(this, selectedTargets -> onTargetsChanged(selectedTargets));
	}

	@Override
	protected void setupToolbar() {
		super.setupToolbar();
		binding.submitSearchTitle.requestFocus();
		getSubmitActivity().setTitle(R.string.submit_targets);
	}

	@Override
	@StringRes
	protected int getTitleRes() {
		return R.string.submit_targets;
	}

	private void renderTargets(List<DsApiTargetInfoOverview> targets) {
		// Cleared first so each render replaces the chips instead of appending to them.
		binding.submitSearchTargetGroup.removeAllViews();
		for (DsApiTargetInfoOverview target : targets) {
			ViewUtils.ChipBuilder builder = new ViewUtils.ChipBuilder(getContext(), targetViewModel.getTargetLabel(target));
			builder
				.setIcon(R.drawable.ic_close_8dp)
				.setBackground(getResources().getDrawable(R.drawable.button_outline))
				.setColor(VoiceStormApp.appContext.getThemeColor())
				.setOnIconClickListener(createRemoveListener(target));

			// Each chip is 26 dp tall, converted to pixels for the device density.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, Utilities.dpToPx(getContext(), 26.0F));
			binding.submitSearchTargetGroup.addView(builder.build(), params);
		}
	}

	private View.OnClickListener createRemoveListener(DsApiTargetInfoOverview target) {
		return v -> onTargetRemoved(target, v);
	}

	private void onTargetRemoved(DsApiTargetInfoOverview target, View v) {
		// The chip stays until the selected-targets observer re-renders.
		targetViewModel.setTargetSelected(target, false);
	}

	private void onTargetsChanged(Set selectedTargets) {
		renderTargets(targetViewModel.getSelectedTargetList());
		// The scroll runs 500 ms later so it reaches the end of the newly added chips.
		binding.submitSearchScrollview.postDelayed(() -> scrollToBottom(), 500);
	}

	private void scrollToBottom() {
		binding.submitSearchScrollview.fullScroll(View.FOCUS_DOWN);
	}
}
