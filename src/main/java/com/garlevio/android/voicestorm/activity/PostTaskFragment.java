/*
 * Headless, retained fragment that runs post-related work for an activity: loading posts,
 * bookmarking, sharing posts by email or the system share sheet, downloading attached documents,
 * and showing a bottom sheet of post actions. Public entry points hand work to runOrQueue from the
 * base class, and network calls go through the app job manager as ApiRequestTask instances whose
 * results come back through Callback or fragment callbacks bound by method name. Share flows pass
 * an action id (1 email, 2 text share sheet, 3 share with image) from the starting call through
 * URL shortening into deliverShareContent and onPathsToImageUri. Below Android Q, storage
 * permission is requested first, and the post or document waits in a pending field until
 * onRequestPermissionsResult resumes the flow.
 */
package com.garlevio.android.voicestorm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.auth.DsApiHelper;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.util.ErrorMessages;
import app.util.MediaFileUtils;
import app.util.IntentUtils;
import app.util.ResourceUtils;
import app.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class PostTaskFragment extends TaskFragment {
    /**
     * Tag under which getOrCreate stores and finds the single instance in a FragmentManager, and
     * also used when showing the share-capping dialog.
     */
    public static final String FRAGMENT_TAG = PostTaskFragment.class.getName() + ".FRAGMENT_TAG";

    private static final String TAG = PostTaskFragment.class.getSimpleName();
    /**
     * Post whose share was waiting on the storage permission, read back in
     * onRequestPermissionsResult for request codes 3 and 6.
     */
    DsApiPost pendingPost;
    /**
     * Document waiting on the storage permission, read back for request code 9.
     */
    DsApiDocumentInfo pendingDocumentInfo;

    /**
     * Downloads post images on a background thread, saves each as a JPEG file and returns
     * FileProvider content URIs for sharing; the activity is held weakly so a pending task does
     * not keep it alive.
     */
    private static class ShareImageTask extends AsyncTask<String, Integer, List<Uri>> {
        private final WeakReference<Activity> activityRef;
        private final FragmentCallback callback;

        public ShareImageTask(@NonNull Activity activity, @NonNull FragmentCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        /**
         * Works through the URLs in order and stops early if cancelled; any failure on any URL
         * returns null for the whole batch, dropping URIs already made, so the callback gets
         * either every URI or null.
         */
        @Override
        protected List<Uri> doInBackground(String... params) {
            List<Uri> results = new ArrayList<>(params.length);
            for (String urlString : params) {
                if (isCancelled()) {
                    break;
                }
                try {
                    // The Glide future's get() blocks until the image is loaded, which is allowed
                    // only because this runs off the main thread.
                    Drawable d = Glide.with(activityRef.get())
                            .load(urlString)
                            .submit()
                            .get();
                    // Glide returns a Drawable, so it is turned into a Bitmap before compression;
                    // a null result is raised as an exception to reach the shared failure path.
                    Bitmap b = ResourceUtils.drawableToBitmap(d);
                    if (b == null) {
                        throw new Exception("Getting image failed : Bitmap null");
                    }
                    // Save bitmap to storage
                    File file = MediaFileUtils.createImageFile();

                    // The content URI is built before the file is written; the file was just
                    // created, so the path resolves, and the bytes are in place before the URI is
                    // handed on.
                    Uri contentUri = FileProvider.getUriForFile(activityRef.get(), MediaFileUtils.getProviderAuthority(), file);
                    // Grants access to the content URI so the app receiving the share can read the
                    // file.
                    MediaFileUtils.grantUriPermission(activityRef.get(), contentUri);

                    // JPEG at quality 90; the finally block closes the stream even if compress or
                    // flush throws, and the exception then fails the whole batch.
                    FileOutputStream fop = new FileOutputStream(file);
                    try {
                        // Get the image from result and compress
                        b.compress(Bitmap.CompressFormat.JPEG, 90, fop);
                        fop.flush();
                    } finally {
                        fop.close();
                    }

                    results.add(contentUri);
                    // Progress is reported as the count of images saved so far, for example 2
                    // after the second URL.
                    publishProgress(results.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning null makes onPathsToImageUri exit early, so a failed download
                    // starts no share.
                    return null;
                }
            }
            return results;
        }

        /**
         * Runs on the main thread; if the activity has been collected the result is dropped,
         * otherwise the callback receives the activity and the URI list, or null.
         */
        @Override
        protected void onPostExecute(List<Uri> result) {
            if (activityRef.get() == null) {
                return;
            }
            if (callback != null) {
                callback.invoke(activityRef.get(), result);
            }
        }
    }

    /**
     * Opens an already downloaded file through a FileProvider URI so the viewer app can read it
     * without a raw file path.
     */
    private void openFile(File file, String mimeType) {
        // Trying to open the file depending on the format it has
        Uri path = FileProvider.getUriForFile(getContext(), MediaFileUtils.getAuthority(), file);
        DocumentsView.openDocument(getContext(), path, mimeType);
    }

    /**
     * Saves the post's local-size image and then shares it through onPathsToImageUri with empty
     * subject and message and the given action id; the bound arguments match the first three
     * parameters of that method and the URI list comes last.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void prepareImageShare(@NonNull DsApiPost post, int actionId) {
        new ShareImageTask(getActivity(),
                createFragmentCallback("onPathsToImageUri")
                        .withArgs("", "", actionId)
        )
                .execute(post.images.get("imageSizePostLocal").url);
    }

    /**
     * Shows the bottom sheet with the actions available for the post.
     */
    private void openPostActions(@NonNull DsApiPost post, @Nullable View view) {
        // The view argument is not used; only the post decides what the sheet shows.
        runOrQueue(() -> buildPostBottomSheet(post));
    }

    /**
     * Rejects null with NullPointerException and an empty id with IllegalArgumentException before
     * any request is queued; the messages name loadPosts even when reached from fetchPost.
     */
    private static void requirePostId(@NonNull String postId) {
        Objects.requireNonNull(postId, "PostTaskFragment: loadPosts: postId can't be null");
        if (postId.isEmpty()) {
            throw new IllegalArgumentException("PostTaskFragment: loadPosts: postId can't be empty");
        }
    }

    /**
     * Checks every id in the list, so one bad id fails the whole call; an empty list passes.
     */
    private static void requirePostIds(@NonNull List<String> postIds) {
        for (String postId : postIds) {
            requirePostId(postId);
        }
    }

    /**
     * Chooses the text sent with a share link: a random entry from the suggested list when it has
     * items, otherwise the single suggested text, otherwise the description.
     */
    private String pickShareText(DsApiPost post) {
        String shareText;
        if (post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
            // nextInt(size) gives an index from 0 to size-1, so a list of 3 yields entry 0, 1 or 2
            // with equal chance.
            int rand = new Random().nextInt(post.suggestedShareTextList.size());
            shareText = post.suggestedShareTextList.get(rand);
        } else {
            shareText = !TextUtils.isEmpty(post.suggestedShareText) ? post.suggestedShareText : post.description;
        }
        return shareText;
    }

    /**
     * Finds the instance by FRAGMENT_TAG, or creates one and adds it with no view;
     * setRetainInstance keeps the same object, with its pending post and document, across
     * configuration changes.
     */
    public static PostTaskFragment getOrCreate(@NonNull FragmentManager fragmentManager) {
        PostTaskFragment task = (PostTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (task == null) {
            task = new PostTaskFragment();
            task.setRetainInstance(true);
            fragmentManager.beginTransaction().add(task, FRAGMENT_TAG).commit();
        }
        return task;
    }

    /**
     * True only when the activity's intent carries a non-null string extra under the post id key;
     * a missing intent, missing extras or missing key all give false.
     */
    public static boolean hasPostIdExtra(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String postId = bundle.getString("com.garlevio.android.voicestorm.PostId");
                return postId != null;
            }
        }
        return false;
    }

    /**
     * Opens the document if a file of the same name is already in the public Downloads folder;
     * otherwise fetches the download URL and hands it to DownloadManager, saving under that same
     * name so a later call opens the file directly.
     */
    private void downloadDocument(final DsApiDocumentInfo documentInfo) {
        // Check if the file is already downloaded
        File docFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), documentInfo.fileName);
        if (docFile.exists()) {
            openFile(docFile, documentInfo.mimeType);
        } else {
            // Below Android Q, writing to the public Downloads folder needs the storage
            // permission; request code 9 routes the grant back to startDocumentDownload with the
            // pending document.
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(VoiceStormApp.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingDocumentInfo = documentInfo;
                // Need permission to write to external storage
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                return;
            }
            // The downloaded message is shown as soon as the request is submitted, before the
            // server responds.
            ViewUtils.showMessage(getContext(), getString(R.string.document_downloaded));
            VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiDocument>() {
                @Override
                public DsApiResponse<DsApiDocument> fetchResponse() {
                    return DsApiRequests.getDocument(documentInfo.id, DsApiEnums.UserActivitySourceEnum.Android.toString());
                }

                @Override
                protected void onFailure() {
                    handleApiErrors(true, null, null, response.error);
                }

                @Override
                protected void onSuccess() {
                    if (getActivity() == null) return;
                    // The receiver is registered for download-complete broadcasts before the
                    // request is enqueued, so the completion event is not missed.
                    getActivity().registerReceiver(DocumentsView.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    // The URL comes from the document response, not from the document info held by
                    // the fragment.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(response.result.url));
                    request.allowScanningByMediaScanner();
                    request.setMimeType(documentInfo.mimeType);
                    request.setTitle(documentInfo.fileName);
                    request.setVisibleInDownloadsUi(true);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // The destination name matches the file name checked at the start, which links
                    // a finished download to the direct-open path.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, documentInfo.fileName);
                    downloadManager.enqueue(request);
                }
            });
        }
    }

    /**
     * Fetches the posts for the given ids; on success and on failure alike the callback gets the
     * activity, the whole response and the ids, so the callback has to inspect the response to
     * tell the outcomes apart.
     */
    private void requestPosts(@NonNull final List postIds, @NonNull final Callback callback) {
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiPosts>() {
            private void notifySuccessPosts(final Callback callback, List postIds) {
                callback.invoke(getActivity(), getResponse(), postIds);
            }

            private void notifyFailurePosts(final Callback callback, List postIds) {
                callback.invoke(getActivity(), getResponse(), postIds);
            }

            @Override
            public DsApiResponse<DsApiPosts> fetchResponse() {
                // The call and its response are also logged under this class's tag as "getPosts".
                DsApiResponse<DsApiPosts> response = DsApiRequests.getPostsByIds(postIds, 465, null);
                ApiLogger.logResponse(TAG, "getPosts", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // Delivery is routed through runOrQueue rather than called directly from the task.
                runOrQueue(() -> notifySuccessPosts(callback, postIds));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> notifyFailurePosts(callback, postIds));
            }
        });
    }

    /**
     * Launches through the hosting activity; callers reach it through runOrQueue.
     */
    private void startIntent(@NonNull Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * Email share: image-only posts send the saved image as an attachment (action 1), others send
     * a link, shortened when the post is sharable, by email.
     */
    private void sharePost(@NonNull final DsApiPost post) {
        if (post.shareImagesOnly) {

            // Request code 6 makes onRequestPermissionsResult call onSharePost again with the
            // pending post once the permission is granted.
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingPost = post;
                // Need permission to write to external storage
                requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        6);
            } else {
                prepareImageShare(post, 1);
            }
        } else {
            // Example: a sharable post goes shareLink, then shortenPostUrl with type Email, then
            // deliverShareContent with action 1, which opens an email chooser with the returned
            // URL.
            String shareText = pickShareText(post);
            shareLink(post.postId, post.title, shareText, 1, DsApiEnums.ShortUrlTypeEnum.Email);

        }
    }

    /**
     * System share sheet: a post without a local-size image shares text and a link (action 2); a
     * post with one shares the image alone or with text and link (action 3).
     */
    private void shareSheet(@NonNull final DsApiPost post) {
        // The image check comes before the permission check, so posts without an image never
        // prompt for storage access.
        if (post.images == null || post.images.get("imageSizePostLocal") == null) {
            String shareText = pickShareText(post);
            //No photo attached to post
            shareLink(post.postId, post.title, shareText, 2, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
            return;
        }
        // Request code 3 brings the grant back through shareWithImages with the pending post.
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPost = post;
            // Need permission to write to external storage
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    3);
        } else {
            // Image-only posts skip URL shortening; other posts shorten the link first and then
            // reach the image path through the default branch of deliverShareContent.
            if (post.shareImagesOnly) {
                // Share picture itself
                prepareImageShare(post, 3);
            } else {
                String shareText = pickShareText(post);
                shareLink(post.postId, post.title, shareText, 3, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
            }
        }
    }

    /**
     * Asks the server for a short URL for the post, then on the main thread dismisses the progress
     * dialog and delivers the share or shows an error. The share text travels as message and the
     * post title as subject, matching the argument order used by shareLink.
     */
    private void shortenPostUrl(@Nullable final DsApiEnums.ShortUrlTypeEnum shareUrlType, @NonNull final String postId,
                                @NonNull final String message, @NonNull final GenericDialogFragment[] progressDialogFragment,
                                final int actionId, final String subject) {
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiShortenUrl>() {
            private void handleResult(@NonNull GenericDialogFragment[] progressDialogFragment,
                                      @NonNull String postId, int action, String title, String message,
                                      @Nullable DsApiEnums.ShortUrlTypeEnum sute) {
                try {
                    // The dialog is looked up again by tag and stored in the one-element array,
                    // which lets the lambda replace it, because the instance shown earlier may
                    // have been recreated.
                    Fragment frag = getFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
                    progressDialogFragment[0] = (GenericDialogFragment) frag;
                    if (progressDialogFragment[0] != null) {
                        progressDialogFragment[0].dismiss();
                    }
                    try {
                        // An email URL takes precedence and is sent with no subject or message;
                        // otherwise the title, share text and short URL are delivered.
                        if (!TextUtils.isEmpty(response.result.emailUrl)) {
                            deliverShareContent(postId, null, null, response.result.emailUrl, action);
                        } else {
                            deliverShareContent(postId, title, message, response.result.shortUrl, action);
                        }
                    } catch (NullPointerException npe) {
                        // If result is null, reading emailUrl throws NullPointerException, and
                        // this branch treats the response as an error.
                        ApiLogger.logResponse(TAG, "shortenPostUrl", response);
                        // Check to see if user has too many shares of this type
                        if (ErrorMessages.isShareLimitReached(response.error) &&
                                AppConfig.getInstance().isShareCappingEnabled()) {
                            // Share-capping dialog is shown only when the error says the limit was
                            // reached and capping is turned on in the app config; any other error
                            // gets the default shortening message.
                            String title1 = getString(R.string.share_capping_title);
                            String message1 = getString(R.string.em_sharing_capped1, sute.name());
                            String button = getString(R.string.label_back_to_share);

                            FragmentManager fm = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                            GenericDialogFragment.newInstance(null, title1, message1).setPositiveButton(button)
                                    .show(fm, PostTaskFragment.FRAGMENT_TAG);
                        } else {
                            String error = getString(R.string.post_menu_getting_shorten_url_error_default);
                            handleApiErrors(true, error, null, response.error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Hands the result to handleResult through runOrQueue.
            private void dispatchResult(@NonNull GenericDialogFragment[] progressDialogFragment,
                                        @NonNull String postId, int actionId, String subject, String message,
                                        @Nullable DsApiEnums.ShortUrlTypeEnum sute) {
                runOrQueue(() -> handleResult(progressDialogFragment, postId, actionId, subject, message, sute));
            }

            @NonNull
            @Override
            public DsApiResponse<DsApiShortenUrl> fetchResponse() {
                // A null type is treated as Email, and the two flags follow from it: Email sends
                // true,false; CutAndPaste sends false,true; ShareSheet sends false,false.
                DsApiEnums.ShortUrlTypeEnum type = (shareUrlType == null) ? DsApiEnums.ShortUrlTypeEnum.Email : shareUrlType;
                // Reports the request as organic Android activity and passes the share text along
                // with it.
                return DsApiRequests.shortenUrl(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null,
                        type == DsApiEnums.ShortUrlTypeEnum.Email,
                        type == DsApiEnums.ShortUrlTypeEnum.CutAndPaste,
                        type, Collections.<Long>emptyList(), message, null);
            }

            // Success and failure both go through postResult, which posts dispatchResult to the
            // main handler whatever the failed flag says, so the two hooks below are left empty.
            @Override
            protected void postResult(final boolean failed) {
                mainHandler.post(() -> dispatchResult(progressDialogFragment, postId, actionId, subject, message, shareUrlType));
            }

            @Override
            protected void onSuccess() {
            }

            @Override
            protected void onFailure() {
            }
        });
    }

    /**
     * Builds the action sheet: "view categories" (id 0) only when the post has categories, then
     * the items from addPostMenuItems; the chosen id comes back through onBottomSheetBuild, found
     * by name.
     */
    private void buildPostBottomSheet(@NonNull DsApiPost post) {
        BottomSheetFragment.Builder bottomSheet = BottomSheetFragment.builder();

        List<DsApiCategoryOverview> categoryList = post.categories;
        if (categoryList != null && !categoryList.isEmpty()) {
            bottomSheet.addBranchRes(R.string.dialog_title_view_categories, 0);
        }
        addPostMenuItems(bottomSheet, post);
        bottomSheet.setCallback(createFragmentCallback("onBottomSheetBuild"));
        bottomSheet.show(getFragmentManager());
    }

    /**
     * Wraps the single id in a one-item list so it follows the same validation and request path as
     * loadPosts.
     */
    public void fetchPost(@NonNull String postId, @NonNull final Callback callback) {
        requirePostId(postId);
        final List<String> postIds = new ArrayList<>(1);
        postIds.add(postId);
        loadPosts(postIds, callback);
    }

    /**
     * Validation runs right away on the caller's thread, so a bad id throws before anything is
     * queued.
     */
    public void loadPosts(@NonNull final List<String> postIds, @NonNull final Callback callback) {
        requirePostIds(postIds);
        runOrQueue(() -> requestPosts(postIds, callback));
    }

    /**
     * Entry point for the email share flow; sharePost runs through runOrQueue.
     */
    public void onSharePost(@NonNull final DsApiPost post) {
        runOrQueue(() -> sharePost(post));
    }

    /** Shares the post through the system share sheet (with its image when it has one). */
    public void shareMobileSheet(@NonNull final DsApiPost post) {
        runOrQueue(() -> shareSheet(post));
    }

    /**
     * Builds the final share text and launches the target for the action id: 2 opens the text
     * share chooser, 1 opens an email chooser with the link, any other id downloads the post image
     * and shares it with the text.
     */
    protected void deliverShareContent(@NonNull final String postId, @Nullable final String subject,
                                       @Nullable final String message, @Nullable final String shortenUrl,
                                       final int actionType) {
        String shareMessage = message;
        // With a URL, the text becomes message, newline, URL; for example "Read this" and short
        // URL X give "Read this\nX". Without a URL the message goes out as it is.
        if (!TextUtils.isEmpty(shortenUrl)) {
            String messageBody = String.format("%s\n%s", message, shortenUrl);
            shareMessage = messageBody;
        }
        switch (actionType) {
            case 2: {
                startActivity(IntentUtils.createChooser(IntentUtils.createShareIntent(getActivity(), subject, shareMessage, false, AppConfig.getInstance().getSettings().enableNativeMobileSharing), getString(R.string.dialog_title_share)));
                break;
            }
            // The email intent gets only the URL; subject and message are not passed on.
            case 1: {
                startActivity(Intent.createChooser(IntentUtils.createLinkEmailIntent(getContext(), shortenUrl), getString(R.string.dialog_title_share)));
                break;
            }
            default: {
                // The post is looked up again by id, and the share is dropped silently when it is
                // no longer there.
                final DsApiPost post = PostRepository.getPost(postId);
                if (post == null) {
                    return;
                }
                new ShareImageTask(getActivity(),
                        createFragmentCallback("onPathsToImageUri")
                                .withArgs(subject, shareMessage, 3))
                        .execute(new String[]{post.images.get("imageSizePostLocal").url});
                break;
            }
        }
    }

    /**
     * Entry point for sharing with an image; it also resumes the flow after permission request
     * code 3, so a null pending post is logged and ignored.
     */
    public void shareWithImages(@Nullable DsApiPost post) {
        if (post == null) {
            Log.i(TAG, "post is null");
            return;
        }
        runOrQueue(() -> shareSheet(post));
    }

    /**
     * Adds the post as a bookmark with an optional note; when a callback is given it receives the
     * activity and the response on success and on failure alike, and with no callback the result
     * is ignored.
     */
    public void bookmarkPost(@Nullable final Callback callback, final long id, @Nullable final String note) {
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>() {
            private void deliverSuccess(@NonNull Callback callback) {
                callback.invoke(getActivity(), getResponse());
            }

            private void deliverFailure(@NonNull Callback callback) {
                callback.invoke(getActivity(), getResponse());
            }

            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiRequests.addUserBookmark(id,
                        DsApiEnums.BookmarkTypeEnum.Post,
                        note,
                        DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null);
            }

            @Override
            protected void onSuccess() {
                if (callback != null) {
                    runOrQueue(() -> deliverSuccess(callback));
                }
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    runOrQueue(() -> deliverFailure(callback));
                }
            }
        });
    }

    /**
     * Shares the post's link. Posts that are not sharable skip shortening and deliver the title
     * and text with no URL; the rest show a progress dialog and then request a short URL.
     */
    protected void shareLink(@NonNull final String postId, final String title, final String subject, final int actionId, @Nullable final DsApiEnums.ShortUrlTypeEnum shareUrlType) {
        DsApiPost post = PostRepository.getPost(postId);
        if (!post.sharable) {
            deliverShareContent(postId, title, subject, null, actionId);
            return;
        }

        // The progress dialog goes into a one-element array so shortenPostUrl can swap in the
        // instance found by tag before dismissing it.
        final GenericDialogFragment[] progressDialogFragment = {GenericDialogFragment.showProgressDialog(getActivity(), null, true)};
        runOrQueue(() -> shortenPostUrl(shareUrlType, postId, subject, progressDialogFragment, actionId, title)
        );
    }

    /**
     * Runs pending fragment transactions first, so a fragment added just before by an uncommitted
     * transaction, such as the one from getOrCreate, is in place before the sheet is built.
     */
    public void showPostActions(@NonNull DsApiPost post) {
        getFragmentManager().executePendingTransactions();
        openPostActions(post, null);
    }

    /**
     * Adds the broadcast, forward and report menu items for the post and tags the sheet with its id.
     */
    public void addPostMenuItems(BottomSheetFragment.Builder builder, DsApiPost post) {
        // Action ids shared with onBottomSheetBuild: 2 broadcast, 4 forward, 7 report, plus 0 for
        // categories added in buildPostBottomSheet.
        if (SessionManager.getInstance().isBroadcastEnabled()) {
            builder.addBranchRes(R.string.post_menu_broadcast, 2);
        }

        // Forwarding is offered only for non-survey posts, and only when member-to-member messages
        // are turned on.
        if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Survey &&
                AppConfig.getInstance().getSettings().enableMemberToMemberMessages) {
            builder.addBranchRes(R.string.post_menu_forward, 4);
        }

        // Report is always added, and the sheet is tagged with the post id.
        builder.addBranchRes(R.string.post_menu_report, 7);
        builder.setTag(post.postId);
    }

    /**
     * Reached by name through the callback set in buildPostBottomSheet; ids 0, 2 and 4 open a
     * screen with the post id in the bundle, and 7 builds a report email.
     */
    @CallbackKeep
    public void onBottomSheetBuild(int actionId, String postId) {
        switch (actionId) {
            case 0: {
                ActivityNavigator.start(getActivity(), ActivityNavigator.Destination.Categories, BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle());
                break;
            }
            case 2: {
                ActivityNavigator.start(getActivity(), ActivityNavigator.Destination.BroadcastCompose, BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle());
                break;
            }
            case 4: {
                ActivityNavigator.start(getActivity(), ActivityNavigator.Destination.NewMessage, BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle());
                break;
            }
            case 7:
                // Report email: subject from the post title, body with user, community, link, post
                // id and a description prompt, sent to the report address from the app settings.
                DsApiPost post = PostRepository.getPost(postId);
                String subject = getString(R.string.rpe_subject, post.title);
                StringBuilder builder = new StringBuilder();
                String curLine = "";
                String lineSeparator = System.getProperty("line.separator");

                DsApiUser user = DsApiHelper.getInstance(getContext()).getSessionManager().getUser();
                // With a display name, that name is shown followed by the email if there is one;
                // with only an email, name falls back to the email and the continued line repeats
                // it.
                if (!TextUtils.isEmpty(user.displayName) || !TextUtils.isEmpty(user.email)) {
                    String name = user.displayName;
                    if (TextUtils.isEmpty(name)) {
                        name = user.email;
                    }
                    String continued = "";
                    if (!TextUtils.isEmpty(user.email)) {
                        continued = user.email;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        curLine = getString(R.string.rpe_body_user_display, name);
                        builder.append(curLine);
                        if (!TextUtils.isEmpty(continued)) {
                            curLine = getString(R.string.rpe_body_user_continued, continued);
                            builder.append(curLine);
                        }
                    }
                } else {
                    // When both name and email are empty, ApiLogger builds the user label instead.
                    curLine = ApiLogger.getUserLabel(getContext(), user.email);
                    builder.append(curLine);
                }

                // Every body line ends with the system line separator; the permalink line appears
                // only when the post has a permalink.
                builder.append(lineSeparator);
                curLine = getString(R.string.rpe_body_community, AppConfig.getInstance().getCommunity().translatedName);
                builder.append(curLine);
                builder.append(lineSeparator);

                if (!TextUtils.isEmpty(post.permaLink)) {
                    curLine = getString(R.string.rpe_body_post_link, post.permaLink);
                    builder.append(curLine);
                    builder.append(lineSeparator);
                }

                curLine = getString(R.string.rpe_body_post_id, postId);
                builder.append(curLine);

                builder.append(lineSeparator);

                curLine = getString(R.string.rpe_body_description);
                builder.append(curLine);
                builder.append(lineSeparator);

                // One recipient array built from the configured report address.
                String email[] = {AppConfig.getInstance().getSettings().reportPostEmail};

                final Intent mailIntent = Intent.createChooser(
                        IntentUtils.createEmailIntent(getContext(), subject, builder, email, null),
                        getString(R.string.report_post));

                // The chooser is built right away but launched through runOrQueue.
                runOrQueue(() -> startIntent(mailIntent));
                break;
        }
    }

    /**
     * Reached by name as the ShareImageTask callback; subject, message and action id are bound in
     * advance and the URI list arrives last. Only the first URI is used.
     */
    @CallbackKeep
    public void onPathsToImageUri(String subject, String message, int actionId, List<Uri> contentUris) {
        // A null list means the image download failed, so nothing is started.
        if (contentUris == null || contentUris.isEmpty()) {
            return;
        }
        switch (actionId) {
            // Action 1: email chooser with the image attached and the image-only title.
            case 1: {
                Intent intent = Intent.createChooser(
                        IntentUtils.createEmailIntent(getContext(), subject, message, null, contentUris.get(0)),
                        getString(R.string.share_sheet_image_only)
                );
                getActivity().startActivity(intent);
                break;
            }
            // Action 2: opens the image intent for the first URI.
            case 2:
                getActivity().startActivity(IntentUtils.createImageIntent(getActivity(), contentUris.get(0)));
                break;

            // Any other action: an image send intent aimed at one fixed package, with read
            // permission granted on the URI, is passed along with the text into the share chooser.
            default:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, contentUris.get(0));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.instagram.android");
                getActivity().startActivity(IntentUtils.createChooser(IntentUtils.createShareIntent(getActivity(),
                        subject, message, false, AppConfig.getInstance().getSettings().enableNativeMobileSharing, intent),
                        getString(R.string.dialog_title_share)));
                break;
        }
    }

    /**
     * Resumes a flow waiting on the storage permission. Codes 3, 6 and 9 are all multiples of 3,
     * so the modulo check lets only these through, and only when the first result is granted; 3
     * reruns the share sheet, 6 the email share if a post is pending, and 9 the document download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (0 == requestCode % 3 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (3 == requestCode) {
                shareWithImages(pendingPost);
            } else if (6 == requestCode && pendingPost != null) {
                onSharePost(pendingPost);
            } else if (9 == requestCode) {
                startDocumentDownload(pendingDocumentInfo);
            }
        }
    }

    /**
     * Removes the post's bookmark; delivers like bookmarkPost, with the callback optional and
     * receiving the same arguments on success and failure.
     */
    public void unbookmarkPost(@Nullable final Callback callback, final long id, final String note) {
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>() {
            private void deliverSuccess(@NonNull Callback callback) {
                callback.invoke(getActivity(), getResponse());
            }

            private void deliverFailure(@NonNull Callback callback) {
                callback.invoke(getActivity(), getResponse());
            }

            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiRequests.deleteBookmarkForPost(id, note);
            }

            @Override
            protected void onSuccess() {
                if (callback != null) {
                    runOrQueue(() -> deliverSuccess(callback));
                }
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    runOrQueue(() -> deliverFailure(callback));
                }
            }
        });
    }

    /**
     * Entry point for document download; also resumes after permission code 9, so a null pending
     * document is logged and ignored.
     */
    public void startDocumentDownload(@Nullable final DsApiDocumentInfo documentInfo) {
        if (documentInfo == null) {
            Log.i(TAG, "documentInfo is null");
            return;
        }
        runOrQueue(() -> downloadDocument(documentInfo));
    }
}
