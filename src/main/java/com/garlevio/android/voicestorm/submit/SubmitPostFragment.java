/*
 * Runs the post composer: a title field, a description field that gives way to a link field plus a
 * note field once a URL is found, an optional image or video attachment, and link import. Typed or
 * pasted links go through handleLinkText to ImportCache, whose observer delivers the response to
 * handleImportResponse, and applyImport then fills empty fields and the candidate image pager.
 * Picked videos are previewed at once and compressed through the shared VideoCompressor, whose
 * listener calls update uploadProgress and check the output size. The activity-scoped
 * SubmitViewModel holds the shared state (link state, media type, import), and menu actions copy
 * the form into it. Dialog and picker results return through callbacks created by method name,
 * which reach the @CallbackKeep methods below.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import app.binding.SubmitPostBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ImportCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationTypes;
import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.enterprise.iamvz.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import media.MediaUtils;
import media.PostDraft;
import video.VideoCompressor;

import app.net.ResponseUtils;

import app.ui.BundleBuilder;
import app.ui.SpanBuilder;

import app.util.ErrorMessages;
import app.util.MediaFileUtils;
import app.util.Utilities;
import app.util.ViewUtils;

import viewmodel.SubmitViewModel;

/**
 * Listens for compression events from the VideoCompressor singleton; it registers in onStart and
 * unregisters in onStop, so those callbacks arrive only while the fragment is started.
 */
public class SubmitPostFragment extends SubmitPostActivity.BaseSubmitFragment implements VideoCompressor.CompressListener {
    /**
     * Tag built from the fully qualified class name, so it is distinct from the tags of other
     * fragment classes.
     */
    public static final String POST_FRAGMENT_TAG = SubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

    private SubmitPostBinding binding;
    /**
     * Local image attached to the post. It is set only after Glide has loaded it, cleared by
     * onRemoveMediaClicked, and written to the saved state.
     */
    private Uri imageUri;
    /**
     * Factor applied to candidate image sizes. applyImport computes it from the pager width and
     * the widest candidate, and createCandidateImageView uses it.
     */
    private float imageScale;
    private SubmitViewModel viewModel;
    /**
     * Full imported title while the title field shows a truncated copy of it; null when the field
     * holds the real title.
     */
    private CharSequence truncatedTitle;
    /** The action pressed while the typed link was still to import; it goes on once the import is in. */
    private MenuItem pendingAction;
    /**
     * Compression progress, set from 0 to 100 by the compressor callbacks and exposed through
     * getUploadProgress.
     */
    ObservableInt uploadProgress = new ObservableInt(0);

    public ObservableInt getUploadProgress() {
        return uploadProgress;
    }

    /**
     * The italic span covers only the "required" part of the hint, so the plain and italic strings
     * are appended on either side of pushSpan/closeSpan.
     */
    public CharSequence createTitleHint() {
        return new SpanBuilder()
                .appendString(getString(R.string.submit_edit_title_hint))
                .pushSpan(new StyleSpan(Typeface.ITALIC))
                .appendString(getString(R.string.submit_edit_title_hint_required))
                .closeSpan()
                .build();
    }

    /**
     * Clears the link and import state before setDescriptionHint runs, so getDescriptionHintRes
     * sees link state 0. Media type is not reset here, so an attached image or video keeps its
     * plain description hint.
     */
    private void resetForm() {
        viewModel.getLinkState().set(0);
        viewModel.setImportImageVisible(false);
        viewModel.getSharingEnabled().set(true);
        viewModel.getPostImport().set(null);
        truncatedTitle = null;

        // Drops any tag selection made for the discarded post.
        TagCache.getInstance().setSelectedTags(null);

        binding.editTitle.setText(null);
        binding.editTitle.requestFocus();

        binding.editLink.setText(null);
        setDescriptionHint(getDescriptionHintRes());

        // With the import now null the adapter counts zero pages, and re-setting it empties the
        // pager.
        refreshPager();

        // The keyboard is shown only when the focused view is an edit field, normally the title
        // that was just focused.
        final View focused = binding.getRoot().findFocus();
        if (focused instanceof AppCompatEditText) {
            getHelperActivity().showKeyboard(focused);
        }

        // setDescriptionHint has hidden the note field, so its text is moved into the description
        // field rather than lost.
        String transfer = binding.editNote.getText().toString().trim();
        binding.editDescription.setText(transfer);
    }

