/*
 * Holds the post being composed. A DsApiPost is filled in by setPostContent and setDescription,
 * alongside the attached image URI, the video draft and its metadata, the document lists, and the
 * data-binding observables the layouts read and write. Category, tag and target selections live in
 * singleton caches; this class reads those caches for its validity checks and for the comma-joined
 * summary texts. postChanges emits the title after each content change. initialize sets the
 * sharing flags from the session and SubmitConfig when the object is constructed.
 */
package viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Size;
import android.widget.CompoundButton;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.SubmitConfig;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.net.SessionManager;
import media.MediaUtils;
import media.PostDraft;

/**
 * The post being written in SubmitPostActivity, shared by its fragments: the text fields, the
 * attached image, video or documents, the link import, the flags the screens bind, and the
 * validity rules of the regular and the manager flow.
 */
public class SubmitViewModel extends ViewModel {

    /** Subscriber counts of the selected categories and whether they pass the community's limit. */
    public static class CategoryCounts {
        /**
         * Reset to false on each updateCategoryCounts call.
         */
        public boolean exceedsLimit;
        /**
         * Set only through onCategoryCountsChecked.
         */
        public boolean checked;
        /**
         * The number of distinct selected category ids from both caches.
         */
        public long total;
    }

    /**
     * One shared instance that updateCategoryCounts and onCategoryCountsChecked change in place.
     */
    public final CategoryCounts categoryCounts = new CategoryCounts();

    /**
     * Filled in place; getPost hands out this same object, so callers see later edits.
     */
    private final DsApiPost post = new DsApiPost();
    /**
     * Carries the post title; it is set with setValue, so the setters must run on the main thread.
     */
    private final MutableLiveData<String> postChanges = new MutableLiveData<>();
    private Uri imageUri;
    private PostDraft videoSource;
    private MediaUtils videoMetadata;
    private final List<DsApiDocumentInfo> documents = new ArrayList<>();
    private final List<Uri> documentUris = new ArrayList<>();
    private boolean canAddDocuments = true;
    /**
     * While set, isReadyToSubmit requires a link import.
     */
    private boolean uploadFlag;
    /**
     * Set only by setProviderPost and never cleared here.
     */
    private boolean providerPost;

    private final ObservableInt mediaType = new ObservableInt(0);
    private final ObservableInt linkState = new ObservableInt(0);
    private final ObservableInt stage = new ObservableInt(0);
    private final ObservableInt audience = new ObservableInt(0);
    private final ObservableInt postType = new ObservableInt(0);
    private final ObservableField<DsApiPostImport> postImport = new ObservableField<>();
    private final ObservableBoolean importImageVisible = new ObservableBoolean(false);
    private final ObservableBoolean sharingEnabled = new ObservableBoolean(true);
    private final ObservableBoolean socialPostEnabled = new ObservableBoolean(true);
    private final ObservableBoolean shareable = new ObservableBoolean(true);
    private final ObservableBoolean canAddImages = new ObservableBoolean(true);
    private final ObservableBoolean editing = new ObservableBoolean(false);
    private final ObservableBoolean managerMode = new ObservableBoolean(false);
    private final ObservableBoolean useCandidateImage = new ObservableBoolean(false);
    private final ObservableBoolean settingsRequired = new ObservableBoolean(false);
    private final ObservableBoolean publicOptionVisible = new ObservableBoolean(false);
    private final ObservableBoolean publicChecked = new ObservableBoolean(false);
    private final ObservableBoolean toggleEnabled = new ObservableBoolean(false);
    private final ObservableBoolean notify = new ObservableBoolean(false);
    private final ObservableBoolean broadcast = new ObservableBoolean(false);
    private final ObservableBoolean pointsEnabled = new ObservableBoolean(false);
    private final ObservableBoolean preview = new ObservableBoolean(false);
    private final ObservableBoolean canSubmit = new ObservableBoolean(false);
    private final ObservableBoolean sharing = new ObservableBoolean(false);

