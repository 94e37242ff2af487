/*
 * Lets a manager pick categories from a searchable list that edits an activity-scoped
 * CategorySelectHandler. onCreate fetches the handler and opens an edit session. onViewCreated
 * then builds the adapter around that handler and wires the search field, its focus and the close
 * button to the adapter's filter and state. The done menu item saves the selection, then finishes
 * the session and leaves; the home item finishes and leaves without saving.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.enterprise.iamvz.R;

import ui.targets.BaseTargetAdapter;
import ui.targets.CategoryListAdapter;

import viewmodel.CategorySelectHandler;

public class SubmitManagerCategoriesFragment extends SubmitPostActivity.ManagerSubmitListFragment {
	public static final String fragmentTag = SubmitManagerCategoriesFragment.class.getName() + ".FRAGMENT_TAG";
	public static String categoryTitleKey = "KEY_CATEGORY_TITLE";

	private CategoryListAdapter categoryAdapter;
	private CategorySelectHandler selectHandler;

	/**
	 * Only the search IME action re-runs the filter with the current text and consumes the event;
	 * any other action returns false so the default editor handling still runs.
	 */
	private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchText = binding.submitSearchEdit.getText().toString();
			categoryAdapter.filter(searchText);
			handled = true;
		}
		return handled;
	}

	public static SubmitManagerCategoriesFragment newInstance() {
		return new SubmitManagerCategoriesFragment();
	}

	private void setupCategoryList() {
		binding.submitSearchTitle.setText(getContext().getString(R.string.submit_categories_title));
		categoryAdapter.setState(BaseTargetAdapter.CategoryState.FULL_STATE);
		// A one-element array lets both lambdas below share and update the last selected position,
		// since captured locals must be effectively final.
		final int[] savedIndex = new int[1];
		categoryAdapter.setOnPositionSelectedListener(targetIndex -> saveScrollIndex(savedIndex, targetIndex));
		// When the adapter reports a state change, this may scroll the list back to the position
		// stored by the selection listener above.
		categoryAdapter.setOnStateChangedListener((offset, targetIndex) -> scrollToSavedIndex(savedIndex, offset, targetIndex));
		binding.submitListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.submitListRecycler.setAdapter(categoryAdapter);

	}

	private void setupListeners() {
		// Search input reaches the adapter by four routes: the close button, focus changes, every
		// text edit and the search key.
		binding.submitSearchClose.setOnClickListener(this::clearSearchText);
		binding.submitSearchEdit.setOnFocusChangeListener(this::onSearchFocusChanged);
		binding.submitSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Filters on every edit, so the list follows typing live; the search key in
				// handleSearchAction applies the same filter again.
				String search = editable.toString();
				categoryAdapter.filter(search);
			}
		});
		binding.submitSearchEdit.setOnEditorActionListener(this::handleSearchAction);
	}

	private static void saveScrollIndex(int[] savedIndex, int targetIndex) {
		savedIndex[0] = targetIndex;
	}

	private void scrollToSavedIndex(int[] savedIndex, float offset, int targetIndexCurrent) {
		// Scrolls only when the adapter reports index 2; any other value leaves the list where it
		// is.
		if (targetIndexCurrent == 2) {
			binding.submitListRecycler.smoothScrollToPosition(savedIndex[0]);
		}
	}

	private void clearSearchText(View view) {
		// Emptying the field fires afterTextChanged, so the adapter is filtered with an empty
		// string before focus moves to the title and the keyboard is hidden.
		binding.submitSearchEdit.setText("");
		binding.submitSearchTitle.requestFocus();
		getHelperActivity().hideKeyboard(null);
	}

	private void onSearchFocusChanged(View view, boolean hasFocus) {
		if (hasFocus) {
			binding.submitSearchClose.setVisibility(View.VISIBLE);
			// Gaining focus shows the close button and calls filter with null; losing focus hides
			// it and puts the adapter back in its full state.
			categoryAdapter.filter(null);
		} else {
			binding.submitSearchClose.setVisibility(View.GONE);
			categoryAdapter.setState(BaseTargetAdapter.CategoryState.FULL_STATE);
		}
	}

	@Override
	protected void onHidden() {
		super.onHidden();
		binding.submitSearchTitle.requestFocus();
		// getArguments() must return a Bundle here. If it holds a title under categoryTitleKey,
		// that title is marked selected and the whole list is redrawn.
		String searchText = getArguments().getString(SubmitManagerCategoriesFragment.categoryTitleKey);
		if (searchText != null) {
			categoryAdapter.setSelectedTitle(searchText);
			categoryAdapter.notifyDataSetChanged();
		}
		getHelperActivity().setTitle(R.string.submit_categories);
	}

	@Override
	@StringRes
	protected int getTitleRes() {
		return R.string.submit_categories;
	}

	@NonNull
	@Override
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
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectHandler = ViewModelProviders.of(getActivity()).get(CategorySelectHandler.class);
		selectHandler.beginEditing();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home only breaks, so it finishes editing and goes back without calling saveSelection;
		// done saves first. Any other item goes to the superclass and leaves the edit session
		// open.
		switch (itemId) {
			case android.R.id.home:
				break;
			case R.id.menu_submit_done:
				selectHandler.saveSelection();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		selectHandler.finishEditing();
		goBack();
		return true;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built here rather than in onCreate because it needs both selectHandler and the view
		// binding; it is recreated each time the view is.
		categoryAdapter = new CategoryListAdapter(getContext(), selectHandler);
		setupCategoryList();
		setupListeners();
		binding.submitSearchEdit.setHint(R.string.submit_search_category_hint);
	}
}
