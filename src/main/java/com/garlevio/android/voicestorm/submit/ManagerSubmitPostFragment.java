/*
 * Drives the post-composing screen of the submit flow. It collects a title, a formatted body, one
 * image, several images, one video or an imported link, plus documents, categories, targets and
 * tags, and hands them to a SubmitViewModel shared through the hosting activity. Pickers and
 * dialogs answer through fragment callbacks created by method name. Image selections return
 * through ImageSelectionCache and link imports through ImportCache, both observed from onCreate.
 * Typing or pasting a URL into the body moves it to the link field and starts an import, whose
 * response fills the title and a pager of candidate images. Videos go through the VideoCompressor
 * singleton, which this fragment is registered with only between onStart and onStop.
 */
package com.garlevio.android.voicestorm.submit;

import media.MediaUtils;
import media.PostDraft;
import video.VideoCompressor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ImportCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationTypes;
import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.enterprise.iamvz.R;

import app.binding.FragmentManagerSubmitPostBinding;
import app.binding.ImageGalleryFiveBinding;
import app.binding.ImageGalleryThreeBindingBase;
import app.binding.ImageGalleryTwoBinding;
import app.binding.IncludeImageGalleryFourBinding;
import app.binding.IncludeSingleMediaBinding;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.net.ResponseUtils;
import app.net.SessionManager;
import app.ui.BundleBuilder;
import app.util.ErrorMessages;
import app.util.MediaFileUtils;
import app.util.Utilities;
import app.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import viewmodel.SubmitViewModel;

/**
 * Implements the compressor listener to receive progress, results and errors, and the two
 * DocumentsView listeners for document deletion and upload retry.
 */