    public SubmitViewModel() {
        initialize();
    }

    /**
     * Sets the flags from the session: sharing option and its default. managerMode (the manager
     * form posting at once, without the preview) stays off, so the manager form leads to the preview
     * where the post is checked and can be chosen for a broadcast.
     */
    public void initialize() {
        SessionManager session = SessionManager.getInstance();
        // Sharing is offered only to a logged-in user when the config allows shareable posts;
        // otherwise the option is hidden, disabled and unchecked.
        boolean canShare = session.isLoggedIn() && SubmitConfig.canSetShareable();
        publicOptionVisible.set(canShare);
        toggleEnabled.set(canShare);
        // The post starts checked as public only when sharing is offered and the config makes
        // shareable the default.
        publicChecked.set(canShare && SubmitConfig.isDefaultPostShareable());
        // The settings screen is required exactly when the sharing option is shown.
        settingsRequired.set(canShare);
        notify.set(SubmitConfig.isAutoNotificationEnabled());
        canSubmit.set(true);
    }

    /**
     * Drops the attachments only; the post text, selections and observables keep their values.
     */
    public void release() {
        documents.clear();
        documentUris.clear();
        videoSource = null;
        videoMetadata = null;
        imageUri = null;
    }

    // ---- the post ----

    public DsApiPost getPost() {
        return post;
    }

    public LiveData<String> getPostChanges() {
        return postChanges;
    }

    /** Stores what the first screen holds: title, description, image and the creator's note. */
    public void setPostContent(String title, String description, Uri image, String note) {
        post.title = title;
        post.description = description;
        // An empty or null note is stored as null.
        post.creatorComments = TextUtils.isEmpty(note) ? null : note;
        DsApiPostImport imported = postImport.get();
        // With no import, permaLink is reset to null, so a link removed earlier does not persist.
        post.permaLink = imported == null ? null : imported.permaLink;
        // the kind of post the preview shows: the import's, else what is attached
        post.postType = imported != null && imported.postType != null ? imported.postType
                : videoSource != null ? "Video" : image != null ? "Image" : "Article";
        // postType above was chosen from the image argument before it is stored here. An import's
        // own type wins; otherwise a video draft gives "Video" even when an image is passed too.
        imageUri = image;
        // Emits the title so observers refresh, even if the title itself has not changed.
        postChanges.setValue(title);
    }

