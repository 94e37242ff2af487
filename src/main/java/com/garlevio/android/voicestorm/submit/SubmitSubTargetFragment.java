/*
 * Browses child targets one level at a time, using the parent stack kept in TargetInfoViewModel.
 * Tapping an item shows its children and pushes it as the new parent, and back pops one level.
 * When the pop reaches depth 0, the fragment removes itself and returns to the targets screen;
 * otherwise the list shows the new current parent's children. The search box is hidden.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.targets.TargetListAdapter;

public class SubmitSubTargetFragment extends SubmitTargetBaseFragment {
	public static final String SUB_TARGET_FRAGMENT_TAG = SubmitSubTargetFragment.class.getName() + ".FRAGMENT_TAG";
	private TargetListAdapter adapter;

	public static SubmitSubTargetFragment newInstance() {
		return new SubmitSubTargetFragment();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRecyclerView();
		binding.submitSearchContainer.setVisibility(View.GONE);
	}

	@Override
	protected void setupRecyclerView() {
		super.setupRecyclerView();
		adapter = new TargetListAdapter(getContext(), targetViewModel);
		// A tap drills into the tapped target rather than changing the selection.
		adapter.setOnItemClickListener(targetId -> deselectSubTarget(targetId));
		adapter.showChildren(targetViewModel.getCurrentParentId());
		binding.submitListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.submitListRecycler.setAdapter(adapter);
	}

	private void deselectSubTarget(long targetId) {
		adapter.showChildren(targetId);
		targetViewModel.pushParent(targetId);
	}

	@Override
	protected String getBackTag() {
		return SubmitTargetsFragment.FRAGMENT_TAG;
	}

	@Override
	protected void goBack() {
		binding.submitSearchEdit.setText(null);
		targetViewModel.popParent();

		// For example, at depth 1 the pop reaches 0 and this screen closes; at depth 2 it stays
		// and shows the previous level.
		if (targetViewModel.getParentDepth() == 0) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.remove(this).commit();
			super.goBack();
		} else {
			//update adapter
			adapter.showChildren(targetViewModel.getCurrentParentId());
		}
	}
}
