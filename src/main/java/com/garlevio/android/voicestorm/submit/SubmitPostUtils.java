/*
 * Static helpers for the submit screens: two immutable result holders, a lifecycle observer that
 * runs an Animatable between resume and pause, upload limits read from the app configuration,
 * conversion of a content Uri into document info, and a target-permission check. No state is kept
 * here. The limits read AppConfig's settings on every call, and useTargets reads
 * TargetSelectionCache, so its answer depends on what that cache holds.
 */
package com.garlevio.android.voicestorm.submit;

import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;

import java.util.List;

import app.net.AppConfig;

/** Helpers of the submit flows: operation results, document limits and info, target use. */
public class SubmitPostUtils {

    /** Whether the post was created, and the created post. */
    public static class PostResponse {
        public final boolean success;
        public final DsApiPost result;

        public PostResponse(boolean success, DsApiPost result) {
            this.success = success;
            this.result = result;
        }
    }

    /** The outcome of a submission: the creation answer and the first error, if any. */
    public static class OperationResult {
        public final PostResponse response;
        public final DsApiError error;

        public OperationResult(PostResponse response, DsApiError error) {
            this.response = response;
            this.error = error;
        }
    }

    /** Runs an animated preview while its screen is resumed. */
    public static class AnimatableStarter implements LifecycleObserver {
        private final Animatable animatable;

        public AnimatableStarter(Animatable animatable) {
            this.animatable = animatable;
        }

        /**
         * Starts on every resume and stops on every pause, once the observer has been added to a
         * lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void start() {
            animatable.start();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void stop() {
            animatable.stop();
        }
    }

    public static long getMaxDocumentSize() {
        // Megabytes become bytes. The 1024L factors make the product a long, so large settings do
        // not overflow an int; for example, 10 gives 10,485,760.
        return AppConfig.getInstance().getSettings().documentAttachmentMaxFileSizeInMb * 1024L * 1024L;
    }

    public static int getMaxDocuments() {
        return AppConfig.getInstance().getSettings().documentAttachmentMaxFileUploadCount;
    }

    public static DsApiDocumentInfo toDocumentInfo(Uri uri) {
        DsApiDocumentInfo info = new DsApiDocumentInfo();
        // The last path segment is the fallback name, kept when the provider gives no display
        // name.
        info.fileName = uri.getLastPathSegment();
        try (Cursor cursor = VoiceStormApp.appContext.getContentResolver().query(uri, null, null, null, null)) {
            // A null or empty cursor keeps the fallback name; try-with-resources closes the cursor
            // on every path.
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getColumnIndex returns -1 when the column is absent, and a null display name is
                // also skipped.
                if (column >= 0 && cursor.getString(column) != null) {
                    info.fileName = cursor.getString(column);
                }
            }
        } catch (Exception ignored) {
            // no provider for this uri: keep the path's last segment
        }
        // A null name is treated as empty, so it has no dot and the extension becomes null.
        String name = info.fileName == null ? "" : info.fileName;
        int dot = name.lastIndexOf('.');
        // Text after the last dot: "report.v2.pdf" gives "pdf", "notes" gives null, and "archive."
        // gives an empty extension.
        info.extension = dot >= 0 ? name.substring(dot + 1) : null;
        info.mimeType = VoiceStormApp.appContext.getContentResolver().getType(uri);
        // The extension is lowercased for the lookup, so "PDF" maps like "pdf". A result the
        // resolver already gave is kept.
        if (info.mimeType == null && info.extension != null) {
            info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(info.extension.toLowerCase());
        }
        if (info.mimeType == null) {
            // The generic binary type is the last resort, so mimeType is never null on return.
            info.mimeType = "application/octet-stream";
        }
        return info;
    }

    /** The manager flow targets audiences when the post configuration grants target permissions. */
    public static boolean useTargets() {
        List<DsApiTargetDefPermissions> permissions = TargetSelectionCache.getInstance().getPermissions();
        // A missing permission list and an empty one both mean targets are not used.
        return permissions != null && !permissions.isEmpty();
    }
}