public class ManagerSubmitPostFragment extends SubmitPostActivity.BaseSubmitFragment
        implements VideoCompressor.CompressListener, DocumentsView.DocumentEventListener, DocumentsView.EventListener, View.OnClickListener  {
    /**
     * Handed to the newInstance factories of the image picker, tag and target fragments, and
     * stored under BACK_FRAGMENT_TAG for the categories fragment.
     */
    public static final String FRAGMENT_TAG = ManagerSubmitPostFragment.class.getName() + ".FRAGMENT_TAG";
    private FragmentManagerSubmitPostBinding binding;
    /**
     * Single attached image. It is set once Glide delivers the image in showImage, and by
     * refreshAttachmentGrid for a one-image selection. It is cleared when a video or several
     * images take over, and written to saved state in onSaveInstanceState.
     */
    private Uri imageUri;
    /**
     * Accepted multi-image selection, in order. It holds only files within the 5242880-byte limit,
     * and its size picks the gallery layout in refreshAttachmentGrid.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Non-null while a video is attached. onPickCameraBranch, onRemoveMedia and replaceVideo test
     * it to decide whether to ask before replacing media.
     */
    private Uri videoUri = null;
    private SubmitViewModel viewModel;
    private IncludeSingleMediaBinding imageBinding;
    /**
     * Full imported title while the title box shows a truncated form, or null when no truncation
     * is in effect. getTitleText prefers it while the box is unfocused.
     */
    private CharSequence savedTitle;
    /**
     * Read once when the fragment is constructed. It tints the icons of the category, target and
     * tag fields.
     */
    private Integer accentColor = VoiceStormApp.appContext.getThemeColor();
    /**
     * Formatting toggles for the body. The TextWatcher in onCreateView reads them after every
     * edit.
     */
    private boolean boldOn, italicOn, underlineOn;

    /**
     * Compression progress. onCompressProgress writes the compressor's value, onCompressVideo sets
     * it to 100 and a compression error resets it to 0.
     */
    ObservableInt uploadProgress = new ObservableInt(0);
    /**
     * Factor from candidate-image pixels to pager pixels. populateImport computes it before
     * rebuilding the pager, so addCandidateImageView sizes every page with the current import's
     * scale.
     */
    private float imageScale;

    /**
     * Builds one pager page. Glide loads the image asynchronously, and the view is added at the
     * candidate's declared size times imageScale: a 400×300 candidate with scale 0.5 is added at
     * 200×150.
     */
    @NonNull
    private View addCandidateImageView(ViewGroup viewGroup, int position, DsApiPostCandidateImage candidateImage) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this)
                .load(Uri.parse(candidateImage.url))
                .into(view);
        viewGroup.addView(view, Math.round(imageScale * candidateImage.width), Math.round(imageScale * candidateImage.height));
        return view;
    }

    /**
     * Shows an extracted URL in the link field, coloured as a link only when SubmitConfig accepts
     * it. Stage 1 is set first, and handleTypedLink raises it to 2 and starts an import only for a
     * valid URL.
     */
    private void showLinkText(@Nullable CharSequence linkText) {
        viewModel.getStage().set(1);
        binding.linkText.setText(linkText);
        binding.linkText.setTextColor(ContextCompat.getColor(getContext(),
                SubmitConfig.isValidUrl(linkText) ? R.color.link : R.color.black));
        handleTypedLink(linkText);
    }

    /**
     * Checks the compressed file against VideoCompressor's limit. Over the limit, the size is
     * reported in whole megabytes by integer division: a maxSize of 104857600 bytes shows 100.
     * Dismissing that dialog finishes the activity. Within the limit, the compressed file goes to
     * startVideoCompression, which wraps it as a file draft and loads its thumbnail, so the view
     * model then points at the compressed copy.
     */
    private void handleCompressedVideo(Uri originalVideoUri, File compressedVideo) {
        long originalFileSize = MediaFileUtils.getFileSize(getContext(), originalVideoUri);
        long compressedFileSize = compressedVideo.length();
        long maxSize = VideoCompressor.getMaxVideoSize();
        Log.i("SubmitPostFragment", "onCompressVideo: " +
                "original file: " + originalFileSize + " bytes, " +
                "compressed to: " + compressedFileSize + " bytes, " +
                "max: " + maxSize);
        if (maxSize < compressedFileSize) {
            // compression didn't bring the file under the limit
            int maxSizeMb = (int) (maxSize / 1048576L);
            GenericDialogFragment.showErrorWithCallback(getActivity(),
                    getString(R.string.submit_post_error_video_size_exceeded, maxSizeMb),
                    null,
                    false,
                    createFragmentCallback("onErrorDismissed"));
        } else {
            startVideoCompression(compressedVideo);
        }
    }

    /**
     * Handles the response ImportCache delivers for a link import. On success it moves to stage 3,
     * marks the post as an upload and allows social posting only when the provider is not a social
     * one. Provider posts also hide the documents area before the form is filled. On failure the
     * stage drops back to 1, and the generic import dialog appears only if the helper activity did
     * not already show the API errors.
     */
    private void handleImportResponse(DsApiResponse<DsApiPostImport> response) {
        if (ResponseUtils.isSuccessful(response)) {
            viewModel.getStage().set(3);
            viewModel.setUploadFlag(true);
            viewModel.getSocialPostEnabled().set(!response.result.isSocialPostProvider);

            if (ChannelFormatter.isProviderPost(response.result.provider)) {
                viewModel.setProviderPost();
                binding.documentsView.setVisibility(View.GONE);
            }

            populateImport(response.result);
        } else {
            viewModel.getStage().set(1);
            if (!getHelperActivity().showApiErrors(false, null, null, response.error)) {
                showImportError(response, createFragmentCallback("onErrorImportLink"));
            }
        }
        // Runs after either branch, so the cache is emptied whether the import succeeded or
        // failed.
        ImportCache.getInstance().clear();
    }

    /**
     * Returns the form to its initial text-or-link state: stage 0, social posting and sharing on,
     * no import, no tags, and empty title and body. Attached media, imageUris and videoUri are
     * left untouched; clearForm handles those. The keyboard is reopened only when the view focused
     * after the reset is an edit text.
     */
    private void resetSubmitForm() {
        viewModel.getStage().set(0);
        viewModel.getSocialPostEnabled().set(true);
        viewModel.setUploadFlag(false);
        viewModel.getPostImport().set(null);
        viewModel.getShareable().set(true);
        savedTitle = null;
        TagCache.getInstance().setTags(null);
        binding.titleEdit.setText(null);
        binding.titleEdit.requestFocus();
        binding.bodyEdit.setText(null);
        setDescriptionHint(getDescriptionHintRes());
        // Re-setting the adapter makes the pager rebuild its pages now that the import is gone.
        refreshPagerAdapter();

        View focusedView = binding.getRoot().findFocus();
        if (focusedView instanceof AppCompatEditText)
            getHelperActivity().showKeyboard(focusedView);
    }

    /**
     * Replaces the multi-image selection. Files over 5242880 bytes are dropped, and a single size
     * dialog is shown however many were dropped: 4 picked with 1 too large keeps 3 and shows one
     * dialog. The filtered list is written back to ImageSelectionCache so the cache holds only the
     * accepted images. Adding more is turned off only when exactly 16 images were accepted.
     */
    private void setSelectedImages(List<Uri> selectedImages) {
        videoUri = null;
        imageUris.clear();
        // Media type 3 marks a multi-image attachment, and onClickAttachedMedia opens the view-all
        // screen for it. With a single image, showImage sets type 1 once Glide has loaded it.
        viewModel.getMediaType().set(3);
        for (Uri uri : selectedImages) {
            if (5242880L < MediaFileUtils.getFileSize(getContext(), uri)) {
                continue;
            }
            imageUris.add(uri);
        }
        if (imageUris.size() != selectedImages.size()) {
            // at least one image was too big
            showImageSizeError();
        }
        ImageSelectionCache.getInstance().setImages(imageUris);
        refreshAttachmentGrid();
        if (imageUris.size() == 16) {
            viewModel.getCanAddImages().set(false);
        } else {
            viewModel.getCanAddImages().set(true);
        }
    }

    /**
     * Opens the video picker. The result arrives at onPickVideo, the same method that receives
     * recorded videos.
     */
    private void launchVideoPicker() {
        FragmentCallback callback = createFragmentCallback("onPickVideo");
        UploadTaskFragment.getOrCreate(getFragmentManager()).pickVideo(callback);
    }

    /**
     * Starts compression only when none is running and the compressor reports that this source
     * needs it. A compressed file already in the cache directory under
     * VideoCompressor.getCompressedName is reused when it is non-empty and goes straight to the
     * size check. A zero-length file is deleted before compression writes it again. An empty name
     * starts no compression at all.
     */
    private void compressVideoIfNeeded(@NonNull Uri uri, @NonNull MediaUtils info) {
        VideoCompressor videoCompressor = VideoCompressor.getInstance();
        if (videoCompressor.isCompressing()) {
            return;
        }
        if (VideoCompressor.needsCompression(getContext(), uri, info)) {
            String compressedName = VideoCompressor.getCompressedName(uri);
            if (!TextUtils.isEmpty(compressedName)) {
                File savedFile = new File(getContext().getCacheDir(), compressedName);

                if (savedFile.exists()) {
                    if (0 < savedFile.length()) {
                        // compressed video already exists
                        handleCompressedVideo(uri, savedFile);
                        return;
                    } else {
                        savedFile.delete();
                    }
                }

                // The activity's session id passed here is the same one used by every
                // cancelCompression call in this fragment.
                videoCompressor.startCompression(getSubmitActivity().getSessionId(), getContext(), uri, info, savedFile);
            }
        }
    }

    /**
     * Offers only a cancel button, so it just informs the user and needs no callback.
     */
    private void showImageSizeError() {
        new AlternativeDialogFragment.Builder()
                .setMessageRes(R.string.submit_post_error_image_size_exceeded)
                .setNegativeRes(R.string.cancel)
                .show(getFragmentManager());
    }

    /**
     * Reports whether an edit switched the whole text between empty and non-empty. When a
     * one-element array is given, it writes true into result[0] for non-empty to empty and false
     * for empty to non-empty. The change must start at 0 and reach the end of the text. Clearing 5
     * characters gives start 0, before 5, count 0 and length 0, so it returns true with result[0]
     * true. Pasting "abc" into an empty box gives start 0, before 0, count 3 and length 3, so it
     * returns true with result[0] false. Typing a letter after "ab" has start 2 and returns false.
     */
    private static boolean isEmptyTextChange(CharSequence s,
                                             int start,
                                             int before,
                                             int count,
                                             boolean[] result) {
        int len = s.length();

        if ((0 == start) && ((start + count) == len)) {
            if ((0 == len) && (0 < before)) {
                if ((null != result) && (1 == result.length)) {
                    result[0] = true;
                }
                return true;
            }
            if ((0 < len) && (0 == before)) {
                if ((null != result) && (1 == result.length)) {
                    result[0] = false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the form from an import. A title is applied only when the import has one and the title
     * box is empty. For a title over 80 characters, the box's length limit is lifted. A focused
     * box then shows the full title, while an unfocused box shows the first 80 characters through
     * the truncated-title format. Candidate images size the pager and are sorted, then the pager
     * is rebuilt, a duplicate warning may appear and sharing follows the blacklist flag.
     */
    private void populateImport(@NonNull DsApiPostImport result) {
        viewModel.getPostImport().set(result);
        savedTitle = null;

        if ((null != result.tags) && !result.tags.isEmpty()) {
            // imported tags are not applied
        }

        if (!TextUtils.isEmpty(result.title) && (0 == binding.titleEdit.length())) {
            if ((80 < result.title.length())) {
                ViewUtils.setMaxLength(binding.titleEdit, Integer.MAX_VALUE);
                if (binding.titleEdit.hasFocus()) {
                    binding.titleEdit.setText(result.title);
                    binding.titleEdit.setSelection(0);
                } else {
                    // A 95-character title shows its first 80 characters through the format string
                    // while savedTitle keeps all 95. onTitleFocusChanged later swaps between the
                    // two forms.
                    String finalTitle = getString(R.string.submit_import_truncated_title_format, result.title.substring(0, 80));
                    binding.titleEdit.setText(finalTitle);
                    binding.titleEdit.setSelection(0);
                    savedTitle = result.title;
                }
            } else {
                // The 80-character limit is restored here because an earlier long import may have
                // lifted it.
                ViewUtils.setMaxLength(binding.titleEdit, 80);
                binding.titleEdit.setText(result.title);
                binding.titleEdit.setSelection(0);
            }
        }

        // The object was already stored in the view model above, so this change is visible through
        // getPostImport as well.
        result.largeImageAssetId = null;

        if ((null != result.candidateImages) && !result.candidateImages.isEmpty()) {
            // Available width is the real screen width minus the container's start and end margins
            // and both side panels. With margins of 16 and panels of 48, 1080 − (16 + 16) − 48 −
            // 48 leaves 952 px.
            DisplayMetrics metrics = Utilities.getRealDisplayMetrics(getContext());
            int imagePagerMaxWidth = metrics.widthPixels;

            // Width Container / MarginStart, MarginEnd
            ViewGroup.MarginLayoutParams imagePagerContainerLayoutParams = (ViewGroup.MarginLayoutParams) binding.imagePagerContainer.getLayoutParams();
            imagePagerMaxWidth -= (imagePagerContainerLayoutParams.getMarginStart() + imagePagerContainerLayoutParams.getMarginEnd());

            // Width of the side panels
            imagePagerMaxWidth -= binding.leftPanel.getLayoutParams().width;
            imagePagerMaxWidth -= binding.rightPanel.getLayoutParams().width;

            // Max height and max width
            int maxHeight = 0;
            int maxWidth = 0;
            // The widest and tallest values may come from different candidates. The scale is
            // derived from the widest, and the pager height is the tallest height times that
            // scale, rounded.
            for (int i = 0; i < result.candidateImages.size(); i++) {
                DsApiPostCandidateImage candidateImage = result.candidateImages.get(i);
                if (maxWidth < candidateImage.width) {
                    maxWidth = candidateImage.width;
                }
                if (maxHeight < candidateImage.height) {
                    maxHeight = candidateImage.height;
                }
            }

            imageScale = Utilities.computeScale(imagePagerMaxWidth, maxWidth);
            binding.imagePager.getLayoutParams().height = Math.round(maxHeight * imageScale);

            // Sorts widest first, so the pager opens on the widest candidate: widths 300, 800, 500
            // become 800, 500, 300. The sort runs after the scale is computed and reorders the
            // list held by the import itself.
            Collections.sort(result.candidateImages, (first, second) -> Integer.compare(second.width, first.width));
        }

        refreshPagerAdapter();

        if (result.isPotentialDuplicate) {
            showDuplicatePostWarning(createFragmentCallback("onPotentialDuplicateDialog"));
        }

        // Sharing is allowed unless the import reports the source as blacklisted. resetSubmitForm
        // turns it back on.
        viewModel.getShareable().set(!result.isSharingBlacklisted);
    }

    /**
     * Re-evaluates the menu state when the body switches between empty and non-empty.
     */
    private void onLinkStateChanged(boolean valid) {
        invalidateMenu();
    }

    /**
     * Mutates the drawable before tinting it, so other users of the same drawable resource keep
     * their colour. A null drawable passes through unchanged.
     */
    private Drawable tintRed(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable mutated = drawable.mutate();
        mutated.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_400), PorterDuff.Mode.SRC_ATOP);
        return mutated;
    }

    /**
     * Below Android 10, reading the gallery needs READ_EXTERNAL_STORAGE. Request code 50 is
     * matched in onRequestPermissionsResult, which opens the picker when the permission is
     * granted. From Android 10 on, the picker opens directly.
     */
    private void pickImageFromGallery() {
        resetDescriptionHint();
        // check for permission to read
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // permission isn't granted -- ask the user
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, 50);
        } else {
            // permission is granted -- launch gallery picker
            showSubmitFragment(ImagePickerFragment.TAG, ManagerSubmitPostFragment::createGalleryPickerFragment);
        }
    }

    /**
     * Starts video recording. The result also lands in onPickVideo.
     */
    private void launchVideoUpload() {
        FragmentCallback callback = createFragmentCallback("onPickVideo");
        UploadTaskFragment.getOrCreate(getFragmentManager()).recordVideo(callback);
    }

    /**
     * Returns the candidate image on the pager's current page, but only when the view model says a
     * candidate is in use. No import, an out-of-range position or an empty URL gives null, and
     * getPostUri then falls back to imageUri.
     */
    @Nullable
    private Uri getCurrentCandidateUri() {
        if (viewModel.getUseCandidateImage().get()) {
            DsApiPostImport importInfo = getImportedPost();
            if ((null != importInfo) && (null != importInfo.candidateImages) && !importInfo.candidateImages.isEmpty()) {
                int position = binding.imagePager.getCurrentItem();
                if ((0 <= position) && (position < importInfo.candidateImages.size())) {
                    DsApiPostCandidateImage candidateImage = importInfo.candidateImages.get(position);
                    if (!TextUtils.isEmpty(candidateImage.url)) {
                        Uri parsed = Uri.parse(candidateImage.url);
                        if (null != parsed)
                            return parsed;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows the selected categories and opens the category sheet on tap. The field re-renders on
     * every change to the view model's categories for as long as the view lives. Its icons are
     * tinted with the accent colour.
     */
    private void initCategoryField() {
        binding.toolbarInclude.categoryField.setText(viewModel.getCategoriesText(getContext()), TextView.BufferType.SPANNABLE);
        binding.toolbarInclude.categoryField.setOnClickListener(this::openManageCategory);
        viewModel.getCategories().observe(getViewLifecycleOwner(), this::onCategorySetChanged);
        Drawable[] drawables = binding.toolbarInclude.categoryField.getCompoundDrawables();
        for (Drawable currDrawable : drawables) {
            if (currDrawable != null) {
                currDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * An imported post's description is used as is in place of the typed body. Without an import,
     * the body and its bold, italic and underline spans are converted with Html.toHtml.
     */
    private String getDescriptionHtml() {
        DsApiPostImport importInfo = getImportedPost();
        if (null != importInfo) {
            return importInfo.description;
        }
        return Html.toHtml(binding.bodyEdit.getText());
    }

    /**
     * The combined description-or-link hint appears only at stage 0 with no media. Any later stage
     * or any attachment gets the plain description hint.
     */
    private int getDescriptionHintRes() {
        int hintRes;
        if ((0 == viewModel.getStage().get()) && (0 == viewModel.getMediaType().get())) {
            hintRes = R.string.submit_manager_edit_description_or_link_hint;
        } else {
            hintRes = R.string.submit_edit_description_hint;
        }
        return hintRes;
    }

    /**
     * A chosen candidate image takes precedence over a locally attached image.
     */
    private Uri getPostUri() {
        Uri postUri;
        postUri = getCurrentCandidateUri();
        if (null != postUri) {
            return postUri;
        }
        return imageUri;
    }

    /**
     * Pages the import's candidate images. Each page object is the ImageView itself, so
     * isViewFromObject compares by identity and destroyItem removes that view. The count is read
     * from the view model on every call and is 0 when no import is set.
     */
    private class CandidateImagePagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            int count;
            DsApiPostImport importInfo = getImportedPost();
            if ((null != importInfo) && (null != importInfo.candidateImages)) {
                count = importInfo.candidateImages.size();
            } else {
                count = 0;
            }
            return count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DsApiPostImport importInfo = getImportedPost();
            // Expects an import with candidates. The pager asks only for positions below getCount,
            // which is 0 otherwise.
            DsApiPostCandidateImage candidateImage = importInfo.candidateImages.get(position);
            View view = addCandidateImageView(container, position, candidateImage);
            // A long press opens the remove-image and remove-post options for the import's post
            // type.
            view.setOnLongClickListener(v -> onImageLongClick(importInfo, v));
            return view;
        }

        private boolean onImageLongClick(DsApiPostImport importInfo, View v) {
            showImportOptions(importInfo.getPostType());
            return true;
        }
    }

    /**
     * Re-setting the current adapter makes the pager drop and re-create its pages. The off-screen
     * limit keeps the pages built: 4 candidates give a limit of 3, and 0 or 1 candidates give the
     * minimum of 1.
     */
    private void refreshPagerAdapter() {
        PagerAdapter adapter = binding.imagePager.getAdapter();
        binding.imagePager.setAdapter(adapter);
        if (null != adapter) {
            binding.imagePager.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        }
    }

    private DsApiPostImport getImportedPost() {
        return viewModel.getPostImport().get();
    }

    /**
     * Reads what onSaveInstanceState wrote. A saved video URL is shown and checked for
     * compression. Only without a URL is a saved video file path reloaded, and only if that file
     * still exists. A saved image URI is restored independently, and a null bundle, as on first
     * creation, does nothing.
     */
    private void restoreFromBundle(@Nullable Bundle args) {
        if (null != args) {
            if (args.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
                Uri videoUrl = args.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
                if (null != videoUrl) {
                    // The URI form goes through showVideo, which also runs the compression check.
                    // The file form below is only reloaded as a draft, with no compression check.
                    showVideo(videoUrl, MediaUtils.from(PostDraft.fromUri(getContext(), videoUrl)));
                }
            } else if (args.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
                String videoPath = args.getString("com.garlevio.android.voicestorm.VideoPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        startVideoCompression(videoFile);
                    } else {
                        Log.w("SubmitPostFragment", "restoreInstanceState: file not found: " + videoFile);
                    }
                }
            }

            if (args.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
                Uri imageUri = args.getParcelable("com.garlevio.android.voicestorm.ImageUri");
                if (null != imageUri) {
                    showImage(imageUri);
                }
            }
        }
    }

    /**
     * For an imported title over 80 characters the box may hold a truncated form. While the box is
     * unfocused and a full title is saved, that full title is sent. A focused box already shows
     * the full text and is read directly.
     */
    private String getTitleText() {
        DsApiPostImport importInfo = getImportedPost();
        if ((null != importInfo) && !TextUtils.isEmpty(importInfo.title)) {
            if (80 < importInfo.title.length()) {
                if (binding.titleEdit.hasFocus() || TextUtils.isEmpty(savedTitle)) {
                    return binding.titleEdit.getText().toString();
                } else {
                    return savedTitle.toString();
                }
            }
        }
        return binding.titleEdit.getText().toString();
    }

    /**
     * Uses the AndroidX web-URL pattern to find links that were typed or pasted into the body.
     */
    private static Pattern getUrlPattern() {
        return PatternsCompat.AUTOLINK_WEB_URL;
    }

    /**
     * Sizes the single-media view within the short and long dimension limits and shows the
     * drawable. Animated drawables are started and tied to the lifecycle. Showing media returns
     * the stage to 0 and re-enables social posting, and a null drawable changes nothing.
     */
    private void showImagePreview(Uri imageUri, Drawable drawable) {
        if (drawable != null) {
            int shortSide = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            int longSide = getResources().getDimensionPixelSize(R.dimen.submit_image_long);

            sizeImageView(imageBinding.itemImage, drawable, shortSide, longSide);
            imageBinding.itemImage.setVisibility(View.VISIBLE);
            imageBinding.itemImage.setImageDrawable(drawable);

            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                animatable.start();
                // keeps the animation tied to the lifecycle
                getLifecycle().addObserver(new SubmitPostUtils.AnimatableStarter(animatable));
            }

            viewModel.getStage().set(0);
            viewModel.getSocialPostEnabled().set(true);
            invalidateMenu();
        }
    }

    private void disableUploadFlag() {
        viewModel.setUploadFlag(false);
    }

    /**
     * Replaces the attachment area with one image view pinned to all four edges of the attachment
     * layout. It is bound to the view model and to this fragment for clicks. The view needs a
     * generated id before ConstraintSet can connect it.
     */
    private void showImage(Uri imageUri) {
        binding.attachmentsLayout.removeAllViews();
        imageBinding = IncludeSingleMediaBinding.inflate(LayoutInflater.from(getContext()), binding.attachmentsLayout, true);
        ConstraintSet moveBox = new ConstraintSet();
        imageBinding.getRoot().setId(View.generateViewId());
        moveBox.clone(binding.attachmentsLayout);
        moveBox.connect(imageBinding.getRoot().getId(), ConstraintSet.LEFT, binding.attachmentsLayout.getId(), ConstraintSet.LEFT, 0);
        moveBox.connect(imageBinding.getRoot().getId(), ConstraintSet.RIGHT, binding.attachmentsLayout.getId(), ConstraintSet.RIGHT, 0);
        moveBox.connect(imageBinding.getRoot().getId(), ConstraintSet.TOP, binding.attachmentsLayout.getId(), ConstraintSet.TOP, 0);
        moveBox.connect(imageBinding.getRoot().getId(), ConstraintSet.BOTTOM, binding.attachmentsLayout.getId(), ConstraintSet.BOTTOM, 0);
        moveBox.applyTo(binding.attachmentsLayout);
        imageBinding.setMedia(viewModel);
        imageBinding.setFragment(this);

        // imageUri and media type 1 are set only once the image has loaded, so a failed load
        // leaves the previous values in place.
        Glide.with(this)
                .load(imageUri)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ManagerSubmitPostFragment.this.imageUri = imageUri;
                        viewModel.getMediaType().set(1);
                        showImagePreview(imageUri, resource);
                    }
                });

    }

    /**
     * An active format shows the red-tinted icon, an inactive one the plain resource.
     */
    private void updateFormatButton(AppCompatImageButton button, boolean on, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);

        if (on) {
            Drawable tinted = tintRed(drawable);
            button.setImageDrawable(tinted);
        } else {
            button.setImageDrawable(drawable);
        }
    }

    /**
     * Size an image view to fit the drawable within the given short and long side limits.
     */
    private void sizeImageView(ImageView imageView, Drawable drawable, int maxShort, int maxLong) {
        if (drawable != null) {
            // The view model computes the bounded size from the drawable's intrinsic size. A null
            // drawable leaves the layout unchanged.
            Size size = viewModel.getPreviewSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), maxShort, maxLong);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = size.getWidth();
            layoutParams.height = size.getHeight();
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only a URL that SubmitConfig accepts moves to stage 2 and starts an import. The response
     * comes back through the ImportCache observer to handleImportResponse.
     */
    private void handleTypedLink(@Nullable CharSequence linkText) {
        if (SubmitConfig.isValidUrl(linkText)) {
            viewModel.getStage().set(2);
            ImportCache.getInstance().importLink(linkText.toString());
        }
    }

    /**
     * Wraps a local file as a draft and loads its thumbnail, which also records it as the view
     * model's video source. It does not start compression itself.
     */
    private void startVideoCompression(File videoFile) {
        PostDraft postDraft = PostDraft.fromFile(videoFile);
        MediaUtils mediaInfo = MediaUtils.from(postDraft);

        loadVideoThumbnail(postDraft, mediaInfo);
    }

    /**
     * Also true before the view exists, so the menu stays disabled until a title is typed.
     */
    private boolean isTitleEmpty() {
        return ((null == binding) || (0 == binding.titleEdit.length()));
    }

    /**
     * Loads a thumbnail at the video's own width and height. Only when it arrives does the view
     * model receive the draft, its metadata and media type 2. The preview then shows the
     * thumbnail.
     */
    private void loadVideoThumbnail(PostDraft videoDraft, MediaUtils videoMetadata) {
        Glide.with(this)
                .load(videoDraft.getUri())
                .override(videoMetadata.getWidth(), videoMetadata.getHeight())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        Log.d("SimpleTarget", "onResourceReady: resource: " + SubmitPostFragment.describeDrawable(resource) + ", transition: " + transition);
                        viewModel.setVideoSource(videoDraft);
                        viewModel.setVideoMetadata(videoMetadata);
                        viewModel.getMediaType().set(2);
                        showImagePreview(videoDraft.getUri(), resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Replaces any images with a video. The single-media view is re-inflated, both image fields
     * are cleared and videoUri is set, then the thumbnail loads and compression is considered.
     */
    private void showVideo(Uri videoUri, MediaUtils videoDuration) {
        binding.attachmentsLayout.removeAllViews();
        imageBinding = IncludeSingleMediaBinding.inflate(LayoutInflater.from(getContext()), binding.attachmentsLayout, true);
        imageBinding.setMedia(viewModel);
        imageBinding.setFragment(this);

        imageUri = null;
        // Clears imageUris but not ImageSelectionCache; the remove-media dialog callbacks clear
        // the cache themselves.
        imageUris.clear();
        this.videoUri = videoUri;

        loadVideoThumbnail(PostDraft.fromUri(getContext(), videoUri), videoDuration);
        compressVideoIfNeeded(videoUri, videoDuration);
    }

    private void resetDescriptionHint() {
        setDescriptionHint(R.string.submit_edit_description_hint);
    }

    private void setDescriptionHint(int hintResource) {
        binding.bodyEdit.setVisibility(View.VISIBLE);
        binding.bodyEdit.setHint(getString(hintResource));
    }

    /**
     * Untyped receiver for ImportCache's observer, forwarding to the typed handler.
     */
    private void onImportResponse(DsApiResponse response){
        handleImportResponse(response);
    }

    /**
     * Shows the import error with an OK button. When the error data carries a duplicateId, a
     * second button offers to open that post. The id, or an empty string, is bound to the
     * callback, so onErrorImportLink receives it ahead of the button value.
     */
    private void showImportError(DsApiResponse<DsApiPostImport> response, Callback callback) {
        String message = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, response.error);
        Log.e("SubmitPostFragment", "showErrorImportLink: " + message);
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder()
                .setMessage(message)
                .setPositiveRes(R.string.ok)
                .setCallback(callback);

        String existingId = "";
        if (null != response.error) {
            existingId = ErrorMessages.getDataString(response.error.data, "duplicateId");
            if (!TextUtils.isEmpty(existingId)) {
                builder.setNegativeRes(R.string.submit_import_error_open_existing);
            }
        }
        callback.withArgs(existingId);
        builder.show(getFragmentManager());
    }

    /**
     * Observer for ImageSelectionCache. A null or empty list clears all images and sets type 0
     * unless a video is attached. More than one image clears the single imageUri. A list with the
     * same URIs as imageUris in any order is ignored: [a, b] followed by [b, a] changes nothing.
     * Because containsAll ignores counts, [a, a, b] also matches [a, b].
     */
    private void onImagesChanged(List<Uri> fetched) {
        if ((null == fetched) || fetched.isEmpty()) {
            ManagerSubmitPostFragment.this.imageUri = null;
            ManagerSubmitPostFragment.this.imageUris.clear();
            if (viewModel.getVideoSource() == null) {
                viewModel.getMediaType().set(0);
            }
            return;
        }
        if (1 < fetched.size()) {
            ManagerSubmitPostFragment.this.imageUri = null;
        }

        if (fetched.containsAll(ManagerSubmitPostFragment.this.imageUris)
                && ManagerSubmitPostFragment.this.imageUris.containsAll(fetched)) {
            // it's the same as before
            // skip adding since there are no changes
            return;
        }
        setSelectedImages(fetched);
    }

    /**
     * Chooses a layout by image count. One image goes through showImage, and 2 to 5 images use
     * their own galleries. Six or more use the five-image gallery with a +N overlay: 7 images show
     * five and "+2".
     */
    private void refreshAttachmentGrid() {
        binding.attachmentsLayout.removeAllViews();
        int imageCount = imageUris.size();
        switch (imageCount) {
            case 0:
                break;
            case 1: {
                // The one-image path sets imageUri here, before Glide has confirmed the load.
                imageUri = imageUris.get(0);
                showImage(imageUri);
            }
            break;
            case 2: {
                fillTwoImages(binding.attachmentsLayout, getContext(), imageUris);
            }
            break;
            case 3: {
                fillThreeImages(binding.attachmentsLayout, getContext(), imageUris);
            }
            break;
            case 4: {
                fillFourImages(binding.attachmentsLayout, getContext(), imageUris);
            }
            break;
            case 5: {
                fillFiveImages(binding.attachmentsLayout, getContext(), imageUris);
            }
            break;
            default: {
                fillMoreThanFiveImages(binding.attachmentsLayout, getContext(), imageUris);
            }
        }
    }

    /**
     * Finishes the activity after a fatal video dialog. handleCompressedVideo and
     * onCompressVideoError create this callback by name, so the name string and this method must
     * stay matched.
     */
    @CallbackKeep
    private void onErrorDismissed(Bundle args) {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * existingId is bound by showImportError, and btn is the dialog button. -2, Android's negative
     * button value, is the open-existing choice: it navigates to the existing post with this
     * screen as the up destination. -1, the positive value, is the OK button and resets the form.
     * Any other value does nothing.
     */
    @CallbackKeep
    private void onErrorImportLink(String existingId, int btn) {
        switch (btn) {
            case -2: {
                if (!TextUtils.isEmpty(existingId)) {
                    Bundle bundle = BundleBuilder.of()
                            .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.SubmitPost.name())
                            .putString("com.garlevio.android.voicestorm.PostId", existingId)
                            .getBundle();
                    ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.ViewPostFull, bundle);
                }
            }
            break;
            case -1: {
                resetSubmitForm();
            }
            break;
        }
    }

    /**
     * Handles the media branch dialog. Option 5 takes a photo, asking first to remove an attached
     * video. Option 7 records a video, asking first to remove an existing video or any images. The
     * option id is bound to each confirm callback so it runs the same action after removal.
     */
    @CallbackKeep
    private void onPickCameraBranch(int branchId) {
        switch (branchId) {
            case 5: {
                if (null == videoUri) {
                    launchImagePicker();
                } else {
                    Callback cb = createFragmentCallback("removeVideoDialogCallback");
                    cb.withArgs(5);
                    confirmRemoveVideo(cb);
                }
            }
            break;
            case 7: {
                if (null != videoUri) {
                    Callback cb = createFragmentCallback("removeVideoDialogCallback");
                    cb.withArgs(7);
                    confirmReplaceVideo(cb);
                } else if (!imageUris.isEmpty()) {
                    Callback cb = createFragmentCallback("removeImageDialogCallback");
                    cb.withArgs(7);
                    confirmRemoveImages(cb);
                } else {
                    launchVideoUpload();
                }
            }
            break;
            default: {
                Log.e("SubmitPostFragment", "onPickCameraBranch: " +
                        "unknown branch ID: " + branchId);
            }
        }
    }

    /**
     * Adds picked documents. The count check covers the whole batch at once: with 3 attached, a
     * maximum of 5 and 3 picked, all are refused with one dialog. Within the limit each file is
     * checked separately, and an oversized one is skipped with its own dialog while the rest are
     * added. Documents and their URIs are appended together, keeping the two lists index-aligned
     * for removeDocument and retryDocumentUpload.
     */
    @CallbackKeep
    private void onPickDocument(int result, Uri[] docs) {
        if (Activity.RESULT_OK == result) {
            if (docs != null) {
                if ((viewModel.getDocuments().size() + docs.length) <= SubmitPostUtils.getMaxDocuments()) {
                    for (Uri docUri : docs) {
                        if (SubmitPostUtils.getMaxDocumentSize() < MediaFileUtils.getFileSize(getContext(), docUri)) {
                            GenericDialogFragment.showError(getActivity(), getContext().getString(R.string.error_load_document_exceed_size, AppConfig.getInstance().getSettings().documentAttachmentMaxFileSizeInMb), true);
                        } else {
                            viewModel.getDocuments().add(SubmitPostUtils.toDocumentInfo(docUri));
                            viewModel.getDocumentUris().add(docUri);
                        }
                    }
                    // Adding stays possible only below the maximum. The view is redrawn from the
                    // view model's list.
                    viewModel.setCanAddDocuments(viewModel.getDocuments().size() < SubmitPostUtils.getMaxDocuments());
                    binding.documentsView.setDocuments(viewModel.getDocuments(), SubmitPostUtils.getMaxDocuments());
                } else {
                    GenericDialogFragment.showError(getActivity(), getContext().getString(R.string.error_load_document_exceed_maximum, SubmitPostUtils.getMaxDocuments()), true);
                }
            } else {
                GenericDialogFragment.showError(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_document, null), true);
            }
        }
    }

    /**
     * A photo over 5242880 bytes is refused. Otherwise it is added to ImageSelectionCache, whose
     * observer onImagesChanged updates the attachments. A cancelled result does nothing, while OK
     * with no URI shows a load error.
     */
    @CallbackKeep
    private void onPickImage(int result, Uri uri) {
        if (Activity.RESULT_OK == result) {
            if (uri != null) {
                if (5242880L < MediaFileUtils.getFileSize(getContext(), uri)) {
                    showImageSizeError();
                    return;
                }
                ImageSelectionCache.getInstance().addImage(uri);
            } else {
                GenericDialogFragment.showError(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image, null), true);
            }
        }
    }

    /**
     * For the import long-press options, 1 turns the upload flag off and 2 resets the form. 0
     * (cancel) or any other value does nothing.
     */
    @CallbackKeep
    private void onPickImportImagesAction(int which) {
        switch (which) {
            case 1: {
                disableUploadFlag();
            }
            break;
            case 2: {
                resetSubmitForm();
            }
            break;
        }
    }

    /**
     * Receives both picked and recorded videos. The duration limit is inclusive: 241000 ms is
     * accepted and 241001 ms shows the duration message. An OK result missing its URI or metadata
     * is a load error, and a cancelled result is ignored.
     */
    @CallbackKeep
    private void onPickVideo(int result, Uri videoUri, MediaUtils videoDuration) {
        if (Activity.RESULT_OK == result) {
            if ((null != videoUri) && (null != videoDuration)) {
                long duration = videoDuration.getDurationMs();
                Log.w("SubmitPostFragment", "VideoDuration (ms): " + duration + ", max: 241000");
                if (241000L < duration) {
                    GenericDialogFragment.showMessage(getActivity(), getString(R.string.submit_post_error_video_duration_exceeded), false);
                    return;
                }
                showVideo(videoUri, videoDuration);
            } else {
                GenericDialogFragment.showError(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_video, null), true);
            }
        }
    }

    /**
     * Cancel (-2) on the duplicate warning resets the form. Continue leaves the import in place.
     */
    @CallbackKeep
    private void onPotentialDuplicateDialog(int button) {
        switch (button) {
            case -2: {
                resetSubmitForm();
            }
            break;
        }
    }

    /**
     * Static factories like this one are passed as method references to showSubmitFragment
     * together with a fragment tag.
     */
    private static SubmitPostActivity.BaseSubmitFragment createPreviewFragment() {
        return SubmitPreviewFragment.newInstance();
    }

    private void confirmRemoveImages(Callback callback) {
        showRemoveDialog(R.string.submit_remove_images_title,
                R.string.submit_remove_images_message,
                R.string.submit_button_remove_images,
                callback);
    }

    /**
     * Builds the same picker as createGalleryPickerFragment. This one is used after the storage
     * permission is granted.
     */
    private static SubmitPostActivity.BaseSubmitFragment createImagePickerFragment() {
        return ImagePickerFragment.newInstance(FRAGMENT_TAG);
    }

    /**
     * Shared confirm dialog: the positive label performs the removal and "continue" is the
     * negative. Callers proceed only on Activity.RESULT_OK, which is -1, the same value as a
     * positive dialog button.
     */
    private void showRemoveDialog(int titleRes, int messageRes, int positiveLabelRes, Callback callback) {
        new AlternativeDialogFragment.Builder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setPositiveRes(positiveLabelRes)
                .setNegativeRes(R.string.submit_button_continue)
                .setCallback(callback)
                .show(getFragmentManager());
    }

    private static SubmitPostActivity.BaseSubmitFragment createGalleryPickerFragment() {
        return ImagePickerFragment.newInstance(FRAGMENT_TAG);
    }

    private void confirmRemoveVideo(Callback callback) {
        showRemoveDialog(R.string.submit_remove_video_title,
                R.string.submit_remove_video_message,
                R.string.submit_button_remove_video,
                callback);
    }

    /**
     * Opens the category bottom sheet. Its answer goes to navigateToManageCategory with a category
     * id.
     */
    private void openManageCategory(View view) {
        SubmitCategoryBottomFragment.newInstance(createFragmentCallback("navigateToManageCategory"))
                .show(
                        getHelperActivity().getSupportFragmentManager(),
                        SubmitCategoryBottomFragment.TAG
                );
    }

    /**
     * Reuses the remove-images title with the video-replacement message.
     */
    private void confirmReplaceVideo(Callback callback) {
        showRemoveDialog(R.string.submit_remove_images_title,
                R.string.submit_remove_video_to_attach_video_message,
                R.string.submit_button_remove_video,
                callback);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Asks the view model to rebuild its category state before re-rendering the field and the
     * menu.
     */
    private void onCategorySetChanged(Set<?> selected) {
        viewModel.refreshCategories();
        binding.toolbarInclude.categoryField.setText(viewModel.getCategoriesText(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    /**
     * Takes a photo with the 5242880-byte size passed to the upload helper. The result comes to
     * onPickImage, which checks the file size again.
     */
    private void launchImagePicker() {
        FragmentCallback callback = createFragmentCallback("onPickImage");
        UploadTaskFragment.getOrCreate(getFragmentManager()).takePhotoWithSize(false, 5242880, callback);
    }

    private void openManageTags(View view) {
        showSubmitFragment(SubmitManagerTagFragment.fragmentTag, ManagerSubmitPostFragment::createManagerTagFragment);
    }

    /**
     * Continue keeps the import, and cancel reaches onPotentialDuplicateDialog as -2.
     */
    private void showDuplicatePostWarning(Callback callback) {
        new AlternativeDialogFragment.Builder()
                .setMessageRes(R.string.submit_import_duplicate_post_warn)
                .setCallback(callback)
                .setPositiveRes(R.string.continue_label)
                .setNegativeRes(R.string.cancel)
                .show(getFragmentManager());
    }

    /**
     * Tags come from TagCache's selection observer, which setupLinkViews registers, rather than
     * from the view model.
     */
    private void onTagsChanged(Set<?> selected) {
        binding.toolbarInclude.tagField.setText(viewModel.getTagsText(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    private static SubmitPostActivity.BaseSubmitFragment createManagerTagFragment() {
        return SubmitManagerTagFragment.newInstance(FRAGMENT_TAG);
    }

    private static SubmitPostActivity.BaseSubmitFragment createTargetsFragment() {
        return SubmitTargetsFragment.newInstance(FRAGMENT_TAG);
    }

    private static SubmitPostActivity.BaseSubmitFragment createViewAllImagesFragment() {
        return new ViewAllImagesFragment();
    }

    private void openTargets(View view) {
        showSubmitFragment(SubmitTargetsFragment.FRAGMENT_TAG, ManagerSubmitPostFragment::createTargetsFragment);
    }

    private void onTargetsChanged(Set<?> selected) {
        binding.toolbarInclude.targetField.setText(viewModel.getTargetsText(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    @Override
    public void onDocumentsChanged(DocumentsView view) {
    }

    /**
     * Opens the attachment full screen according to media type. Type 2 passes the video as a URL
     * or as a file path, under the same keys used for saved state. Type 1 opens the single image
     * and type 3 shows all images. Type 0 does nothing, and a missing source only logs.
     */
    public void onClickAttachedMedia() {
        if (viewModel.getMediaType().get() == 2) {
            if (viewModel.getVideoSource() == null) {
                Log.e("SubmitPostFragment", "onClickAttachedMedia: videoSource is null");
            } else {
                Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
                Bundle bundle = new Bundle();
                PostDraft videoSource = viewModel.getVideoSource();
                if (videoSource instanceof PostDraft.UriVideoSource) {
                    bundle.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
                } else if (videoSource instanceof PostDraft.DraftFile) {
                    PostDraft.DraftFile draftFile = (PostDraft.DraftFile) videoSource;
                    bundle.putString("com.garlevio.android.voicestorm.VideoPath", draftFile.getFile().getAbsolutePath());
                }
                bundle.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (1 == viewModel.getMediaType().get()) {
            if (imageUri == null) {
                Log.e("SubmitPostFragment", "onClickAttachedMedia: imageUri is null");
            } else {
                Intent intent = new Intent(getContext(), FullscreenImageActivity.class);
                intent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
                startActivity(intent);
            }

        } else if (3 == viewModel.getMediaType().get()) {
            // go to view all images
            showSubmitFragment(ViewAllImagesFragment.FRAGMENT_TAG, ManagerSubmitPostFragment::createViewAllImagesFragment);
        }
    }

    public void onFormReset() {
        resetSubmitForm();
    }

    /**
     * A toggle affects only characters typed afterwards. Existing text keeps its spans.
     */
    public void toggleBold() {
        boldOn = !boldOn;
        updateFormatButton(binding.boldButton, boldOn, R.drawable.ic_bold);
    }

    /**
     * Shows camera options only on devices with a camera; otherwise nothing happens. Photo is
     * offered when the camera is allowed or outside manager mode, and only while canAddImages is
     * true. Video is offered only when the view model allows it.
     */
    public void showMediaBranchDialog() {
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            BranchDialog.BranchDialogBuilder builder = BranchDialog.create();

            if (viewModel.isCameraAllowed() || !viewModel.getManagerMode().get()) {
                if (viewModel.getCanAddImages().get()) {
                    builder.addOption(R.string.pick_image_take_photo, 5);
                }
            }

            if (viewModel.isVideoAllowed()) {
                builder.addOption(R.string.pick_image_record_video, 7);
            }

            builder
                    .setCallback(createFragmentCallback("onPickCameraBranch"))
                    .show(getFragmentManager());
        }
    }

    /**
     * Option 1 is omitted for video posts. Option 2 removes the imported post and 0 cancels, all
     * handled by onPickImportImagesAction.
     */
    public void showImportOptions(DsApiEnums.ArticleTypeEnum postType) {
        BranchDialog.BranchDialogBuilder builder = BranchDialog.create();
        if (postType != DsApiEnums.ArticleTypeEnum.Video) {
            builder.addOption(R.string.submit_import_remove_image, 1);
        }
        builder.addOption(R.string.submit_import_remove_post, 2)
                .addOption(R.string.cancel, 0)
                .setCallback(createFragmentCallback("onPickImportImagesAction"));
        builder.show(getFragmentManager());
    }

    /**
     * Resets progress and shows the error with the compressor's message; dismissing it finishes
     * the activity. The compressor state is then cleared.
     */
    @Override
    public void onCompressVideoError(String error) {
        Log.e("SubmitPostFragment", "onCompressVideoError: compressError: " + error);

        uploadProgress.set(0);

        GenericDialogFragment.showErrorWithCallback(getActivity(),
                getString(R.string.submit_post_error_video_compression),
                error,
                true,
                createFragmentCallback("onErrorDismissed"));
        VideoCompressor.getInstance().clearState();
    }

    public ObservableInt getUploadProgress() {
        return uploadProgress;
    }

    /**
     * Sets up the tag field. Its text comes from the view model, a tap opens tag management, and
     * TagCache changes re-render it for the fragment's lifecycle. Its icons take the accent
     * colour.
     */
    public void setupLinkViews() {
        binding.toolbarInclude.tagField.setText(viewModel.getTagsText(getContext()), TextView.BufferType.SPANNABLE);
        binding.toolbarInclude.tagField.setOnClickListener(ManagerSubmitPostFragment.this::openManageTags);

        TagCache.getInstance().observeSelection(getLifecycle(), this::onTagsChanged);
        Drawable[] drawables = binding.toolbarInclude.tagField.getCompoundDrawables();
        for (Drawable currDrawable : drawables) {
            if (currDrawable != null) {
                currDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Sets up the target field the same way as the category field. Changes are observed for as
     * long as the view lives.
     */
    public void initTargetField() {
        binding.toolbarInclude.targetField.setText(viewModel.getTargetsText(getContext()), TextView.BufferType.SPANNABLE);
        binding.toolbarInclude.targetField.setOnClickListener(this::openTargets);
        viewModel.getTargets().observe(getViewLifecycleOwner(), this::onTargetsChanged);
        Drawable[] drawables = binding.toolbarInclude.targetField.getCompoundDrawables();
        for (Drawable currDrawable : drawables) {
            if (currDrawable != null) {
                currDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void toggleItalic() {
        italicOn = !italicOn;
        updateFormatButton(binding.italicButton, italicOn, R.drawable.ic_italic);
    }

    public void toggleUnderline() {
        underlineOn = !underlineOn;
        updateFormatButton(binding.underlineButton, underlineOn, R.drawable.ic_underline);
    }

    /**
     * With media attached, asks before replacing it, then opens the video picker; the bound id 6
     * makes the dialog callbacks launch the picker. With nothing attached, the picker opens at
     * once. The description hint is reset first in every case.
     */
    public void onRemoveMedia() {
        resetDescriptionHint();
        if (null != videoUri) {
            Callback cb = createFragmentCallback("removeVideoDialogCallback");
            cb.withArgs(6);
            confirmReplaceVideo(cb);
        } else if (!imageUris.isEmpty()) {
            Callback cb = createFragmentCallback("removeImageDialogCallback");
            cb.withArgs(6);
            confirmRemoveImages(cb);
        } else {
            launchVideoPicker();
        }
    }

    /**
     * Runs after the remove-images dialog. On RESULT_OK, both imageUris and ImageSelectionCache
     * are emptied. Then 7 records a video and 6 picks one.
     */
    @CallbackKeep
    public void removeImageDialogCallback(int toVideo, int result) {
        if (Activity.RESULT_OK == result) {
            imageUris.clear();
            ImageSelectionCache.getInstance().clear();
            if (7 == toVideo) {
                launchVideoUpload();
            } else if (6 == toVideo) {
                launchVideoPicker();
            }
        }
    }

    /**
     * After confirmation, running compression for this session is cancelled and the video is
     * detached. The next source is then chosen by the bound id: 7 records, 6 picks a video and 5
     * takes a photo.
     */
    @CallbackKeep
    public void removeVideoDialogCallback(int toImage, int result) {
        if (Activity.RESULT_OK == result) {
            VideoCompressor videoCompressor = VideoCompressor.getInstance();
            videoCompressor.cancelCompression(getSubmitActivity().getSessionId());
            clearVideo();
            ImageSelectionCache.getInstance().clear();
            switch (toImage) {
                case 7: {
                    launchVideoUpload();
                }
                break;
                case 6: {
                    launchVideoPicker();
                }
                break;
                case 5: {
                    launchImagePicker();
                }
                break;
            }
        }
    }

    /**
     * Performs the same removal as removeVideoDialogCallback, then opens the gallery picker, which
     * may first ask for the storage permission.
     */
    @CallbackKeep
    public void replaceVideoWithGalleryCallback(int which, int result) {
        if (Activity.RESULT_OK == result) {
            VideoCompressor videoCompressor = VideoCompressor.getInstance();
            videoCompressor.cancelCompression(getSubmitActivity().getSessionId());
            clearVideo();
            pickImageFromGallery();
        }
    }

    /** The removed video is no longer attached, whether or not the next picker returns media. */
    private void clearVideo() {
        videoUri = null;
        viewModel.setVideoSource(null);
        // Type 0 means no media, which also lets the body watcher look for links again.
        viewModel.getMediaType().set(0);
    }

    /**
     * Moves one page left, stopping at the first page.
     */
    public void showPreviousImage() {
        PagerAdapter adapter = binding.imagePager.getAdapter();
        int len = adapter.getCount();
        int prevPosition = binding.imagePager.getCurrentItem() - 1;
        if (0 <= prevPosition) {
            binding.imagePager.setCurrentItem(prevPosition);
        }
    }

    /**
     * Moves one page right unless already on the last. With 3 pages at index 2, the next index 3
     * exceeds 2 and nothing happens.
     */
    public void showNextImage() {
        PagerAdapter adapter = binding.imagePager.getAdapter();
        int len = adapter.getCount();
        int nextPosition = binding.imagePager.getCurrentItem() + 1;
        if (nextPosition <= (len - 1)) {
            binding.imagePager.setCurrentItem(nextPosition);
        }
    }

    /**
     * Clears all media and stage state, including the image cache and any compression for this
     * session. Unlike resetSubmitForm, it leaves the title, body, tags and import in place.
     */
    public void clearForm() {
        viewModel.getStage().set(0);
        viewModel.getSocialPostEnabled().set(true);
        viewModel.getMediaType().set(0);
        ManagerSubmitPostFragment.this.imageUri = null;
        ManagerSubmitPostFragment.this.videoUri = null;
        viewModel.setVideoSource(null);
        imageUris.clear();
        ImageSelectionCache.getInstance().clear();
        invalidateMenu();
        setDescriptionHint(getDescriptionHintRes());
        VideoCompressor videoCompressor = VideoCompressor.getInstance();
        videoCompressor.cancelCompression(getSubmitActivity().getSessionId());
    }

    /**
     * Fills the five-slot gallery with one image per slot and hides the overflow overlay, which
     * only fillMoreThanFiveImages shows. Expects at least five URIs.
     */
    public void fillFiveImages(ViewGroup viewGroup, Context context, List<Uri> imageUris) {
        ImageGalleryFiveBinding imageGalleryBinding = ImageGalleryFiveBinding.inflate(LayoutInflater.from(context), viewGroup, true);
        Glide.with(context)
                .load(imageUris.get(0))
                .into(imageGalleryBinding.imageOne);
        Glide.with(context)
                .load(imageUris.get(1))
                .into(imageGalleryBinding.imageTwo);
        Glide.with(context)
                .load(imageUris.get(2))
                .into(imageGalleryBinding.imageThree);
        Glide.with(context)
                .load(imageUris.get(3))
                .into(imageGalleryBinding.imageFour);
        Glide.with(context)
                .load(imageUris.get(4))
                .into(imageGalleryBinding.imageFive);
        imageGalleryBinding.overlayView.setVisibility(View.GONE);
        imageGalleryBinding.overflowText.setVisibility(View.GONE);
    }

    /**
     * Slots are filled in the order one, three, four, two. So the second image goes to the third
     * slot and the fourth image to the second slot.
     */
    public void fillFourImages(ViewGroup viewGroup, Context context, List<Uri> imageUris) {
        IncludeImageGalleryFourBinding imageGalleryBinding = IncludeImageGalleryFourBinding.inflate(LayoutInflater.from(context), viewGroup, true);
        Glide.with(context)
                .load(imageUris.get(0))
                .into(imageGalleryBinding.imageOne);
        Glide.with(context)
                .load(imageUris.get(1))
                .into(imageGalleryBinding.imageThree);
        Glide.with(context)
                .load(imageUris.get(2))
                .into(imageGalleryBinding.imageFour);
        Glide.with(context)
                .load(imageUris.get(3))
                .into(imageGalleryBinding.imageTwo);
    }

    /**
     * Mirrors the focus state into the view model's editing flag.
     */
    public void onSubmitFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            viewModel.getEditing().set(true);
        } else {
            viewModel.getEditing().set(false);
        }
    }

    /**
     * Shows the first five images and counts the rest on the overlay: 12 images show "+7".
     * refreshAttachmentGrid calls it only for six or more.
     */
    public void fillMoreThanFiveImages(ViewGroup viewGroup, Context context, List<Uri> imageUris) {
        ImageGalleryFiveBinding imageGalleryBinding = ImageGalleryFiveBinding.inflate(LayoutInflater.from(context), viewGroup, true);
        Glide.with(context)
                .load(imageUris.get(0))
                .into(imageGalleryBinding.imageOne);
        Glide.with(context)
                .load(imageUris.get(1))
                .into(imageGalleryBinding.imageTwo);
        Glide.with(context)
                .load(imageUris.get(2))
                .into(imageGalleryBinding.imageThree);
        Glide.with(context)
                .load(imageUris.get(3))
                .into(imageGalleryBinding.imageFour);
        Glide.with(context)
                .load(imageUris.get(4))
                .into(imageGalleryBinding.imageFive);
        imageGalleryBinding.overlayView.setVisibility(View.VISIBLE);
        imageGalleryBinding.overflowText.setVisibility(View.VISIBLE);
        imageGalleryBinding.overflowText.setText("+" + Integer.toString(imageUris.size() - 5));
    }

    /**
     * Sets the close icon and its description before the base toolbar setup runs.
     */
    @Override
    protected void setupToolbar() {
        getHelperActivity().setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description);
        super.setupToolbar();
    }

    /**
     * Swaps an imported title over 80 characters between its full and truncated forms. On focus,
     * the full text (saved or imported) is put back for editing. On blur, text still over 80
     * characters is saved and shown truncated. Shorter text clears savedTitle, so the box is then
     * read as is. Without a long imported title, only the editing flag is cleared.
     */
    public void onTitleFocusChanged(View v, boolean hasFocus) {
        DsApiPostImport importInfo = getImportedPost();
        if ((null != importInfo)
                && !TextUtils.isEmpty(importInfo.title)
                && (80 < importInfo.title.length())) {
            if (hasFocus) {
                if (TextUtils.isEmpty(savedTitle)) {
                    savedTitle = importInfo.title;
                }
                binding.titleEdit.setText(savedTitle);
            } else if (80 < binding.titleEdit.length()) {
                CharSequence title = binding.titleEdit.getText();
                savedTitle = title;
                String finalTitle = getString(R.string.submit_import_truncated_title_format, title.subSequence(0, 80));
                binding.titleEdit.setText(finalTitle);
            } else {
                savedTitle = null;
            }
        } else {
            viewModel.getEditing().set(false);
        }
    }

    /**
     * Expects at least three URIs. The first three fill the slots in order.
     */
    public void fillThreeImages(ViewGroup viewGroup, Context context, List<Uri> imageUris) {
        ImageGalleryThreeBindingBase imageGalleryBinding = ImageGalleryThreeBindingBase.inflate(LayoutInflater.from(context), viewGroup, true);
        Glide.with(context)
                .load(imageUris.get(0))
                .into(imageGalleryBinding.imageOne);
        Glide.with(context)
                .load(imageUris.get(1))
                .into(imageGalleryBinding.imageTwo);
        Glide.with(context)
                .load(imageUris.get(2))
                .into(imageGalleryBinding.imageThree);
    }

    /**
     * Expects at least two URIs, one for each slot.
     */
    public void fillTwoImages(ViewGroup viewGroup, Context context, List<Uri> imageUris) {
        ImageGalleryTwoBinding imageGalleryBinding = ImageGalleryTwoBinding.inflate(LayoutInflater.from(context), viewGroup, true);
        Glide.with(context)
                .load(imageUris.get(0))
                .into(imageGalleryBinding.firstImage);
        Glide.with(context)
                .load(imageUris.get(1))
                .into(imageGalleryBinding.secondImage);
    }

    /**
     * Looks for a URL in the body while no media is attached, checking only two kinds of edit. A
     * single whitespace character ends a typed word, and the search then starts from the beginning
     * of the text. An edit that grows the text by more than one character counts as a paste and is
     * searched from the edit start. Typing "a" (count 1, before 0) returns at once, while pasting
     * 20 characters over 2 gives a growth of 18 and is checked.
     */
    public void handleLinkTextChange(CharSequence s, int start, int before, int count) {
        if (0 != viewModel.getMediaType().get()) {
            return;
        }

        if ((1 == count) && Character.isWhitespace(s.charAt(start))) {
            start = 0;
        } else if (1 < (count - before)) {
            // paste of text
        } else {
            // Not a split or a paste.
            return;
        }


        // Find the url pattern in the resulting string.
        Editable editable = binding.bodyEdit.getText();
        // A match of the URL pattern is preferred. Only without one is an existing URL span at
        // start used, and finding no URL at all ends here.
        int[] matchRange = SubmitConfig.findMatchRange(start, editable, getUrlPattern());
        CharSequence linkText = null;
        if (null == matchRange) {
            linkText = SubmitConfig.findUrlSpan(start, editable);
            if (TextUtils.isEmpty(linkText)) {
                return;
            }
        }

        if (null != matchRange) {
            Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(matchRange) + ", \"" + editable.subSequence(matchRange[0], matchRange[1]) + "\"");
        } else {
            Log.i("SubmitPostFragment", "span link: \"" + linkText + "\"");
        }

        // A pattern-matched URL is cut out of the body so it lives only in the link field. A link
        // found through a span stays in the body.
        if (null != matchRange) {
            linkText = editable.subSequence(matchRange[0], matchRange[1]);
            editable.delete(matchRange[0], matchRange[1]);
        }

        showLinkText(linkText);
    }

    public void onTextDeletionCheck(CharSequence s, int start, int before, int count) {
        boolean[] result = new boolean[1];
        if (isEmptyTextChange(s, start, before, count, result)) {
            onLinkStateChanged(result[0]);
        }
    }

    /**
     * Finds the URI saved with the failed document by comparing id, MIME type, file name and
     * extension case-insensitively, and the first match wins. Documents and documentUris are
     * appended and removed together, so the matching index selects the right URI. With no match,
     * uri stays null.
     */
    @Override
    public void retryDocumentUpload(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
        Uri uri = null;
        for (int i = 0; i < viewModel.getDocuments().size(); i++) {
            DsApiDocumentInfo document = viewModel.getDocuments().get(i);
            if (document.id.equalsIgnoreCase(documentInfo.id) &&
                    document.mimeType.equalsIgnoreCase(documentInfo.mimeType) &&
                    document.fileName.equalsIgnoreCase(documentInfo.fileName) &&
                    document.extension.equalsIgnoreCase(documentInfo.extension)) {
                uri = viewModel.getDocumentUris().get(i);
                break;
            }
        }

        UploadTaskFragment.getOrCreate(getFragmentManager()).openUri(uri);
    }

    /**
     * Opens a picker for any file type. Results come to onPickDocument.
     */
    public void pickDocument() {
        FragmentCallback callback = createFragmentCallback("onPickDocument");
        UploadTaskFragment.getOrCreate(getFragmentManager()).pickAnyFile(callback);
    }

    /**
     * Asks to drop an attached video before opening the gallery. With no video, the gallery opens
     * at once.
     */
    public void replaceVideo() {
        if (null != videoUri) {
            Callback cb = createFragmentCallback("replaceVideoWithGalleryCallback");
            cb.withArgs(5);
            confirmRemoveVideo(cb);
        } else {
            pickImageFromGallery();
        }
    }

    /**
     * Opens the full category manager for the id from the bottom sheet and tells it, through
     * BACK_FRAGMENT_TAG, to return to this fragment. The fragment is built before
     * showSubmitFragment, so the supplier always returns that one instance.
     */
    @CallbackKeep
    public void navigateToManageCategory(String categoryId) {
        SubmitManagerCategoriesFragment fragment = SubmitManagerCategoriesFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("BACK_FRAGMENT_TAG", FRAGMENT_TAG);
        bundle.putString(SubmitManagerCategoriesFragment.categoryTitleKey, categoryId);
        fragment.setArguments(bundle);
        showSubmitFragment(SubmitManagerCategoriesFragment.fragmentTag, () -> fragment);
    }

    /**
     * Marks progress complete and refreshes the menu, which createMenuState keeps disabled during
     * compression. A cancelled run is not applied, and the compressor state is cleared either way.
     */
    @Override
    public void onCompressVideo(Uri originalVideoUri, File compressedVideo) {
        uploadProgress.set(100);
        invalidateMenu();
        if (!VideoCompressor.getInstance().isCancelled()) {
            handleCompressedVideo(originalVideoUri, compressedVideo);
        }
        VideoCompressor.getInstance().clearState();
    }

    @Override
    public void onCompressProgress(int progress) {
        uploadProgress.set(progress);
    }

    /**
     * Removes the entry and its URI at the same index so the two lists stay aligned. The view is
     * then redrawn, and adding is re-enabled while below the maximum.
     */
    @Override
    public void removeDocument(int position) {
        viewModel.getDocuments().remove(position);
        viewModel.getDocumentUris().remove(position);
        binding.documentsView.setDocuments(viewModel.getDocuments(), SubmitPostUtils.getMaxDocuments());
        viewModel.setCanAddDocuments(viewModel.getDocuments().size() < SubmitPostUtils.getMaxDocuments());
    }

    /**
     * While a submit is running, only the progress item shows. Otherwise the title must be
     * non-empty and no compression may be running. Manager mode also needs the view model's
     * readiness, plus tags when TagCache has loaded and tags are required. Required tags with none
     * chosen disable the item, but tags do not block before they load. Other modes need valid
     * categories and targets and use the next button.
     */
    @NonNull
    @Override
    protected SubmitPostActivity.BaseSubmitFragment.ActionState createMenuState() {
        if (SubmitOperationCache.getInstance().getState() == SubmitOperationTypes.SubmitOperation.OpStarted) {
            return new SubmitPostActivity.BaseSubmitFragment.ActionState(R.id.menu_submit_progress, true);
        } else {
            boolean validTitle = !isTitleEmpty() && !VideoCompressor.getInstance().isCompressing();
            if (viewModel.getManagerMode().get()) {
                boolean hasMandatoryTags = !TagCache.getInstance().isLoaded()
                        || (DsApiEnums.AllowOrRequireEnum.Required != SubmitConfig.getTagPermission())
                        || !TagCache.getInstance().getTags().isEmpty();
                boolean valid = validTitle
                        && hasMandatoryTags
                        && viewModel.isReadyToSubmit();
                return new SubmitPostActivity.BaseSubmitFragment.ActionState(SubmitConfig.getManagerSubmitMenuId(), valid);
            }
            boolean valid = validTitle && viewModel.isCategoryValid() && viewModel.isTargetValid();
            return new SubmitPostActivity.BaseSubmitFragment.ActionState(R.id.menu_submit_next, valid);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so every submit fragment it hosts shares this view model. The
        // media type is reset before initialize runs.
        viewModel = ViewModelProviders.of(getActivity()).get(SubmitViewModel.class);
        viewModel.getMediaType().set(0);
        viewModel.initialize();

        // Both observers follow the fragment's lifecycle rather than the view's, so they are
        // registered once here instead of in onCreateView.
        ImportCache.getInstance().observe(getLifecycle(), this::onImportResponse);
        ImageSelectionCache.getInstance().observeImages(getLifecycle(), this::onImagesChanged);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Layout expressions call back into this fragment and read the shared view model.
        binding = FragmentManagerSubmitPostBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(viewModel);
        // Each new view gets a fresh pager adapter. Its count reads the current import from the
        // view model.
        binding.imagePager.setAdapter(new CandidateImagePagerAdapter());
        binding.titleEdit.requestFocus();
        binding.documentsView.setDeleteListener(this::removeDocument);
        binding.documentsView.setEventListener(this);
        binding.toolbarInclude.setSession(SessionManager.getInstance());

        // The hint depends on stage and media type, which the shared view model may still hold
        // from before the view was recreated.
        setDescriptionHint(getDescriptionHintRes());

        // Restoring shows media inside the binding, so it runs only after the binding exists.
        restoreFromBundle(savedInstanceState);

        binding.toolbarInclude.setViewModel(viewModel);
        initCategoryField();
        initTargetField();
        setupLinkViews();

        CompoundButtonCompat.setButtonTintList(binding.shareCheckBox, ViewUtils.createTintList(binding.getRoot().getContext(), VoiceStormApp.appContext.getThemeColor()));

        // After each edit, the active styles are applied to the last character of the whole text,
        // not at the caret. Each span is exclusive at both ends, so it covers exactly that one
        // character. Link detection runs from onTextChanged only while no media is attached.
        binding.bodyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int position = s.length();
                // nothing to style once the text is empty
                if (0 == position) {
                    return;
                }
                if (boldOn) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), position - 1, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (italicOn) {
                    s.setSpan(new StyleSpan(Typeface.ITALIC), position - 1, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (underlineOn) {
                    s.setSpan(new UnderlineSpan(), position - 1, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewModel.getMediaType().get() != 0) {
                    return;
                }

                handleLinkTextChange(s, start, before, count);
            }
        });
        return binding.getRoot();
    }

    /**
     * All three submit items first push the title, description HTML and post URI into the view
     * model. Only the next item also opens the preview, and the base class then handles the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_manager_submit_post) {
            viewModel.setPostContent(
                    getTitleText(),
                    getDescriptionHtml(),
                    getPostUri(),
                    null);
        } else if (itemId == R.id.menu_submit_next) {
            viewModel.setPostContent(
                    getTitleText(),
                    getDescriptionHtml(),
                    getPostUri(),
                    null);
            showSubmitFragment(SubmitPreviewFragment.PREVIEW_FRAGMENT_TAG, ManagerSubmitPostFragment::createPreviewFragment);
        } else if (itemId == R.id.menu_submit_submit) {
            viewModel.setPostContent(
                    getTitleText(),
                    getDescriptionHtml(),
                    getPostUri(),
                    null);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a grant for request 50, the storage request from pickImageFromGallery, opens the
     * picker. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ((grantResults.length > 0)
                && (PackageManager.PERMISSION_GRANTED == grantResults[0])
                && (50 == requestCode)) {
            showSubmitFragment(ImagePickerFragment.TAG, ManagerSubmitPostFragment::createImagePickerFragment);
        }
    }

    /**
     * Saves either a video URL or a file path, depending on the draft's kind, plus the single
     * image URI. restoreFromBundle reads the same keys. Multi-image selections are not written
     * here.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != viewModel.getVideoSource()) {
            PostDraft videoDraft = viewModel.getVideoSource();
            if (videoDraft instanceof PostDraft.UriVideoSource) {
                outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoDraft.getUri());
            } else if (videoDraft instanceof PostDraft.DraftFile) {
                PostDraft.DraftFile draftFile = (PostDraft.DraftFile) videoDraft;
                outState.putString("com.garlevio.android.voicestorm.VideoPath", draftFile.getFile().getAbsolutePath());
            }
        }

        if (null != imageUri) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
        }
    }

    /**
     * Registers for compression callbacks while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        VideoCompressor.getInstance().register(this);
    }

    /**
     * Stopping cancels any running compression for this session before unregistering, so no result
     * arrives while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (VideoCompressor.getInstance().isCompressing()) {
            VideoCompressor.getInstance().cancelCompression(getSubmitActivity().getSessionId());
        }
        VideoCompressor.getInstance().unregister(this);
    }
}
