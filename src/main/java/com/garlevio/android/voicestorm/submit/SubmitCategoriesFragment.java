/*
 * Shows the categories held by the shared CategoryCache as one checkbox row each. Three observers
 * tied to this fragment's lifecycle rebuild the list when the categories arrive, clear it on an
 * error, and refresh the menu when the selection changes. Checkbox changes come back through
 * setCategorySelected, and the cache keeps the selection. The done action is blocked only when
 * categorization is required and nothing is selected.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;
import java.util.Set;

import app.binding.SubmitCategoryListBinding;

public class SubmitCategoriesFragment extends SubmitPostActivity.SubmitListFragment {

	public static final String TAG = SubmitCategoriesFragment.class.getName() + ".FRAGMENT_TAG";

	@Override
	protected void onHidden() {
		super.onHidden();
		getHelperActivity().setTitle(R.string.submit_categories);
	}

	@NonNull
	@Override
	protected ActionState createMenuState() {
		// For example, when categorization is Required and no category is picked, done is
		// disabled. When categorization is allowed but not required, done is always enabled.
		boolean enabled = SubmitConfig.getCategorizationPermission() != DsApiEnums.AllowOrRequireEnum.Required || !CategoryCache.getInstance().getSelectedCategories().isEmpty();
		return new ActionState(R.id.menu_submit_done, enabled);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each observer is bound to this fragment's lifecycle, so callbacks stop when the fragment
		// goes away.
		CategoryCache.getInstance().observeCategories(getLifecycle(), categories -> onCategoriesChanged(categories));
		CategoryCache.getInstance().observeErrors(getLifecycle(), response -> onCategoriesFailed(response));
		CategoryCache.getInstance().observeSelection(getLifecycle(), selections -> onSelectionChanged(selections));
	}

	private void onCategoriesChanged(DsApiCategories categories) {
		renderCategories(categories);
	}

	private void onCategoriesFailed(DsApiResponse response) {
		showError(response);
	}

	private void onSelectionChanged(Set<Long> selected) {
		// The done action's enabled state depends on the selection, so the menu is rebuilt on each
		// change.
		invalidateMenu();
	}

	/**
	 * Each row binding is given this fragment, which lets rows report their checkbox changes here.
	 */
	public void setCategorySelected(long categoryId, boolean selected) {
		CategoryCache.getInstance().setSelected(categoryId, selected);
	}

	/**
	 * Ignores its argument and reads the cache, rebuilding every row from scratch. A null category
	 * list leaves the container empty.
	 */
	private void renderCategories(DsApiCategories dsApiCategories) {
		binding.container.removeAllViews();
		CategoryCache cache = CategoryCache.getInstance();
		List<DsApiCategory> categories = cache.getCategories();
		if (categories != null) {
			for (DsApiCategory category : categories) {
				SubmitCategoryListBinding catBinding = SubmitCategoryListBinding.inflate(LayoutInflater.from(getContext()), binding.container, true);
				catBinding.setCategory(category);
				catBinding.setFragment(this);
				catBinding.checkBox.setChecked(cache.isSelected(category));
			}
		}
	}

	private void showError(DsApiResponse<?> response) {
		// An error is logged and the list is cleared, with no message shown to the user.
		Log.e("SubmitCategoriesFragment", "onError: response: " + response);
		binding.container.removeAllViews();
	}
}
