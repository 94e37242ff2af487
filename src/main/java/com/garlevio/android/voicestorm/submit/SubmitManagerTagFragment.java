/*
 * Shows a list of tags that edits an activity-scoped TagViewModel. onCreate fetches the view model
 * and opens an edit session. onViewCreated hides the search title and search container, then
 * attaches a TagListAdapter over the same view model. Leaving through home discards the changes,
 * while done keeps them; both remove this fragment and navigate back.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.enterprise.iamvz.R;

import ui.targets.TagListAdapter;

import viewmodel.TagViewModel;

public class SubmitManagerTagFragment extends SubmitPostActivity.ManagerSubmitListFragment {
	public static final String fragmentTag = SubmitManagerTagFragment.class.getName() + ".FRAGMENT_TAG";

	private TagViewModel tagViewModel;

	public static SubmitManagerTagFragment newInstance(String backFragmentTag) {
		Bundle args = new Bundle();
		// The caller's tag is kept in the fragment arguments under this key.
		args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
		SubmitManagerTagFragment fragment = new SubmitManagerTagFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void setupTagList() {
		TagListAdapter tagAdapter = new TagListAdapter(getContext(), tagViewModel);
		binding.submitListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.submitListRecycler.setAdapter(tagAdapter);
	}

	@Override
	@NonNull
	protected SubmitPostActivity.BaseSubmitFragment.ActionState createMenuState() {
		return new SubmitPostActivity.BaseSubmitFragment.ActionState(R.id.menu_submit_done, true);
	}

	@Override
	protected void goBack() {
		// Removes this fragment in its own transaction before the base class navigates back.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		super.goBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tagViewModel = ViewModelProviders.of(getActivity()).get(TagViewModel.class);
		tagViewModel.beginEditing();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				// This case has no break, so after discarding it falls through to the done case
				// and also goes back and consumes the event.
				tagViewModel.discardChanges();
			case R.id.menu_submit_done:
				goBack();
				return true;
		}
		// Any other item goes to the superclass untouched.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This list has no filtering, so both the search title and its container are hidden.
		binding.submitSearchTitle.setVisibility(View.GONE);
		binding.submitSearchContainer.setVisibility(View.GONE);
		setupTagList();
	}

	@Override
	@StringRes
	protected int getTitleRes() {
		return R.string.submit_tags;
	}
}