    /**
     * Loads the draft at the size given by media. Only when the drawable is ready does the view
     * model switch to the video (media type 2) and the preview appear, so a failed load leaves the
     * previous attachment state as it was.
     */
    private void loadPreview(@NonNull final PostDraft stagedFile, @NonNull MediaUtils media) {
        Glide.with(this)
                .load(stagedFile.getUri())
                .override(media.getWidth(), media.getHeight())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                            @Nullable Transition<? super Drawable> transition) {
                        // Logs the loaded drawable via describeDrawable, for example
                        // "BitmapDrawable{640x360}".
                        Log.d("SimpleTarget", "onResourceReady: resource: " + describeDrawable(resource) + ", transition: " + transition);
                        viewModel.setVideoSource(stagedFile);
                        viewModel.getMediaType().set(2);
                        showPreviewImage(stagedFile.getUri(), resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Do nothing.
                    }
                });
    }

    /**
     * Previews a finished video file (compressed output or restored path) without compressing it
     * again.
     */
    private void previewVideoFile(File videoFile) {
        PostDraft stagedFile = PostDraft.fromFile(videoFile);
        loadPreview(stagedFile, MediaUtils.from(stagedFile));
    }

    /**
     * Only one compression runs at a time through the shared manager, so a second request while
     * one runs is dropped. When needsCompression is false nothing happens, and the preview of the
     * original from loadPreview stays.
     */
    private void compressVideo(@NonNull Uri videoUri, @NonNull MediaUtils media) {
        final VideoCompressor manager = VideoCompressor.getInstance();
        if (manager.isCompressing()) {
            return;
        }
        if (VideoCompressor.needsCompression(getContext(), videoUri, media)) {
            String outputName = VideoCompressor.getCompressedName(videoUri);
            // With no output name there is nowhere to write, so the original stays attached
            // uncompressed.
            if (TextUtils.isEmpty(outputName)) {
                return;
            }
            File output = new File(getContext().getCacheDir(), outputName);
            // The output lives in the cache directory under a name derived from the source. A
            // non-empty file left from an earlier run is reused as-is, and an empty one is deleted
            // so the compressor starts fresh.
            if (output.exists()) {
                if (0 < output.length()) {
                    // Goes straight to the size check, which previews the cached file or reports
                    // it as too large.
                    checkVideoSize(videoUri, output);
                    return;
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    output.delete();
                }
            }
            // The outcome comes back through onCompressVideo or onCompressVideoError on this
            // registered listener.
            manager.startCompression(getSubmitActivity().getSessionId(), getContext(), videoUri, media, output);
        }
    }

    /**
     * The original is shown first so the user sees the video at once; if compression runs and its
     * output passes checkVideoSize, the preview is replaced by the compressed file.
     */
    private void attachVideo(Uri sourceVideoUri, MediaUtils media) {
        PostDraft stagedFile = PostDraft.fromUri(getContext(), sourceVideoUri);
        loadPreview(stagedFile, media);
        compressVideo(sourceVideoUri, media);
    }

    /**
     * The positive (resize) button reaches onConfirmImageResize through the callback, which
     * carries the image URI.
     */
    private void showImageTooLargeDialog(Callback callback) {
        new AlternativeDialogFragment.Builder()
                .setMessage(R.string.submit_post_error_image_size_exceeded)
                .setPositiveButton(R.string.image_resize)
                .setNegativeButton(R.string.cancel)
                .setCallback(callback)
                .show(getFragmentManager());
    }

    private void showDescriptionHint() {
        setDescriptionHint(R.string.submit_edit_description_hint);
    }

    /**
     * Stores the import and copies its title and creator comments into the form, but only into
     * fields that are still empty, so typed text wins. Then it sizes the candidate pager, orders
     * the candidates, and applies the duplicate and sharing flags.
     */
    private void applyImport(@NonNull DsApiPostImport postImport) {
        viewModel.getPostImport().set(postImport);
        this.truncatedTitle = null;

        List<DsApiPostTag> tags = postImport.tags;
        if (tags != null) {
            tags.isEmpty();
        }

        // Example: an imported 120-character title into an empty field goes through the long-title
        // branch; a 60-character one is set directly with the 80 limit.
        if (!TextUtils.isEmpty(postImport.title) && 0 == binding.editTitle.length()) {
            if (80 < postImport.title.length()) {
                // Lifts the field's length cap first, or setText would cut the full title down.
                ViewUtils.setMaxLength(binding.editTitle, Integer.MAX_VALUE);
                // A focused field shows the full title for editing. An unfocused one shows the
                // formatted first 80 characters and keeps the whole title in truncatedTitle, which
                // getTitle returns.
                if (binding.editTitle.hasFocus()) {
                    binding.editTitle.setText(postImport.title);
                    binding.editTitle.setSelection(0);
                } else {
                    String truncated = getString(R.string.submit_import_truncated_title_format, postImport.title.substring(0, 80));
                    binding.editTitle.setText(truncated);
                    binding.editTitle.setSelection(0);
                    this.truncatedTitle = postImport.title;
                }
            } else {
                // Titles of 80 characters or fewer bring back the 80-character cap that the
                // long-title branch may have lifted.
                ViewUtils.setMaxLength(binding.editTitle, 80);
                binding.editTitle.setText(postImport.title);
                binding.editTitle.setSelection(0);
            }
        }

        if (!TextUtils.isEmpty(postImport.creatorComments)) {
            if (0 == binding.editNote.length()) {
                binding.editNote.setText(postImport.creatorComments);
                binding.editNote.setSelection(0);
            }
        }

        // Cleared on every import before the candidates are processed.
        postImport.largeImageAssetId = null;
        if (postImport.candidateImages != null && !postImport.candidateImages.isEmpty()) {
            // The panel width is the display width less the panel margins and both arrow buttons.
            // Example: 1080 − (16 + 16) − 48 − 48 = 952 pixels.
            final int panelWidth = Utilities.getRealDisplayMetrics(getContext()).widthPixels;
            ViewGroup.MarginLayoutParams panelLayoutParams = (ViewGroup.MarginLayoutParams) binding.candidatePanel.getLayoutParams();
            final int panelSize = panelWidth - (panelLayoutParams.getMarginStart() + panelLayoutParams.getMarginEnd())
                    - binding.buttonPrevious.getLayoutParams().width
                    - binding.buttonNext.getLayoutParams().width;

            int sourceWidth = 0;
            int sourceHeight = 0;
            // Tracks the widest width and tallest height across all candidates independently, so
            // the two maxima may come from different images.
            for (int i = 0; i < postImport.candidateImages.size(); i++) {
                DsApiPostCandidateImage image = postImport.candidateImages.get(i);
                if (sourceWidth < image.width) {
                    sourceWidth = image.width;
                }
                if (sourceHeight < image.height) {
                    sourceHeight = image.height;
                }
            }
            // Pager height is the tallest candidate scaled. Example: a scale of 0.5 and a tallest
            // height of 600 give 300 pixels.
            imageScale = Utilities.computeScale(panelSize, sourceWidth);
            binding.candidatePager.getLayoutParams().height = Math.round(sourceHeight * imageScale);

            // Orders candidates widest first, so the first pager page is the widest image.
            Collections.sort(postImport.candidateImages, (image1, image2) -> compareByWidth(image1, image2));
        }

        // Runs after sorting so the rebuilt pages follow the new order.
        refreshPager();

        // The dialog's negative button resets the form through onPotentialDuplicateDialog;
        // continuing keeps the import.
        if (postImport.isPotentialDuplicate) {
            showDuplicateWarning(createFragmentCallback("onPotentialDuplicateDialog"));
        }

        // Sharing is turned off whenever the import marks it as blacklisted and turned back on
        // otherwise.
        viewModel.getSharingEnabled().set(!postImport.isSharingBlacklisted);
    }

    /**
     * Arguments are swapped to sort in descending order. Example: widths 300 and 640 compare as
     * compare(640, 300) > 0, so the 640-wide image comes first.
     */
    private static int compareByWidth(DsApiPostCandidateImage image1, DsApiPostCandidateImage image2) {
        return Integer.compare(image2.width, image1.width);
    }

    /**
     * Switches to description mode: the link and note fields are hidden and the single description
     * field is shown, with a hint built by the view model from the string resource.
     */
    private void setDescriptionHint(int message) {
        binding.editLink.setVisibility(View.GONE);
        binding.editNote.setVisibility(View.GONE);
        binding.editDescription.setVisibility(View.VISIBLE);
        SpannableString description = viewModel.createHint(message, getContext());
        binding.editDescription.setHint(description);
    }

    /**
     * Shown when description text would exceed 250 characters.
     */
    private void showTitleTooLongDialog() {
        new AlternativeDialogFragment.Builder()
                .setTitle(R.string.submit_import_error_description_too_long_title)
                .setMessage(R.string.submit_import_error_description_too_long_message)
                .setPositiveButton(R.string.ok)
                .show(getFragmentManager());
    }

    /**
     * Switches to link mode, the reverse of setDescriptionHint. The description text moves into
     * the note field so nothing typed is lost across the switch.
     */
    private void showNoteInput() {
        binding.editDescription.setVisibility(View.GONE);
        binding.editLink.setVisibility(View.VISIBLE);
        binding.editNote.setVisibility(View.VISIBLE);

        // Session post settings decide whether the note gets its hint; otherwise resource id 0 is
        // passed to createHint.
        int hintRes = app.net.SessionManager.getInstance().getPostSettings().defaults.defaultPostShowCreatorComments
                ? R.string.submit_edit_note_hint
                : 0;
        SpannableString description = viewModel.createHint(hintRes, getContext());
        binding.editNote.setHint(description);

        String transfer = binding.editDescription.getText().toString().trim();
        binding.editNote.setText(transfer);
    }

    /**
     * Only the menu is refreshed, because createMenuState asks TagCache whether tags are required.
     */
    private void onTagsLoaded(DsApiPostTags postTags) {
        invalidateMenu();
    }

    /**
     * Refreshes the menu, since createMenuState also asks CategoryCache whether a category is
     * required.
     */
    private void onCategoriesLoaded(DsApiCategories categories) {
        invalidateMenu();
    }

    /**
     * Receives each import response from the ImportCache observer registered in onCreate.
     */
    private void onImportResult(DsApiResponse<DsApiPostImport> importResponse) {
        handleImportResponse(importResponse);
    }

    /**
     * On success: link state 3, candidate images shown, link mode, the import applied, then any
     * action that was waiting on the import is replayed. On failure: link state 1, the waiting
     * action dropped, and an error shown. The import cache is cleared after either outcome.
     */
    private void handleImportResponse(DsApiResponse<DsApiPostImport> importResponse) {
        if (ResponseUtils.isSuccessful(importResponse)) {
            viewModel.getLinkState().set(3);
            viewModel.setImportImageVisible(true);
            showNoteInput();
            applyImport(importResponse.result);
            if (pendingAction != null) {
                // pendingAction is cleared before the replay. With the import now set, awaitImport
                // returns false and the action runs normally instead of waiting again.
                MenuItem action = pendingAction;
                pendingAction = null;
                onOptionsItemSelected(action);
            }
        } else {
            pendingAction = null;
            viewModel.getLinkState().set(1);
            // The fragment's own dialog is shown only when the helper activity returns false for
            // this API error.
            if (!getHelperActivity().showApiErrors(false, null, null, importResponse.error)) {
                showImportError(importResponse, createFragmentCallback("onErrorImportLink"));
            }
        }
        ImportCache.getInstance().clear();
    }

    /**
     * Reads the import from the view model on every call, so a new or cleared import reaches the
     * pager only through refreshPager.
     */
    private class ImageCandidatePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            DsApiPostImport postImport = getImport();
            // No import, or an import without candidate images, gives zero pages.
            return postImport != null && postImport.candidateImages != null
                    ? postImport.candidateImages.size()
                    : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // position is below getCount, so the import and its candidate list exist here.
            DsApiPostImport postImport = getImport();
            DsApiPostCandidateImage image = postImport.candidateImages.get(position);

            View view = createCandidateImageView(container, position, image);
            // A long press on any candidate opens the menu to remove the image or the whole
            // imported post.
            view.setOnLongClickListener(v -> onImageLongClick(postImport, v));

            return view;
        }

        private boolean onImageLongClick(DsApiPostImport postImport, View v) {
            showRemoveImageMenu(postImport.getPostType());
            // Returning true consumes the long press.
            return true;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                // Pages are plain views added in createCandidateImageView, so removing the view is
                // all the cleanup needed.
                container.removeView((View) object);
            }
        }
    }

    @NonNull
    private View createCandidateImageView(ViewGroup container, int position, DsApiPostCandidateImage image) {
        ImageView remoteImage = new ImageView(getContext());
        remoteImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this)
                .load(Uri.parse(image.url))
                .into(remoteImage);
        container.addView(remoteImage,
                Math.round(image.width * imageScale),
                Math.round(image.height * imageScale));
        return remoteImage;
    }

    /**
     * The message comes from the API error, or the default import error text. The "open existing"
     * button is added only when the error data carries a duplicateId.
     */
    private void showImportError(DsApiResponse<DsApiPostImport> importResponse, Callback callback) {
        String message = ErrorMessages.getErrorMessage(
                getContext(),
                R.string.submit_post_import_error_default,
                importResponse.error);
        Log.e(SubmitPostFragment.class.getSimpleName(), "showErrorImportLink: " + message);
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder()
                .setMessageText(message)
                .setPositiveButton(R.string.ok)
                .setCallback(callback);
        String duplicateId = "";
        if (importResponse.error != null) {
            duplicateId = ErrorMessages.getDataString(importResponse.error.data, "duplicateId");
            if (!TextUtils.isEmpty(duplicateId)) {
                builder.setNegativeButton(R.string.submit_import_error_open_existing);
            }
        }
        // The id is always attached, even when empty, so onErrorImportLink receives it ahead of
        // the button result.
        callback.withArgs(duplicateId);
        builder.show(getFragmentManager());
    }

    /**
     * Both buttons reach the callback; onPotentialDuplicateDialog acts only on the negative
     * (cancel) one.
     */
    private void showDuplicateWarning(Callback callback) {
        new AlternativeDialogFragment.Builder()
                .setMessage(R.string.submit_import_duplicate_post_warn)
                .setCallback(callback)
                .setPositiveButton(R.string.continue_label)
                .setNegativeButton(R.string.cancel)
                .show(getFragmentManager());
    }

    /**
     * Returns the URL of the candidate currently shown in the pager. It is null when candidates
     * are hidden, there is no import, the list is empty, the pager position is out of range, or
     * the URL is empty.
     */
    @Nullable
    private Uri getCurrentCandidateUri() {
        if (viewModel.getImportImageVisible().get()) {
            DsApiPostImport postImport = getImport();
            if (postImport != null) {
                if (postImport.candidateImages != null && !postImport.candidateImages.isEmpty()) {
                    int position = binding.candidatePager.getCurrentItem();
                    if (0 <= position && position < postImport.candidateImages.size()) {
                        DsApiPostCandidateImage image = postImport.candidateImages.get(position);
                        if (!TextUtils.isEmpty(image.url)) {
                            Uri uri = Uri.parse(image.url);
                            if (uri != null) {
                                return uri;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A visible imported candidate takes precedence over a locally attached image.
     */
    private Uri getPostImageUri() {
        Uri uri = getCurrentCandidateUri();
        if (uri != null) {
            return uri;
        }
        return imageUri;
    }

    private DsApiPostImport getImport() {
        return viewModel.getPostImport().get();
    }

    private static SubmitPostActivity.BaseSubmitFragment createSettingsFragment() {
        return new SubmitSettingsFragment();
    }

    /**
     * With an import present, the post description is the import's description, not the text
     * field; without one it is the description field's text.
     */
    private String getDescription() {
        DsApiPostImport postImport = getImport();
        String description;
        if (postImport != null) {
            description = postImport.description;
        } else {
            description = binding.editDescription.getText().toString();
        }
        return description;
    }

    /**
     * For imported titles over 80 characters, an unfocused field shows the truncated copy, so the
     * full title kept in truncatedTitle is returned. In every other case the field text is used.
     */
    private String getTitle() {
        DsApiPostImport postImport = getImport();
        if (postImport != null && !TextUtils.isEmpty(postImport.title) && 80 < postImport.title.length()) {
            // While the title field is not focused it shows a truncated copy of the full title.
            if (!binding.editTitle.hasFocus() && !TextUtils.isEmpty(truncatedTitle)) {
                return truncatedTitle.toString();
            }
            return binding.editTitle.getText().toString();
        }
        return binding.editTitle.getText().toString();
    }

    /**
     * Sets the close icon, gets the shared view model, clears the media type, and subscribes to
     * the tag, category and import caches. The subscriptions follow this fragment's lifecycle.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getHelperActivity().setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description);

        // Scoped to the activity, so other submit fragments of the same activity see the same form
        // state.
        viewModel = ViewModelProviders.of(getActivity()).get(SubmitViewModel.class);
        viewModel.getMediaType().set(0);

        TagCache.getInstance().observeTags(getLifecycle(), tags -> onTagsLoaded(tags));
        CategoryCache.getInstance().observeCategories(getLifecycle(), categories -> onCategoriesLoaded(categories));
        ImportCache.getInstance().observe(getLifecycle(), importResponse -> onImportResult(importResponse));
    }

    /**
     * Binds this fragment and the view model into the layout and installs the candidate adapter.
     * restoreMedia runs last because it needs the binding in place.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SubmitPostBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(viewModel);

        ImageCandidatePagerAdapter adapter = new ImageCandidatePagerAdapter();
        binding.candidatePager.setAdapter(adapter);

        binding.editTitle.requestFocus();

        // Picks the hint from the current link state and media type.
        setDescriptionHint(getDescriptionHintRes());

        restoreMedia(savedInstanceState);

        return binding.getRoot();
    }

    /** A valid link typed but not imported yet is imported first, and the action waits for it. */
    private boolean awaitImport(MenuItem item) {
        // Waits only when there is no import yet, the link field is showing, and its trimmed text
        // is a valid URL; otherwise the action proceeds at once.
        String link = getDescriptionText();
        if (getImport() != null || binding.editLink.getVisibility() != View.VISIBLE || !SubmitConfig.isValidUrl(link)) {
            return false;
        }
        // handleImportResponse replays this item after a successful import, or drops it after a
        // failure.
        pendingAction = item;
        // Link state 2 is set when an import starts, so a second press during the import does not
        // start another one.
        if (viewModel.getLinkState().get() != 2) {
            handleLinkText(link);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if ((id == R.id.menu_submit_next || id == R.id.menu_submit_post || id == R.id.menu_submit_submit) && awaitImport(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_submit_next:
                viewModel.setPostContent(getTitle(), getDescription(), getPostImageUri(), getNoteText());
                // Next also moves to the settings step, creating the settings fragment through the
                // factory when showSubmitFragment needs a new one.
                showSubmitFragment(SubmitSettingsFragment.SETTINGS_FRAGMENT_TAG, () -> createSettingsFragment());
                break;
            case R.id.menu_submit_post:
            case R.id.menu_submit_submit:
                viewModel.setPostContent(getTitle(), getDescription(), getPostImageUri(), getNoteText());
                break;
            default:
                break;
        }
        // The superclass handles every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The description-or-link hint appears only while there is neither link state nor media. After
     * an image is attached (media type 1), the plain description hint is used.
     */
    private int getDescriptionHintRes() {
        int hint;
        if (viewModel.getLinkState().get() == 0
                && viewModel.getMediaType().get() == 0) {
            hint = R.string.submit_edit_description_or_link_hint;
        } else {
            hint = R.string.submit_edit_description_hint;
        }
        return hint;
    }

    /**
     * A saved video URI is restored in preference to a saved file path, and a saved image is
     * restored independently of either.
     */
    private void restoreMedia(@Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
                Uri videoUri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
                if (videoUri != null) {
                    // A URI source is attached again, which previews it and may compress it again;
                    // a still-valid cached output is reused in compressVideo.
                    attachVideo(videoUri, MediaUtils.from(PostDraft.fromUri(getContext(), videoUri)));
                }
            } else if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
                String videoPath = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        // A saved file path is previewed directly, without compression, when the
                        // file still exists.
                        previewVideoFile(videoFile);
                    } else {
                        Log.w(SubmitPostFragment.class.getSimpleName(), "restoreInstanceState: file not found: " + videoFile);
                    }
                }
            }
            if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
                Uri imageUri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
                if (imageUri != null) {
                    loadImageUri(imageUri);
                }
            }
        }
    }

    /**
     * Nothing changes until Glide has a drawable, so a failed load keeps the previous attachment.
     */
    private void loadImageUri(Uri imageUri) {
        Glide.with(this)
                .load(imageUri)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                            @Nullable Transition<? super Drawable> transition) {
                        // A successfully loaded image replaces any video, so a compression running
                        // for this session is cancelled.
                        VideoCompressor.getInstance().cancelCompression(getSubmitActivity().getSessionId());
                        SubmitPostFragment.this.imageUri = imageUri;
                        viewModel.getMediaType().set(1);
                        showPreviewImage(imageUri, resource);
                    }
                });
    }

    /**
     * Formats a drawable as class name and intrinsic size; null gives "null".
     */
    public static String describeDrawable(Drawable drawable) {
        if (null != drawable) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            return drawable.getClass().getSimpleName() + "{" + intrinsicWidth + "x" + intrinsicHeight + "}";
        } else {
            return "null";
        }
    }

    /**
     * Sizes the preview between the short- and long-side dimensions and shows the drawable,
     * starting animated drawables. It also drops any link state and link text, so media and a
     * typed link are not held together.
     */
    private void showPreviewImage(Uri imageUri, Drawable drawable) {
        if (null != drawable) {
            final int shortSide = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            final int longSide = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
            sizePreview(binding.imagePreview, drawable, shortSide, longSide);
            binding.imagePreview.setVisibility(View.VISIBLE);
            binding.imagePreview.setImageDrawable(drawable);

            if (drawable instanceof Animatable) {
                Animatable animatableDrawable = (Animatable) drawable;
                animatableDrawable.start();
                // An observer built from the same drawable is added to this fragment's lifecycle.
                getLifecycle().addObserver(new SubmitPostUtils.AnimatableStarter(animatableDrawable));
            }

            viewModel.getLinkState().set(0);
            binding.editLink.setText(null);

            invalidateMenu();
        }
    }

    /**
     * The view model derives the preview size from the drawable's intrinsic size and the two side
     * limits; this method applies it to the view's layout params.
     */
    private void sizePreview(ImageView imageView,
            Drawable drawable,
            int shortSide,
            int longSide) {
        if (null != drawable) {
            Size size = viewModel.getPreviewSize(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    shortSide,
                    longSide);
            ViewGroup.LayoutParams previewLayoutParams = imageView.getLayoutParams();
            previewLayoutParams.width = size.getWidth();
            previewLayoutParams.height = size.getHeight();
            imageView.setLayoutParams(previewLayoutParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        VideoCompressor.getInstance().register(this);
    }

    /**
     * A compression running when the fragment stops is cancelled, and onStart does not restart it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (VideoCompressor.getInstance().isCompressing()) {
            VideoCompressor.getInstance().cancelCompression(getSubmitActivity().getSessionId());
        }
        VideoCompressor.getInstance().unregister(this);
    }

    /**
     * Opens the attachment full screen: a video by URI or by file path, matching its draft type,
     * or an image by URI. A missing source is only logged.
     */
    public void onAttachmentClicked() {
        if (viewModel.getMediaType().get() == 2) {
            if (null == viewModel.getVideoSource()) {
                Log.e(SubmitPostFragment.class.getSimpleName(), "onClickAttachedMedia: videoSource is null");
            } else {
                Intent fullscreen = new Intent(getContext(), FullscreenVideoActivity.class);
                Bundle arguments = new Bundle();
                PostDraft videoSource = viewModel.getVideoSource();
                if (videoSource instanceof PostDraft.UriVideoSource) {
                    arguments.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
                } else if (videoSource instanceof PostDraft.DraftFile) {
                    arguments.putString("com.garlevio.android.voicestorm.VideoPath", ((PostDraft.DraftFile) videoSource).getFile().getAbsolutePath());
                }
                // Opened with the fullscreen-exit flag off.
                arguments.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
                fullscreen.putExtras(arguments);
                startActivity(fullscreen);
            }
        } else if (viewModel.getMediaType().get() == 1) {
            if (null == imageUri) {
                Log.e(SubmitPostFragment.class.getSimpleName(), "onClickAttachedMedia: imageUri is null");
            } else {
                Intent videoIntent = new Intent(getContext(), FullscreenImageActivity.class);
                videoIntent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
                startActivity(videoIntent);
            }
        }
    }

    public void onResetClicked() {
        resetForm();
    }

    /**
     * Switches to description mode first. With a camera the user chooses between the gallery and
     * taking a photo; without one, the gallery branch (4) runs directly.
     */
    public void onAddImageClicked() {
        showDescriptionHint();
        PackageManager pm = getContext().getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showImagePicker();
        } else {
            onPickImageBranch(4);
        }
    }

    /**
     * With link state 0 and more than 250 description characters, the too-long dialog is shown.
     * Otherwise, an empty link field switches to link mode with nothing put into it.
     */
    public void onPostValidate() {
        if (viewModel.getLinkState().get() < 1
                && 250 < binding.editDescription.length()) {
            showTitleTooLongDialog();
            return;
        } else if (TextUtils.isEmpty(binding.editLink.getText().toString())) {
            showDescriptionText(null);
        }
    }

    /**
     * Same flow as onAddImageClicked for video: a chooser with a camera, otherwise the pick branch
     * (6).
     */
    public void onAddVideoClicked() {
        showDescriptionHint();
        PackageManager pm = getContext().getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showVideoPicker();
        } else {
            onPickVideoBranch(6);
        }
    }

    /**
     * Steps back one page and stops at the first.
     */
    public void onPreviousImageClicked() {
        int count = binding.candidatePager.getAdapter().getCount();
        int current = binding.candidatePager.getCurrentItem();
        int previous = current - 1;
        if (0 <= previous) {
            binding.candidatePager.setCurrentItem(previous);
        }
    }

    /**
     * Example: with 3 pages and page 2 showing, next is 3, above count − 1 = 2, so the pager stays
     * on the last page.
     */
    public void onNextImageClicked() {
        int count = binding.candidatePager.getAdapter().getCount();
        int current = binding.candidatePager.getCurrentItem();
        int next = current + 1;
        if (next <= count - 1) {
            binding.candidatePager.setCurrentItem(next);
        }
    }

    /**
     * Clears both attachment kinds and the link state, then cancels any compression for this
     * session, because the video it would produce is no longer wanted.
     */
    public void onRemoveMediaClicked() {
        viewModel.getLinkState().set(0);
        viewModel.getMediaType().set(0);
        imageUri = null;
        viewModel.setVideoSource(null);
        invalidateMenu();
        setDescriptionHint(getDescriptionHintRes());
        VideoCompressor.getInstance().cancelCompression(getSubmitActivity().getSessionId());
    }

    @Override
    @NonNull
    protected ActionState createMenuState() {
        if (SubmitOperationCache.getInstance().getState() == SubmitOperationTypes.SubmitOperation.OpStarted) {
            return new ActionState(R.id.menu_submit_progress, true);
        }

        boolean valid = !isDescriptionEmpty() && !VideoCompressor.getInstance().isCompressing();
        if (viewModel.getSettingsRequired().get()
                || viewModel.hasSelections()
                || TagCache.getInstance().isRequired()
                || CategoryCache.getInstance().isRequired()) {
            // Settings still to go through: offer the Next action.
            return new ActionState(R.id.menu_submit_next, valid);
        }
        // With no settings left to visit, the final post action from SubmitConfig is offered.
        return new ActionState(SubmitConfig.getPostMenuId(), valid);
    }

    /**
     * Checks the title field length. It reports empty before the view is created, when binding is
     * still null.
     */
    private boolean isDescriptionEmpty() {
        return null == binding || 0 == binding.editTitle.length();
    }

    /**
     * The Go action or an Enter key starts link handling on the trimmed link field text.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_GO == actionId
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handleLinkText(getDescriptionText());
            return true;
        }
        return false;
    }

    /**
     * Leaving an empty link field switches back to description mode.
     */
    public void onLinkFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && TextUtils.isEmpty(binding.editLink.getText().toString())) {
            showDescriptionHint();
        }
    }

    /**
     * Applies only to imported titles longer than 80 characters. Gaining focus shows the full
     * title. Losing focus with more than 80 characters keeps the field text as the full title and
     * shows its truncated copy; a shorter field text clears truncatedTitle, so getTitle returns
     * the field.
     */
    public void onTitleFocusChange(View view, boolean hasFocus) {
        DsApiPostImport postImport = getImport();
        if (postImport != null && !TextUtils.isEmpty(postImport.title) && 80 < postImport.title.length()) {
            if (hasFocus) {
                // Show the full title while editing.
                if (TextUtils.isEmpty(truncatedTitle)) {
                    truncatedTitle = postImport.title;
                }
                binding.editTitle.setText(truncatedTitle);
            } else if (80 < binding.editTitle.length()) {
                // Keep the full title and show a truncated copy.
                String truncated = getString(R.string.submit_import_truncated_title_format,
                        (truncatedTitle = binding.editTitle.getText()).subSequence(0, 80));
                binding.editTitle.setText(truncated);
            } else {
                truncatedTitle = null;
            }
        }
    }

    /**
     * The remove-image branch is left out for video posts. Results 1 (remove image), 2 (remove
     * post) and 0 (cancel) go to onPickImportImagesAction.
     */
    public void showRemoveImageMenu(DsApiEnums.ArticleTypeEnum articleType) {
        BranchDialog.Builder builder = BranchDialog.builder();
        if (articleType != DsApiEnums.ArticleTypeEnum.Video) {
            builder.addBranch(R.string.submit_import_remove_image, 1);
        }
        builder.addBranch(R.string.submit_import_remove_post, 2)
                .addBranch(R.string.cancel, 0)
                .setCallback(createFragmentCallback("onPickImportImagesAction"));
        builder.show(getFragmentManager());
    }

    /**
     * Only refreshes the menu; the passed flag is not read.
     */
    private void onLinkStateChanged(boolean isLinkState) {
        invalidateMenu();
    }

    private String getNoteText() {
        return binding.editNote.getText().toString();
    }

    /**
     * Returns the trimmed link field text, which is what the link checks test.
     */
    private String getDescriptionText() {
        return binding.editLink.getText().toString().trim();
    }

    /**
     * Runs only while no media is attached. It scans for a link only after a whitespace is typed
     * or several characters arrive at once, as in a paste. For example, typing "x" gives count 1
     * with no whitespace and count − before = 1, so it returns without scanning.
     */
    public void onDescriptionTextChanged(CharSequence s, int start, int before, int count) {
        if (viewModel.getMediaType().get() != 0) {
            return;
        }

        // A single typed whitespace ends a word, so the whole text is scanned from the start.
        if (1 == count && Character.isWhitespace(s.charAt(start))) {

            // One character and new whitespace: search from the beginning.

            start = 0;

        } else if (1 < count - before) {

            // Multiple characters changed at once.

        } else {
            // Assume a simple keyboard input and wait for whitespace.
            return;
        }

        Editable editable = binding.editDescription.getText();
        // Tries the web-URL pattern first and falls back to a URL span, which covers a pasted link
        // that the pattern does not match.
        int[] matchRange = SubmitConfig.findMatchRange(start, editable, getLinkPattern());
        CharSequence linkSpan = null;
        if (null == matchRange) {
            linkSpan = SubmitConfig.findUrlSpan(start, editable);
            if (TextUtils.isEmpty(linkSpan)) {

                // No URL pattern match and no URL span found.

                return;
            }
        }
        if (matchRange != null) {
            Log.i(SubmitPostFragment.class.getSimpleName(),
                    "link match range: " + Arrays.toString(matchRange)
                            + ", \"" + editable.subSequence(matchRange[0], matchRange[1]) + "\""
            );
        } else {
            Log.i(SubmitPostFragment.class.getSimpleName(),
                    "span link: \"" + linkSpan + "\""
            );
        }

        // Counts the description without the matched link. Example: 270 characters including a
        // 30-character link leave 240, within the limit of 250.
        int length = editable.length();
        if (matchRange != null) {
            length -= matchRange[1] - matchRange[0];
        }
        if (250 < length) {

            // If the description text isn't a valid size, then show a dialog and abort.

            showTitleTooLongDialog();
            return;
        }

        // The link is cut out only after the length check, so the too-long case leaves the text
        // untouched.
        if (matchRange != null) {
            linkSpan = editable.subSequence(matchRange[0], matchRange[1]);
            editable.delete(matchRange[0], matchRange[1]);
        }
        // Moves the found link into the link field and switches to link mode.
        showDescriptionText(linkSpan);
    }

    /**
     * Sets link state 1, switches to link mode, then on the link field's next layout fills it with
     * the link if it is still empty and focuses it. The listener removes itself, so this runs
     * once.
     */
    private void showDescriptionText(@Nullable CharSequence linkSpan) {
        viewModel.getLinkState().set(1);
        showNoteInput();

        binding.editLink.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (0 == binding.editLink.length()) {
                    if (!TextUtils.isEmpty(linkSpan)) {
                        binding.editLink.setText(linkSpan);
                        binding.editLink.setSelection(0);
                    }
                }
                binding.editLink.requestFocus();
                binding.editLink.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Uses the same trigger as onDescriptionTextChanged (a whitespace or several characters at
     * once) but checks the link field's text, not the note. The link field turns link-colored when
     * that text is a valid URL.
     */
    public void onNoteTextChanged(CharSequence s, int start, int before, int count) {
        if (viewModel.getMediaType().get() != 0) {
            return;
        }

        if ((1 == count && Character.isWhitespace(s.charAt(start)))
                || (1 < count - before)) {
            String text = binding.editLink.getText().toString().trim();
            boolean isLink = SubmitConfig.isValidUrl(text);
            binding.editLink.setTextColor(ContextCompat.getColor(getContext(), isLink ? R.color.link : R.color.black));
            handleLinkText(text);
        }
    }

    /**
     * The menu is refreshed only when the title goes from empty to filled or is cleared
     * completely, the two changes that can flip the title check in createMenuState.
     */
    public void onTitleTextChanged(CharSequence s, int start, int before, int count) {
        boolean[] state = new boolean[1];
        if (isSingleReplacement(s, start, before, count, state)) {
            onLinkStateChanged(state[0]);
        }
    }

    /**
     * An invalid or null link does nothing. A valid one hides the keyboard, sets link state 2 and
     * starts the import, whose result arrives at onImportResult.
     */
    private void handleLinkText(@Nullable CharSequence text) {
        if (SubmitConfig.isValidUrl(text)) {
            getHelperActivity().hideKeyboard(binding.editLink);
            viewModel.getLinkState().set(2);
            ImportCache.getInstance().importLink(text.toString());
        }
    }

    /**
     * Hides the candidate images, so getCurrentCandidateUri returns null and the post falls back
     * to the local image.
     */
    private void disableSubmit() {
        viewModel.setImportImageVisible(false);
    }

    /**
     * Branch 4 picks from the gallery and 5 takes a photo; both go to onPickImageBranch.
     */
    private void showImagePicker() {
        BranchDialog.builder()
                .setTitle(R.string.submit_post_pick_image_title)
                .addBranch(R.string.pick_image_choose_image, 4)
                .addBranch(R.string.pick_image_take_photo, 5)
                .setCallback(createFragmentCallback("onPickImageBranch"))
                .show(getFragmentManager());
    }

    /**
     * Branch 6 picks a video and 7 records one; both go to onPickVideoBranch.
     */
    private void showVideoPicker() {
        BranchDialog.builder()
                .setTitle(R.string.submit_post_dialog_video)
                .addBranch(R.string.pick_image_choose_video, 6)
                .addBranch(R.string.pick_image_record_video, 7)
                .setCallback(createFragmentCallback("onPickVideoBranch"))
                .show(getFragmentManager());
    }

    /**
     * True only when the change spans the whole text from position 0 and either clears it (state
     * true) or fills an empty field (state false). Example: deleting all of "abc" gives length 0,
     * before 3, so true with state true. Typing "b" after "a" starts at 1, so false. state is
     * written only when it is a one-element array.
     */
    static private boolean isSingleReplacement(CharSequence s, int start, int before, int count, boolean[] state) {
        final int length = s.length();
        if (0 == start && start + count == length) {
            if (0 == length && 0 < before) {

                // All text cleared.

                if (state != null && 1 == state.length) {
                    state[0] = true;
                }
                return true;
            } else if (0 < length && 0 == before) {

                // Text entered into an empty field.

                if (state != null && 1 == state.length) {
                    state[0] = false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the attachment under the same keys restoreMedia reads: a video as URI or file path
     * according to its draft type, and the image URI when one is set.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel.getVideoSource() != null) {
            PostDraft stagedFile = viewModel.getVideoSource();
            if (stagedFile instanceof PostDraft.UriVideoSource) {
                outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl",
                        ((PostDraft.UriVideoSource) stagedFile).getUri());
            } else if (stagedFile instanceof PostDraft.DraftFile) {
                outState.putString("com.garlevio.android.voicestorm.VideoPath",
                        ((PostDraft.DraftFile) stagedFile).getFile().getAbsolutePath());
            }
        }
        if (imageUri != null) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
        }
    }

    /**
     * Progress jumps to 100 and the menu is refreshed. The size check runs only when the
     * compression was not cancelled, and the compressor state is cleared in both cases.
     */
    @Override
    public void onCompressVideo(Uri videoUri, File videoFile) {
        uploadProgress.set(100);

        invalidateMenu();

        if (!VideoCompressor.getInstance().isCancelled()) {
            checkVideoSize(videoUri, videoFile);
        }

        VideoCompressor.getInstance().clearState();
    }

    /**
     * Only the compressed file is checked against the limit; the original size is only logged.
     * Passing output replaces the preview, and oversized output shows an error whose dismissal
     * finishes the activity through onErrorDismissed.
     */
    private void checkVideoSize(Uri videoUri, File videoFile) {
        long originalLength = MediaFileUtils.getFileSize(getContext(), videoUri);
        long compressedLength = videoFile.length();
        final long bytesLimit = VideoCompressor.getMaxVideoSize();

        Log.i(SubmitPostFragment.class.getSimpleName(), "onCompressVideo: original file: "
                + originalLength + " bytes, compressed to: " + compressedLength + " bytes, max: " + bytesLimit);

        if (bytesLimit < compressedLength) {
            // Integer division drops any remainder. Example: 104857600 bytes shows as 100 and
            // 110000000 bytes as 104.
            int maxMB = (int) (bytesLimit / (1024L * 1024L));
            final String message = getString(R.string.submit_post_error_video_size_exceeded, maxMB);
            GenericDialogFragment.showErrorWithCallback(getActivity(), message, null, false, createFragmentCallback("onErrorDismissed"));
        } else {
            previewVideoFile(videoFile);
        }
    }

    /**
     * Resets the progress, shows the error with its reason, and clears the compressor state.
     * Dismissing the dialog finishes the activity.
     */
    @Override
    public void onCompressVideoError(String reason) {
        Log.e(SubmitPostFragment.class.getSimpleName(), "onCompressVideoError: compressError: " + reason);

        uploadProgress.set(0);

        final int message = R.string.submit_post_error_video_compression;
        GenericDialogFragment.showErrorWithCallback(getActivity(), getString(message), reason, true, createFragmentCallback("onErrorDismissed"));
        VideoCompressor.getInstance().clearState();
    }

    @Override
    public void onCompressProgress(int progress) {
        uploadProgress.set(progress);
    }

    /**
     * Branch 4 opens the gallery and branch 5 the camera with a size limit of 5242880; both report
     * to onPickImage. Any other id is only logged.
     */
    @CallbackKeep
    private void onPickImageBranch(int id) {
        UploadTaskFragment uploadTask = UploadTaskFragment.getOrCreate(getFragmentManager());
        FragmentCallback callback = createFragmentCallback("onPickImage");
        switch (id) {
            case 4:
                uploadTask.pickImageWithCallback(callback);
                break;
            case 5:
                uploadTask.takePhotoWithSize(false, 5242880, callback);
                break;
            default:
                Log.e(SubmitPostFragment.class.getSimpleName(), "onPickImageBranch: unknown branch ID: " + id);
                break;
        }
    }

    /**
     * Branch 6 picks an existing video and branch 7 records one; both report to onPickVideo. Any
     * other id is only logged.
     */
    @CallbackKeep
    private void onPickVideoBranch(int id) {
        UploadTaskFragment uploadTask = UploadTaskFragment.getOrCreate(getFragmentManager());
        FragmentCallback callback = createFragmentCallback("onPickVideo");
        switch (id) {
            case 6:
                uploadTask.pickVideo(callback);
                break;
            case 7:
                uploadTask.recordVideo(callback);
                break;
            default:
                Log.e(SubmitPostFragment.class.getSimpleName(), "onPickVideoBranch: unknown branch ID: " + id);
                break;
        }
    }

    @CallbackKeep
    private void onErrorDismissed(Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @CallbackKeep
    private void onPotentialDuplicateDialog(int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            resetForm();
        }
    }

    @CallbackKeep
    private void onPickImportImagesAction(int which) {
        switch (which) {
            case 1:
                disableSubmit();
                break;

            case 2:
                resetForm();
                break;

            default:
                break;
        }
    }

    /**
     * Setting the same adapter again rebuilds every page from the current import. The offscreen
     * limit keeps all pages alive: 4 candidates give a limit of 3, and 0 or 1 candidates give the
     * minimum of 1.
     */
    private void refreshPager() {

        // Notify the pager of the change by setting the adapter again.

        PagerAdapter adapter = binding.candidatePager.getAdapter();
        binding.candidatePager.setAdapter(adapter);

        if (adapter != null) {

            // Keep all candidate images loaded.

            binding.candidatePager.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        }
    }

    @CallbackKeep
    private void onPickImage(int result, @Nullable final Uri imageUri) {
        if (Activity.RESULT_OK == result) {
            if (imageUri != null) {
                if (5242880L < MediaFileUtils.getFileSize(getContext(), imageUri)) {
                    // withArgs places the image URI ahead of the dialog result, matching
                    // onConfirmImageResize(imageUri, dialog).
                    showImageTooLargeDialog(createFragmentCallback("onConfirmImageResize").withArgs(imageUri));
                } else {
                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            UploadTaskFragment.getOrCreate(getFragmentManager())
                                    .requestImage(imageUri, 5242880, createFragmentCallback("onResizeImage"));
                        }
                    });
                }
            } else {
                GenericDialogFragment.showError(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image, null), true);
            }
        }
    }

    @CallbackKeep
    private void onConfirmImageResize(final Uri imageUri, int dialog) {
        if (DialogInterface.BUTTON_POSITIVE == dialog) {
            UploadTaskFragment uploadTask = UploadTaskFragment.getOrCreate(getFragmentManager());
            uploadTask.requestImage(imageUri, 5242880, createFragmentCallback("onResizeImage"));
        }
    }

    @CallbackKeep
    private void onResizeImage(@Nullable Uri imageUri) {
        loadImageUri(imageUri);
    }

    @CallbackKeep
    private void onPickVideo(int result, Uri videoUri, MediaUtils media) {
        if (Activity.RESULT_OK == result) {
            if (videoUri != null && media != null) {
                long duration = media.getDurationMs();
                Log.w(SubmitPostFragment.class.getSimpleName(), "VideoDuration (ms): " + duration + ", max: 241000");
                if (241000L < duration) {
                    GenericDialogFragment.showMessage(getActivity(), getString(R.string.submit_post_error_video_duration_exceeded), false);
                } else {
                    attachVideo(videoUri, media);
                }
            } else {
                GenericDialogFragment.showError(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_video, null), true);
            }
        }
    }

    @CallbackKeep
    private void onErrorImportLink(String existingPostId, int result) {
        switch (result) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (!TextUtils.isEmpty(existingPostId)) {
                    Bundle bundle = BundleBuilder.of()
                            .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.SubmitPost.name())
                            .putString("com.garlevio.android.voicestorm.PostId", existingPostId)
                            .getBundle();
                    ActivityNavigator.start(getActivity(), ActivityNavigator.Destination.ViewPostFull, bundle);
                }
                break;

            case DialogInterface.BUTTON_POSITIVE:
                resetForm();
                break;

            default:
                break;
        }
    }

    /**
     * Supplies the standard web-URL autolink pattern that onDescriptionTextChanged matches links
     * against.
     */
    private static Pattern getLinkPattern() {
        return PatternsCompat.AUTOLINK_WEB_URL;
    }

}
