/*
 * Shows whether tags and categories are available for the post and a one-line summary of each
 * selection, and decides whether the post action is enabled. onCreate observes tag and category
 * loads from TagCache and CategoryCache. When a load arrives and that cache is enabled, the
 * matching flag is set and a selection observer is added. Each selection change rebuilds that
 * summary and invalidates the menu, so createMenuState re-checks the requirements. The layout is
 * bound to this fragment and reads the flags and summaries through the getters.
 */
package com.garlevio.android.voicestorm.submit;

import app.net.SessionManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationTypes;
import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.enterprise.iamvz.R;

import app.binding.SubmitSettingsBinding;
import viewmodel.SubmitViewModel;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SubmitSettingsFragment extends SubmitPostActivity.BaseSubmitFragment {
	public static final String SETTINGS_FRAGMENT_TAG = SubmitSettingsFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Both flags start false and are only ever set to true, once the matching cache reports it is
	 * enabled.
	 */
	protected ObservableBoolean tagsEnabled = new ObservableBoolean(false);
	protected ObservableBoolean categoriesEnabled = new ObservableBoolean(false);
	private ObservableField<CharSequence> tagsSummary = new ObservableField<>();
	private ObservableField<CharSequence> categoriesSummary = new ObservableField<>();
	private SubmitSettingsBinding binding;
	private SubmitViewModel viewModel;

	/**
	 * Null or empty input gives the none text. Otherwise the name shown is the first category in
	 * cache order whose id is selected, not the first selected id; for example three ids whose
	 * first cached match is Sales give Sales, +2. If no selected id is in the cache, the none text
	 * is returned even though the count is nonzero.
	 */
	public static CharSequence buildSummaryText(Context context, @Nullable Collection<Long> selectedIds) {
		int count = selectedIds != null ? selectedIds.size() : 0;
		if (count == 0) {
			return context.getString(R.string.submit_selection_none);
		}
		DsApiCategory firstCategory = findFirstCategory(selectedIds);
		if (firstCategory == null) {
			return context.getString(R.string.submit_selection_none);
		}
		if (count == 1) {
			return firstCategory.name;
		}
		// Locale.US keeps the count in ASCII digits whatever the device locale.
		return String.format(Locale.US, "%1$s, +%2$d", firstCategory.name, count - 1);
	}

	/**
	 * Returns null when the cache has no category list yet or none of its ids is in the
	 * collection.
	 */
	private static DsApiCategory findFirstCategory(@NonNull Collection<Long> ids) {
		List<DsApiCategory> categories = CategoryCache.getInstance().getCategories();
		if (categories != null) {
			for (DsApiCategory category : categories) {
				if (ids.contains(category.id))
					return category;
			}
		}
		return null;
	}

	@Override
	protected String getBackTag() {
		return SubmitPostFragment.POST_FRAGMENT_TAG;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(SubmitViewModel.class);
		TagCache.getInstance().observeTags(getLifecycle(), s -> onTagsLoaded(s));
		CategoryCache.getInstance().observeCategories(getLifecycle(), s -> onCategoriesLoaded(s));
		getSubmitActivity().hideKeyboard(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes straight to the post screen instead of being handled by the base class.
		if (item.getItemId() == android.R.id.home) {
			showSubmitFragment(SubmitPostFragment.POST_FRAGMENT_TAG, null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The raw Set is passed on unchecked as a Collection<Long>.
	 */
	private void onCategoryIdsChanged(Set ids) {
		updateCategorySummary(ids);
	}

	private void onTagIdsChanged(Set<String> tagNames) {
		updateTagSummary(tagNames);
	}

	private static SubmitPostActivity.BaseSubmitFragment createTagsFragment() {
		return new SubmitTagsFragment();
	}

	private static SubmitPostActivity.BaseSubmitFragment createCategoriesFragment() {
		return new SubmitCategoriesFragment();
	}

	private void onTagsLoaded(DsApiPostTags tags) {
		observeTags(tags);
	}

	private void onCategoriesLoaded(DsApiCategories categories) {
		observeCategories(categories);
	}

	/**
	 * The loaded tags are not read; only the cache's enabled state decides whether the flag is set
	 * and selection is observed.
	 */
	private void observeTags(DsApiPostTags tags) {
		if (TagCache.getInstance().isEnabled()) {
			tagsEnabled.set(true);
			TagCache.getInstance().observeSelection(getLifecycle(), s -> onTagIdsChanged(s));
		}
	}

	private void observeCategories(DsApiCategories categories) {
		if (CategoryCache.getInstance().isEnabled()) {
			categoriesEnabled.set(true);
			CategoryCache.getInstance().observeSelection(getLifecycle(), s -> onCategoryIdsChanged(s));
		}
	}

	/**
	 * The tag names argument is ignored; the text is built from the cache's current selection.
	 */
	private void updateTagSummary(Set<String> tagNames) {
		tagsSummary.set(viewModel.buildTagsText(getContext(), TagCache.getInstance().getSelectedTags()));
		invalidateMenu();
	}

	private void updateCategorySummary(Collection<Long> categoryIds) {
		categoriesSummary.set(buildSummaryText(getContext(), categoryIds));
		invalidateMenu();
	}

	public ObservableBoolean getCategoriesEnabledFlag() {
		return categoriesEnabled;
	}

	public ObservableBoolean getTagsEnabledFlag() {
		return tagsEnabled;
	}

	public ObservableField<CharSequence> getTagSummary() {
		return tagsSummary;
	}

	public ObservableField<CharSequence> getCategorySummary() {
		return categoriesSummary;
	}

	/**
	 * Returns null when the checkbox is not visible, so callers can tell a hidden box from an
	 * unchecked one.
	 */
	public Boolean getCheckboxValue() {
		return (binding.optionCheckbox.getVisibility() == View.VISIBLE) ? binding.optionCheckbox.isChecked() : null;
	}

	public void openCategories() {
		showSubmitFragment(SubmitCategoriesFragment.TAG, () -> createCategoriesFragment());
	}

	public void openTags() {
		showSubmitFragment(SubmitTagsFragment.TAGS_FRAGMENT_TAG, () -> createTagsFragment());
	}

	@Override
	@NonNull
	protected ActionState createMenuState() {
		if (SubmitOperationCache.getInstance().getState() == SubmitOperationTypes.SubmitOperation.OpStarted) {
			return new ActionState(R.id.menu_submit_progress, true);
		} else {
			boolean isAuthorized = !SessionManager.getInstance().isReadOnly();
			// Tags and categories each block posting only when enabled, required and empty; if
			// neither is required, the post counts as valid.
			boolean isPostValid = true;
			boolean tagsValid = !TagCache.getInstance().isEnabled() || SubmitConfig.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Required || !TagCache.getInstance().getSelectedTags().isEmpty();
			boolean categoriesValid = !CategoryCache.getInstance().isEnabled() || SubmitConfig.getCategorizationPermission() != DsApiEnums.AllowOrRequireEnum.Required || !CategoryCache.getInstance().getSelectedIds().isEmpty();
			isPostValid = tagsValid && categoriesValid;
			isAuthorized = isAuthorized & isPostValid;
			return new ActionState(SubmitConfig.getPostMenuId(), isAuthorized);
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = SubmitSettingsBinding.inflate(inflater, container, false);
		// Gives the layout access to this fragment's getters and open methods.
		binding.setFragment(this);
		binding.setViewModel(viewModel);
		return binding.getRoot();
	}
}