    public void setDescription(String description) {
        post.description = description;
        // Re-emits the current title so observers react to the description edit.
        postChanges.setValue(post.title);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public PostDraft getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(PostDraft draft) {
        videoSource = draft;
    }

    /** The attached video, if any. */
    public PostDraft getAttachment() {
        // Returns the same value as getVideoSource.
        return videoSource;
    }

    public MediaUtils getVideoMetadata() {
        return videoMetadata;
    }

    public void setVideoMetadata(MediaUtils metadata) {
        videoMetadata = metadata;
    }

    public List<DsApiDocumentInfo> getDocuments() {
        return documents;
    }

    public List<Uri> getDocumentUris() {
        return documentUris;
    }

    public Uri[] getAttachments() {
        // Returns null rather than an empty array when there are no documents.
        return documentUris.isEmpty() ? null : documentUris.toArray(new Uri[0]);
    }

    public void setCanAddDocuments(boolean value) {
        canAddDocuments = value;
    }

    public void setUploadFlag(boolean value) {
        uploadFlag = value;
    }

    /** The imported link comes from a social provider. */
    public void setProviderPost() {
        providerPost = true;
        // Sharing is switched off for posts imported from a social provider.
        sharing.set(false);
    }

    // ---- observables the screens bind ----

    public ObservableInt getMediaType() { return mediaType; }
    public ObservableInt getLinkState() { return linkState; }
    public ObservableInt getStage() { return stage; }
    public ObservableInt getAudience() { return audience; }
    public ObservableInt getPostType() { return postType; }
    public ObservableField<DsApiPostImport> getPostImport() { return postImport; }
    public ObservableBoolean getImportImageVisible() { return importImageVisible; }
    public void setImportImageVisible(boolean visible) { importImageVisible.set(visible); }
    public ObservableBoolean getSharingEnabled() { return sharingEnabled; }
    public ObservableBoolean getSocialPostEnabled() { return socialPostEnabled; }
    public ObservableBoolean getShareable() { return shareable; }
    public ObservableBoolean getCanAddImages() { return canAddImages; }
    public ObservableBoolean getEditing() { return editing; }
    public ObservableBoolean getManagerMode() { return managerMode; }
    public ObservableBoolean getUseCandidateImage() { return useCandidateImage; }
    public ObservableBoolean getSettingsRequired() { return settingsRequired; }
    public ObservableBoolean getPublicOptionVisible() { return publicOptionVisible; }
    public ObservableBoolean getPublicChecked() { return publicChecked; }
    public ObservableBoolean getToggleEnabled() { return toggleEnabled; }
    public ObservableBoolean getNotify() { return notify; }
    public ObservableBoolean getBroadcast() { return broadcast; }
    public ObservableBoolean getPointsEnabled() { return pointsEnabled; }
    public ObservableBoolean getPreview() { return preview; }
    public ObservableBoolean getCanSubmit() { return canSubmit; }
    public ObservableBoolean getSharing() { return sharing; }

    public boolean isInfoVisible() {
        return SubmitConfig.requiresApproval();
    }

    /**
     * Only the checked state is used; the button argument is not read.
     */
    public void onToggleCheckedChanged(CompoundButton button, boolean checked) {
        publicChecked.set(checked);
    }

    /** The preview's broadcast box. */
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        broadcast.set(checked);
    }

    public boolean isMediaVisible() {
        // Media shows when an image or a video draft is attached.
        return imageUri != null || videoSource != null;
    }

    public boolean showPreview() {
        return !TextUtils.isEmpty(post.title);
    }

    public boolean isDraftMessageVisible() {
        return SubmitConfig.requiresApproval();
    }

    public boolean isPreviewMessageVisible() {
        return !SubmitConfig.requiresApproval();
    }

    public boolean isCameraAllowed() {
        return SubmitConfig.isImageSubmissionEnabled();
    }

    public boolean isVideoAllowed() {
        // Video is offered only while no image is attached.
        return SubmitConfig.isVideoSubmissionEnabled() && imageUri == null;
    }

    /** Whether the settings screen has choices to make: tags or categories. */
    public boolean hasSelections() {
        return TagCache.getInstance().isEnabled() || CategoryCache.getInstance().isEnabled();
    }

    // ---- validity ----

    public boolean isTitleValid() {
        // A title made only of spaces fails: "   " trims to an empty string.
        return !TextUtils.isEmpty(post.title) && !TextUtils.isEmpty(post.title.trim());
    }

    public boolean isBodyValid() {
        // A null description passes. A 300-character description fails unless a link import is
        // present, because imported posts skip the 250-character limit.
        return post.description == null || post.description.length() <= 250 || postImport.get() != null;
    }

    public boolean isCategoryValid() {
        return CategorySelectionCache.getInstance().isSelectionValid();
    }

    public boolean isTargetValid() {
        return TargetSelectionCache.getInstance().isRequiredSatisfied();
    }

    public boolean isManagerPostValid() {
        // The manager flow checks the title, category and target, but not the body length.
        return isTitleValid() && isCategoryValid() && isTargetValid();
    }

    public boolean isReadyToSubmit() {
        // If uploadFlag is false, this is always true; if it is true, it holds only once a link
        // import exists.
        return !uploadFlag || postImport.get() != null;
    }

    // ---- selections ----

    public LiveData<Set<Long>> getCategories() {
        return CategorySelectionCache.getInstance().getSelectedIdsLiveData();
    }

    public LiveData<Set<Long>> getTargets() {
        return TargetSelectionCache.getInstance().getSelectedIdsLiveData();
    }

