/*
 * Renders a preview of the post being submitted, with tappable description, category, target and
 * tag fields that each open their own editor fragment. It shares the activity-scoped
 * SubmitViewModel with the other submit screens and reads the TagCache, ImageSelectionCache and
 * SubmitOperationCache singletons. onCreate fetches the view model and registers the image and
 * post-change observers. onCreateView then inflates the layout, measures the image width, binds
 * the post and binds the three selection fields. Each observed selection change rewrites one
 * field's text and invalidates the menu, so createMenuState re-decides whether the submit action
 * is enabled.
 */
package com.garlevio.android.voicestorm.submit;

import app.net.SessionManager;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationTypes;
import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import app.binding.SubmitPreviewBinding;
import app.util.ViewUtils;
import viewmodel.SubmitViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubmitPreviewFragment extends SubmitPostActivity.BaseSubmitFragment {
	/**
	 * Passed to the category, tag and target editors as their back tag, so those screens return to
	 * this preview.
	 */
	public static final String PREVIEW_FRAGMENT_TAG = SubmitPreviewFragment.class.getName() + ".FRAGMENT_TAG";
	private SubmitViewModel viewModel;
	/**
	 * Maximum image width in pixels, measured in onCreateView and reused by onPostUpdated so a
	 * rebind keeps the same width; it stays 0 until onCreateView runs.
	 */
	private int imageScale;
	private SubmitPreviewBinding binding;
	/**
	 * Copied from the post by bindPost and read by showImages, so showImages needs bindPost to
	 * have run before it gets a non-null list, since ArticleTypeEnum.valueOf throws for a name
	 * that is not an enum constant.
	 */
	private String postType;

	public static SubmitPreviewFragment newInstance() {
		return new SubmitPreviewFragment();
	}

	/**
	 * Sets the current category text, observes the view model's categories against the view
	 * lifecycle, then requests sub-counts for the categories already selected.
	 */
	private void bindCategoryField() {
		binding.categoriesField.setText(viewModel.getCategoriesText(getContext()), TextView.BufferType.SPANNABLE);
		binding.categoriesField.setOnClickListener(v -> openCategories(v));

		viewModel.getCategories().observe(getViewLifecycleOwner(), s -> refreshCategoriesText(s));
		submitCategoryIds();

		binding.categoryCountsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onCategoryLimitToggled(buttonView, isChecked));
	}

	private void submitCategoryIds() {
		// Passes a new list built from the selected ids, so later edits to the selected set do not
		// change what was requested.
		SubmitConfig.loadCategorySubCounts(copyIds(viewModel.getSelectedCategoryIds()), getSubmitActivity(), null, null);
	}

	/**
	 * Only widens the type, so the lambda in openCategories yields the BaseSubmitFragment that
	 * showSubmitFragment expects.
	 */
	private static SubmitPostActivity.BaseSubmitFragment asBaseFragment(SubmitManagerCategoriesFragment category) {
		return category;
	}

	/**
	 * Each Long is unboxed and reboxed, so a null id would throw a NullPointerException; list
	 * order follows the set's iteration order.
	 */
	private List<Long> copyIds(Set<Long> categoryIds) {
		List<Long> ids = new ArrayList<>();
		for (long id : categoryIds) {
			ids.add(id);
		}
		return ids;
	}

	///////////////////////////////////////////////////////////
	//
	//   click event handlers
	//
	///////////////////////////////////////////////////////////
	private void onCategoryLimitToggled(CompoundButton buttonView, boolean isChecked) {
		// Warns only when the box is being turned on while the current counts already exceed the
		// limit; turning it off never shows the dialog.
		if (isChecked && viewModel.categoryCounts.exceedsLimit) {
			GenericDialogFragment gdf = GenericDialogFragment.newInstance(null, getString(R.string.submit_category_counts_exceed_limit), null);
			gdf.setPositiveText(getString(R.string.ok));
			gdf.setDismissOnPositive(true);
			gdf.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
		}
		// Runs whether or not the warning was shown, so the view model records the checked state
		// even when the limit is exceeded.
		viewModel.onCategoryCountsChecked(buttonView, isChecked);
	}

	private void openCategories(View v) {
		SubmitManagerCategoriesFragment fragment = SubmitManagerCategoriesFragment.newInstance();
		Bundle bundle = new Bundle();
		// Tells the categories editor which fragment to go back to.
		bundle.putString("BACK_FRAGMENT_TAG", PREVIEW_FRAGMENT_TAG);
		fragment.setArguments(bundle);
		// The fragment and its arguments are built before this call; the lambda only hands back
		// that one instance.
		showSubmitFragment(SubmitManagerCategoriesFragment.fragmentTag, () -> asBaseFragment(fragment));
	}

	private void openEditDescription(View v) {
		showSubmitFragment(EditDescriptionFragment.TAG, () -> EditDescriptionFragment.newInstance());
	}

	private void openTagsEditor(View v) {
		showSubmitFragment(SubmitManagerTagFragment.fragmentTag, () -> createTagsFragment());
	}

	private static SubmitPostActivity.BaseSubmitFragment createTagsFragment() {
		return SubmitManagerTagFragment.newInstance(PREVIEW_FRAGMENT_TAG);
	}

	/**
	 * Unlike categories and targets, tag selection is observed through TagCache with the
	 * fragment's lifecycle rather than the view lifecycle.
	 */
	public void bindTagsField() {
		binding.tagsField.setText(viewModel.getTagsText(getContext()), TextView.BufferType.SPANNABLE);
		binding.tagsField.setOnClickListener(v -> openTagsEditor(v));

		TagCache.getInstance().observeSelection(getLifecycle(), s -> refreshTagsText(s));
	}

	private static SubmitPostActivity.BaseSubmitFragment createTargetsFragment() {
		return SubmitTargetsFragment.newInstance(PREVIEW_FRAGMENT_TAG);
	}

	private void openTargetsEditor(View v) {
		showSubmitFragment(SubmitTargetsFragment.FRAGMENT_TAG, () -> createTargetsFragment());
	}

	public void bindTargetsField() {
		binding.targetsField.setText(viewModel.getTargetsText(getContext()), TextView.BufferType.SPANNABLE);
		binding.targetsField.setOnClickListener(v -> openTargetsEditor(v));

		viewModel.getTargets().observe(getViewLifecycleOwner(), s -> refreshTargetsText(s));
	}

	/**
	 * The set argument is ignored; counts are recomputed first so the rebuilt text reflects them,
	 * and invalidateMenu makes createMenuState re-check validity.
	 */
	private void refreshCategoriesText(Set set) {
		viewModel.updateCategoryCounts();
		binding.categoriesField.setText(viewModel.getCategoriesText(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	private void refreshTagsText(Set set) {
		binding.tagsField.setText(viewModel.getTagsText(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	private void refreshTargetsText(Set set) {
		binding.targetsField.setText(viewModel.getTargetsText(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	@Override
	protected void setupToolbar() {
		getSubmitActivity().setNavigationIconWithDescription(R.drawable.ic_arrow_back, R.string.close_image_description);
		super.setupToolbar();
	}

	@Override
	protected String getBackTag() {
		return ManagerSubmitPostFragment.FRAGMENT_TAG;
	}

	@Override
	@NonNull
	protected ActionState createMenuState() {
		// While a submit is running, the menu shows only the progress item and the progress bar is
		// made visible.
		if (SubmitOperationCache.getInstance().getState() == SubmitOperationTypes.SubmitOperation.OpStarted) {
			binding.submitProgress.setVisibility(View.VISIBLE);
			return new ActionState(R.id.menu_submit_progress, true);
		} else {
			// A read-only session can never submit, whatever the post's validity.
			boolean isAuthorized = !SessionManager.getInstance().isReadOnly();
			boolean isPostValid = false;
			if (viewModel.getManagerMode().get()) {
				// Tags block submission only when tagging is enabled, required and empty; for
				// example enabled plus Required with zero selected tags gives false and disables
				// submit.
				boolean tagsValid = !TagCache.getInstance().isEnabled() || SubmitConfig.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Required || !TagCache.getInstance().getSelectedTags().isEmpty();
				isPostValid = viewModel.isManagerPostValid() && tagsValid;
			} else {
				// Outside manager mode only the title and body are checked.
				isPostValid = viewModel.isTitleValid() && viewModel.isBodyValid();
			}
			// Both operands are already computed, so the non-short-circuit & gives the same result
			// as &&.
			isAuthorized = isAuthorized & isPostValid;
			return new ActionState(SubmitConfig.getManagerSubmitMenuId(), isAuthorized);
		}
	}

	@Override
	protected void goBack() {
		// The preview is removed before the base class navigates to getBackTag; commit schedules
		// the removal rather than running it at once.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.remove(this).commit();
		super.goBack();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSubmitActivity().hideKeyboard(null);
		// Scoped to the activity, so this is the same instance the other submit fragments edit.
		viewModel = ViewModelProviders.of(getActivity()).get(SubmitViewModel.class);
		ImageSelectionCache.getInstance().observeImages(getLifecycle(), this::showImages);
		// Observed with the fragment as owner, so a post change rebinds the preview through
		// onPostUpdated.
		viewModel.getPostChanges().observe(this,
			(String s) -> onPostUpdated(s)
		);
	}

	/**
	 * The text is ignored; the whole post is rebound with the stored width, then images are
	 * reapplied because bindPost may have set a video or single image on the media view.
	 */
	private void onPostUpdated(String postText) {
		bindPost(viewModel.getPost(), imageScale);
		showImages(ImageSelectionCache.getInstance().getImages());
	}

	private void bindPost(final DsApiPost post, int imageMaxWidthPx) {
		binding.postPreview.bindPost(post, imageMaxWidthPx);
		postType = post.postType;

		binding.descriptionField.setAccentColor(VoiceStormApp.appContext.getThemeColor());
		binding.descriptionField.setOnClickListener(v -> openEditDescription(v));

		// A video source wins over an image URI; with neither, the media view keeps whatever
		// showImages last set.
		if (viewModel.getVideoSource() != null) {
			binding.postPreview.mediaView.setVideoUri(
					viewModel.getVideoSource().getUri());

		} else if (viewModel.getImageUri() != null) {
			binding.postPreview.mediaView.setImageUri(
					viewModel.getImageUri());
		}
	}

	/**
	 * Shows a single image or an image gallery depending if there is more than one image
	 */
	public void showImages(@Nullable List<Uri> uriList) {
		// An empty list hides the media only when there is no attachment and no image URI; a null
		// list always hides it.
		if (uriList != null && uriList.size() == 0) {
			if (viewModel.getAttachment() == null && viewModel.getImageUri() == null)
				binding.postPreview.mediaView.setVisibility(View.GONE);
		} else if (uriList != null && uriList.size() == 1) {
			binding.postPreview.mediaView.setVisibility(View.VISIBLE);
			binding.postPreview.mediaView.setImageUri(uriList.get(0));
		} else if (uriList != null) {
			binding.postPreview.mediaView.setVisibility(View.VISIBLE);
			// More than one image shows a gallery at half the screen height, e.g. a 1920 pixel
			// tall screen gives a 960 pixel gallery.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (getResources().getDisplayMetrics().heightPixels) / 2);
			binding.postPreview.mediaView.setLayoutParams(params);
			binding.postPreview.mediaView.setImageGallery(uriList);
		} else {
			binding.postPreview.mediaView.setVisibility(View.GONE);
		}
		// Reached for every non-null list, empty ones included; Video posts get the foreground
		// icon over the media.
		if (uriList != null && DsApiEnums.ArticleTypeEnum.valueOf(postType) == DsApiEnums.ArticleTypeEnum.Video) {
			binding.postPreview.mediaView.setForegroundIcon();
		}

	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Not attached here; the fragment manager adds the returned root.
		binding = SubmitPreviewBinding.inflate(inflater, container, false);
		binding.setViewModel(viewModel);
		CompoundButtonCompat.setButtonTintList(binding.optionCheckbox, ViewUtils.createTintList(binding.getRoot().getContext(), VoiceStormApp.appContext.getThemeColor()));
		CompoundButtonCompat.setButtonTintList(binding.categoryCountsCheckbox, ViewUtils.createTintList(binding.getRoot().getContext(), VoiceStormApp.appContext.getThemeColor()));
		// Measured before bindPost, which needs the width, and kept for later rebinds.
		imageScale = getSubmitActivity().getImageMaxWidth(binding.postPreview, container);

		// Binding the post first sets postType before any later image update reads it.
		bindPost(viewModel.getPost(), imageScale);

		bindCategoryField();
		bindTargetsField();
		bindTagsField();
		return binding.getRoot();
	}
}
