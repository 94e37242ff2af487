/*
 * Creates a post through the API on a background thread, then uploads its main image, gallery
 * images and documents. It publishes the outcome three ways: through the LiveData that submit
 * returns, through the shared success or failure stream, and through the state stream. A single
 * instance is shared through getInstance until destroy drops it. submit is called on the main
 * thread and sets the state to OpStarted; the worker later posts the result, the outcome and the
 * final state, in that order. clearResult resets all three streams so the next screen does not see
 * an old outcome.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import app.net.ResponseUtils;
import app.util.MediaFileUtils;

/**
 * Runs one post submission in the background: creates the post (POST post, or POST manage/post in
 * the manager flow), then uploads its image, gallery images and documents. The state and the
 * result are observable; a failed upload after creation reports the created post with the error.
 */
public class SubmitOperationCache {
    /**
     * Created on the first getInstance call. destroy sets it back to null, so the next getInstance
     * builds a fresh cache with new streams and a new executor, and observers of the old one hear
     * nothing more.
     */
    private static SubmitOperationCache instance;

    /**
     * One worker thread, so submissions run one after another in the order submit was called,
     * never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<SubmitOperationTypes.SubmitOperation> state =
            new MutableLiveData<>(SubmitOperationTypes.SubmitOperation.OpNone);
    /**
     * Holds the last outcome that fully succeeded. A newly registered observer gets it at once if
     * it is set, which is why observeSuccess drops the null that clearResult writes.
     */
    private final MutableLiveData<SubmitPostUtils.OperationResult> success = new MutableLiveData<>();
    private final MutableLiveData<SubmitPostUtils.OperationResult> failure = new MutableLiveData<>();

    public static synchronized SubmitOperationCache getInstance() {
        if (instance == null) {
            instance = new SubmitOperationCache();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.executor.shutdown();
            instance = null;
        }
    }

    public SubmitOperationTypes.SubmitOperation getState() {
        return state.getValue();
    }

    /**
     * Uses setValue, so it must run on the main thread; the nulls it writes are filtered out by
     * observeSuccess and observeFailure.
     */
    public void clearResult() {
        success.setValue(null);
        failure.setValue(null);
        state.setValue(SubmitOperationTypes.SubmitOperation.OpNone);
    }

    public void observeSuccess(Lifecycle lifecycle, Observer<SubmitPostUtils.OperationResult> observer) {
        success.observe(() -> lifecycle, result -> {
            if (result != null) observer.onChanged(result);
        });
    }

    public void observeFailure(Lifecycle lifecycle, Observer<SubmitPostUtils.OperationResult> observer) {
        failure.observe(() -> lifecycle, result -> {
            if (result != null) observer.onChanged(result);
        });
    }

    public void observeOperation(Lifecycle lifecycle, Observer<SubmitOperationTypes.SubmitOperation> observer) {
        state.observe(() -> lifecycle, observer);
    }

