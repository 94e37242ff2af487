/*
 * Lets the user edit a post description on its own screen. The text comes from the SubmitViewModel
 * held by the activity, the same instance the other submit screens get. Only the done action
 * writes the edited text back to that view model, then removes this fragment and returns to the
 * preview screen.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.enterprise.iamvz.R;

import viewmodel.SubmitViewModel;

import app.binding.EditDescriptionBinding;

public class EditDescriptionFragment extends SubmitPostActivity.BaseSubmitFragment {

	public static final String TAG = EditDescriptionFragment.class.getName() + ".FRAGMENT_TAG";
	@Override
	protected String getBackTag() {
		// Going back always lands on the preview screen, whichever screen opened this one.
		return SubmitPreviewFragment.PREVIEW_FRAGMENT_TAG;
	}

	@NonNull
	@Override
	protected ActionState createMenuState() {
		// The done action is always enabled, so an empty description can be saved.
		return new ActionState(R.id.menu_submit_done, true);
	}

	private EditDescriptionBinding binding;
	private SubmitViewModel viewModel;

	public static EditDescriptionFragment newInstance() {
		return new EditDescriptionFragment();
	}

	@Override
	protected void goBack() {
		// Removes this fragment before the base class handles going back.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		super.goBack();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoped to the activity, so edits made here reach the same view model that the preview
		// reads.
		viewModel = ViewModelProviders.of(getActivity()).get(SubmitViewModel.class);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = EditDescriptionBinding.inflate(inflater, container, false);
		binding.description.setText(viewModel.getPost().description);
		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_submit_done) {
			// Only this path saves the text. Leaving any other way drops the edit.
			viewModel.setDescription(binding.description.getText().toString());
			goBack();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
