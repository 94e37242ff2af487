/*
 * Lists the available tags from TagCache as checkbox rows bound to the activity-scoped
 * TagViewModel. The done action is enabled only when tags are optional or at least one is
 * selected. Observers added in onViewCreated rebuild the rows when tags load, clear them on a load
 * error, and invalidate the menu when the selection changes.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.enterprise.iamvz.R;

import app.binding.TagItemBinding;
import viewmodel.TagViewModel;

import java.util.Collection;
import java.util.Set;

public class SubmitTagsFragment extends SubmitPostActivity.SubmitListFragment {
	public static final String TAGS_FRAGMENT_TAG = SubmitTagsFragment.class.getName() + ".FRAGMENT_TAG";
	private TagViewModel tagsViewModel;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tagsViewModel = ViewModelProviders.of(getActivity()).get(TagViewModel.class);
	}

	@Override
	protected void setupToolbar() {
		super.setupToolbar();
		getSubmitActivity().setTitle(R.string.submit_tags);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TagCache.getInstance().observeTags(getLifecycle(), s -> onTagsChanged(s));
		TagCache.getInstance().observeErrors(getLifecycle(), s -> onTagsFailed(s));
		TagCache.getInstance().observeSelection(getLifecycle(), s -> onSelectionChanged(s));
	}

	@Override
	@NonNull
	protected ActionState createMenuState() {
		// Unlike the other submit screens, this does not check whether tagging is enabled; for
		// example Required with no selection disables done.
		boolean tagsOK = SubmitConfig.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Required || !TagCache.getInstance().getSelectedTags().isEmpty();
		return new ActionState(R.id.menu_submit_done, tagsOK);
	}

	private void onTagsChanged(DsApiPostTags tags) {
		renderTags(tags);
	}

	private void onTagsFailed(DsApiResponse response) {
		showTagsError(response);
	}

	private void onSelectionChanged(Set ids) {
		invalidateMenu();
	}

	private void showTagsError(DsApiResponse<?> response) {
		Log.e("SubmitTagsFragment", "onError: response: " + response);
		// Clears existing rows so stale tags are not shown after a failed load.
		binding.container.removeAllViews();
	}

	/**
	 * The argument is ignored and the cache's available tags are read; rows are cleared first so a
	 * reload does not duplicate them, and a null collection leaves the list empty.
	 */
	private void renderTags(DsApiPostTags tags) {
		binding.container.removeAllViews();
		TagCache cache = TagCache.getInstance();
		Collection<DsApiPostTag> searchResults = cache.getAvailableTags();
		if (searchResults != null) {
			for (DsApiPostTag tag : searchResults) {
				// attachToParent true adds each row to the container directly.
				TagItemBinding itemBinding = TagItemBinding.inflate(LayoutInflater.from(getContext()), binding.container, true);
				itemBinding.setPostTag(tag);
				itemBinding.setViewModel(tagsViewModel);
				// The checkbox starts from the cache's current selection state for that tag.
				itemBinding.tagCheckbox.setChecked(cache.isSelected(tag));
			}
		}
	}
}