    public LiveData<SubmitPostUtils.OperationResult> submit(boolean manager, String title, String description,
            String content, String creatorComments, Boolean publicFlag, List<DsApiPostTag> tags,
            List<Long> categoryIds, List<Long> targetIds, DsApiPostImport importedPost, Long activityId,
            Uri image, Uri draftFile, Uri[] attachments, Uri[] chosenImages, Boolean notify) {
        MutableLiveData<SubmitPostUtils.OperationResult> result = new MutableLiveData<>();
        // Because this uses setValue, submit must be called on the main thread; the worker later
        // moves the state to OpSucceeded or OpFailed.
        state.setValue(SubmitOperationTypes.SubmitOperation.OpStarted);
        executor.execute(() -> {
            String permaLink = importedPost == null ? null : importedPost.permaLink;
            DsApiResponse<DsApiPost> created;
            // The manager flow calls createManagedPost, which gets no tags or creator comments; in
            // both flows an empty category list is sent as null.
            if (manager) {
                created = DsApiRequests.createManagedPost(null, title, null, description, null, content, null,
                        publicFlag, permaLink, null, null, null, null, null, null, null, null, null, null, null,
                        categoryIds == null || categoryIds.isEmpty() ? null : categoryIds, targetIds, null, null, null);
            } else {
                created = DsApiRequests.createArticle(description, null, content, creatorComments, null, permaLink,
                        null, null, title, null, null, null, null, null, null, null, publicFlag, null, null, null,
                        null, null, null, null, null, null, null, null, null, null, null, tags, null, null, null, null,
                        null, null, categoryIds == null || categoryIds.isEmpty() ? null : categoryIds, targetIds, null);
            }
            SubmitPostUtils.OperationResult outcome;
            // When the create fails, nothing is uploaded, and the outcome carries success false
            // with the response's error, whatever result the response had.
            if (!ResponseUtils.isSuccessful(created)) {
                outcome = new SubmitPostUtils.OperationResult(new SubmitPostUtils.PostResponse(false, created.result), created.error);
            } else {
                // Example: the post is created but the second gallery image fails. The outcome
                // then has success true with the created post plus that upload's error, so ok
                // below is false and the outcome goes to failure.
                DsApiResponse<?> failed = upload(created.result.postId, image, attachments, chosenImages);
                outcome = new SubmitPostUtils.OperationResult(new SubmitPostUtils.PostResponse(true, created.result),
                        failed == null ? null : failed.error);
            }
            // ok needs both the create and every upload to succeed.
            boolean ok = outcome.response.success && outcome.error == null;
            // postValue hands each value to the main thread, so observers run there even though
            // this code runs on the worker.
            result.postValue(outcome);
            (ok ? success : failure).postValue(outcome);
            state.postValue(ok ? SubmitOperationTypes.SubmitOperation.OpSucceeded : SubmitOperationTypes.SubmitOperation.OpFailed);
        });
        return result;
    }

    /** Uploads the post's media; returns the first failed response, or null. */
    private DsApiResponse<?> upload(String postId, Uri image, Uri[] attachments, Uri[] chosenImages) {
        // Uploads go in a fixed order (main image, gallery images, documents) and stop at the
        // first failure, so later files are not sent.
        android.content.Context context = VoiceStormApp.appContext;
        if (image != null) {
            DsApiResponse<DsApiSuccess> response;
            String scheme = image.getScheme();
            // An http or https image is registered by its URL; any other scheme is read into
            // memory and uploaded as bytes.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                response = DsApiRequests.addPostImageUrl(postId, image.toString());
            } else {
                byte[] data = MediaFileUtils.readBytes(context, image);
                response = DsApiRequests.uploadPostImageData(postId, data, mimeType(image));
            }
            if (!ResponseUtils.isSuccessful(response)) return response;
        }
        if (chosenImages != null) {
            for (int i = 0; i < chosenImages.length; i++) {
                byte[] data = MediaFileUtils.readBytes(context, chosenImages[i]);
                // The gallery position sent is the index in chosenImages, so the first picked
                // image gets 0.
                DsApiResponse<DsApiSuccess> response = DsApiRequests.addPostGalleryImage(postId, null, i, data, mimeType(chosenImages[i]));
                if (!ResponseUtils.isSuccessful(response)) return response;
            }
        }
        if (attachments != null) {
            for (Uri attachment : attachments) {
                DsApiDocumentInfo info = SubmitPostUtils.toDocumentInfo(attachment);
                byte[] data = MediaFileUtils.readBytes(context, attachment);
                DsApiResponse<DsApiDocumentInfo> response = DsApiRequests.uploadDocument(postId, info.fileName, data, info.mimeType);
                if (!ResponseUtils.isSuccessful(response)) return response;
            }
        }
        return null;
    }

    private static String mimeType(Uri uri) {
        String type = VoiceStormApp.appContext.getContentResolver().getType(uri);
        // When the content resolver cannot name a type, the image is sent as image/jpeg.
        return type == null ? "image/jpeg" : type;
    }
}