    public Set<Long> getSelectedCategoryIds() {
        // The union of both caches' ids, with duplicates collapsed by the set.
        Set<Long> ids = new HashSet<>(CategorySelectionCache.getInstance().getSelectedIdsLiveData().getValue());
        ids.addAll(CategoryCache.getInstance().getSelectedIds());
        return ids;
    }

    /** Re-reads the selection after the category screen changed it. */
    public void refreshCategories() {
        updateCategoryCounts();
    }

    public void updateCategoryCounts() {
        categoryCounts.exceedsLimit = false;
        // total counts distinct ids from both caches, and exceedsLimit is set back to false.
        categoryCounts.total = getSelectedCategoryIds().size();
    }

    public void onCategoryCountsChecked(CompoundButton button, boolean checked) {
        categoryCounts.checked = checked;
    }

    public CharSequence getCategoriesText(Context context) {
        List<String> names = new ArrayList<>();
        Set<Long> ids = CategorySelectionCache.getInstance().getSelectedIdsLiveData().getValue();
        // The names from the selection cache come first, in that cache's list order and filtered
        // by the selected ids, followed by CategoryCache's selected categories.
        for (DsApiCategorySelectOverview category : CategorySelectionCache.getInstance().getCategories()) {
            if (ids != null && ids.contains(category.id)) names.add(category.name);
        }
        for (DsApiCategory category : CategoryCache.getInstance().getSelectedCategories()) {
            names.add(category.name);
        }
        return joinOrNone(context, names);
    }

    public CharSequence getTagsText(Context context) {
        return buildTagsText(context, TagCache.getInstance().getSelectedTags());
    }

    public String buildTagsText(Context context, Collection<DsApiPostTag> tags) {
        List<String> names = new ArrayList<>();
        if (tags != null) {
            for (DsApiPostTag tag : tags) names.add(tag.name);
        }
        // Converted to a String, so an empty tag list returns the plain "none" resource text.
        return joinOrNone(context, names).toString();
    }

    public CharSequence getTargetsText(Context context) {
        List<String> names = new ArrayList<>();
        // Ids with no matching target are left out of the text.
        for (Long id : TargetSelectionCache.getInstance().getSelectedIdList()) {
            DsApiTargetInfoOverview target = TargetSelectionCache.getInstance().findTargetById(id);
            if (target != null) names.add(target.name);
        }
        return joinOrNone(context, names);
    }

    private static CharSequence joinOrNone(Context context, List<String> names) {
        // An empty list shows the "none" resource string; otherwise the names are joined with ",
        // ".
        return names.isEmpty() ? context.getString(R.string.submit_selection_none) : TextUtils.join(", ", names);
    }

    // ---- layout helpers ----

    /** A hint followed by " (required)"-style text in italics; resource 0 gives an empty hint. */
    public SpannableString createHint(int hintRes, Context context) {
        // Resource 0 returns an empty hint without a resource lookup.
        if (hintRes == 0) {
            return new SpannableString("");
        }
        SpannableString hint = new SpannableString(context.getString(hintRes));
        // The whole hint text is set in italics.
        hint.setSpan(new StyleSpan(Typeface.ITALIC), 0, hint.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hint;
    }

    /** Fits width x height into the short and long side limits, keeping the aspect ratio. */
    public Size getPreviewSize(int width, int height, int shortSide, int longSide) {
        // A missing or invalid size falls back to a square with the short-side length.
        if (width <= 0 || height <= 0) {
            return new Size(shortSide, shortSide);
        }
        // For 1920x1080 with short side 200 and long side 400: landscape, so the maximum is
        // 400x200. The scale is min(0.208, 0.185) = 0.185, giving 356x200. Small sources are
        // enlarged too, so 100x50 becomes 400x200.
        int maxWidth = width >= height ? longSide : shortSide;
        int maxHeight = width >= height ? shortSide : longSide;
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return new Size(Math.round(width * scale), Math.round(height * scale));
    }
}
