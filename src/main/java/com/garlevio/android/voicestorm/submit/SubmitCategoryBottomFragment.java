/*
 * A bottom sheet listing categories, backed by the CategorySelectHandler held by the activity.
 * Editing begins when the fragment is created. The action button saves the selection, while the
 * cancel icon or cancelling the dialog ends editing without saving. Tapping a category row instead
 * passes its id and the activity to a Callback taken from the arguments, then closes the sheet.
 * The sheet opens fully expanded.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ui.targets.BaseTargetAdapter;
import ui.targets.CategoryListAdapter;

import app.binding.SubmitCategoryBottomBinding;

import app.util.ViewUtils;

import com.garlevio.enterprise.iamvz.R;

import viewmodel.CategorySelectHandler;

public class SubmitCategoryBottomFragment extends BottomSheetDialogFragment {

	public static final String TAG = SubmitCategoryBottomFragment.class.getSimpleName() + ".TAG";
	/**
	 * Key under which newInstance stores the Callback, read back in onCreateView.
	 */
	private static String CALLBACK_KEY = "KEY_CALLBACK";

	/**
	 * Forces the sheet fully open when shown, rather than at its default partial height.
	 */
	private static void configureBottomSheet(DialogInterface dialogInterface) {
		BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
		BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	private Callback callback;
	private SubmitCategoryBottomBinding binding;
	private CategorySelectHandler viewModel;

	/**
	 * Dismissing this way does not trigger onCancel, so neither saveSelection nor finishEditing
	 * runs on this path.
	 */
	private void onCategorySelected(String categoryId) {
		callback.invoke(getActivity(), categoryId);
		dismiss();
	}

	private void onAddClick(View view) {
		viewModel.saveSelection();
		dismiss();
	}

	private void onCancelClick(View view) {
		viewModel.finishEditing();
		dismiss();
	}
	public static SubmitCategoryBottomFragment newInstance(Callback callback) {
		SubmitCategoryBottomFragment result = new SubmitCategoryBottomFragment();
		Bundle args = new Bundle();
		args.putParcelable(CALLBACK_KEY, callback);
		result.setArguments(args);
		return result;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int style = com.garlevio.enterprise.iamvz.R.style.DialogAnimation;
		// Set here, once the dialog and its window exist.
		getDialog().getWindow().getAttributes().windowAnimations = style;
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog) {
		super.onCancel(dialog);
		// Back press or a tap outside ends editing just like the cancel icon.
		viewModel.finishEditing();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(CategorySelectHandler.class);
		// Runs once each time the fragment is created, including when it is recreated.
		viewModel.beginEditing();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		callback = getArguments().getParcelable(CALLBACK_KEY);
		binding = SubmitCategoryBottomBinding.inflate(inflater, container, false);
		// Set before the dialog is shown, so configureBottomSheet runs on show.
		getDialog().setOnShowListener(dialogInterface -> configureBottomSheet(dialogInterface));
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CategoryListAdapter adapter = new CategoryListAdapter(getContext(), viewModel);
		// Puts the shared adapter in its bottom-sheet row mode.
		adapter.setState(BaseTargetAdapter.CategoryState.BOTTOM_CATEGORY_STATE);
		adapter.setListener(categoryId -> onCategorySelected(categoryId));
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		// Tints the action button with the app's theme color.
		binding.actionButton.setBackgroundTintList(ViewUtils.createTintList(getContext(), VoiceStormApp.appContext.getThemeColor()));


		binding.actionButton.setOnClickListener(view1 -> onAddClick(view1));
		binding.iconView.setOnClickListener(view1 -> onCancelClick(view1));
	}
}
