/*
 * A single process-wide instance runs at most one job at a time: it streams a picked video URI
 * byte for byte into the output file. startCompression claims the compressing flag under the lock,
 * then copies on its own thread and posts progress, completion or error to the main looper. There,
 * every registered listener is called from a snapshot of the list. A session id ties a cancel to
 * the run it belongs to. compressing is cleared by notifyDone or notifyError, while cancelled and
 * sessionId stay set until clearState.
 */
package video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.net.AppConfig;
import app.util.MediaFileUtils;
import media.MediaUtils;

/**
 * One video preparation at a time for the submit screens: the picked video is written to the
 * output file in the cache on a worker thread, with progress, and the listeners hear when it is
 * done. The community's maximum video size decides whether a video needs it.
 */
public class VideoCompressor {

    public interface CompressListener {
        void onCompressVideo(Uri originalVideoUri, File compressedVideo);

        void onCompressVideoError(String error);

        void onCompressProgress(int progress);
    }

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static VideoCompressor instance;

    private final List<CompressListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These three fields are read and written only while holding this instance's lock.
     */
    private String sessionId;
    private boolean compressing;
    private boolean cancelled;

    public static synchronized VideoCompressor getInstance() {
        if (instance == null) {
            instance = new VideoCompressor();
        }
        return instance;
    }

    public static long getMaxVideoSize() {
        return AppConfig.getInstance().getSettings().maximumVideoFileSize;
    }

    /** Name of the output file in the cache: the source's last path segment, as an mp4. */
    public static String getCompressedName(Uri uri) {
        // For example, a last segment "my video.MOV" gives "compressed_my_video.mp4". ".hidden"
        // has its dot at 0 and keeps it, giving "compressed__hidden.mp4". A null URI or empty
        // segment gives null.
        String name = uri == null ? null : uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return "compressed_" + (dot > 0 ? name.substring(0, dot) : name).replaceAll("[^A-Za-z0-9_-]", "_") + ".mp4";
    }

    public static boolean needsCompression(Context context, Uri uri, MediaUtils info) {
        long max = getMaxVideoSize();
        // A maximum of 0 or less turns the check off, and a size equal to the maximum still
        // passes.
        return max > 0 && MediaFileUtils.getFileSize(context, uri) > max;
    }

    public synchronized void register(CompressListener listener) {
        // Registering the same listener twice has no effect, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(CompressListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isCompressing() {
        return compressing;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the run started under this session id. */
    public synchronized void cancelCompression(String session) {
        // A run started with a null session id is cancelled by any session, and a cancel while
        // idle does nothing.
        if (compressing && (sessionId == null || sessionId.equals(session))) {
            cancelled = true;
        }
    }

    public synchronized void clearState() {
        compressing = false;
        cancelled = false;
        sessionId = null;
    }

    public void startCompression(String session, Context context, Uri source, MediaUtils info, File output) {
        synchronized (this) {
            // A second start while one runs returns at once, and its listeners hear nothing about
            // it.
            if (compressing) {
                return;
            }
            compressing = true;
            cancelled = false;
            sessionId = session;
        }
        // Uses the application context so the worker thread holds no activity, falling back to the
        // app's global context when none is given.
        final Context appContext = context != null ? context.getApplicationContext() : VoiceStormApp.appContext;
        // At least 1, so the percentage below never divides by zero when the size is unknown or 0.
        final long total = Math.max(1L, MediaFileUtils.getFileSize(appContext, source));
        new Thread(() -> {
            try (InputStream in = appContext.getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int read;
                int lastProgress = -1;
                // Cancellation is checked before each write. Breaking out still falls through to
                // notifyDone with whatever was already written.
                while ((read = in.read(buffer)) > 0) {
                    if (isCancelled()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Capped at 99 so that completion alone stands for 100. For example, 3 MB of 4
                    // MB gives 75, and only changes are posted.
                    int progress = (int) Math.min(99, done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.post(() -> notifyProgress(progress));
                    }
                }
                handler.post(() -> notifyDone(source, output));
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null".
                String reason = String.valueOf(e.getMessage());
                handler.post(() -> notifyError(reason));
            }
        }, "VideoCompressor").start();
    }

    /**
     * Listeners get a copy, so one may unregister during its callback without disturbing the loop
     * over the list.
     */
    private synchronized List<CompressListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    private void notifyProgress(int progress) {
        for (CompressListener listener : copyListeners()) {
            listener.onCompressProgress(progress);
        }
    }

    private void notifyDone(Uri source, File output) {
        synchronized (this) {
            // Cleared before the callbacks, so a listener may start a new run from inside
            // onCompressVideo.
            compressing = false;
        }
        for (CompressListener listener : copyListeners()) {
            listener.onCompressVideo(source, output);
        }
    }

    private void notifyError(String reason) {
        synchronized (this) {
            // Cleared before the callbacks so a failed run does not block the next start.
            compressing = false;
        }
        for (CompressListener listener : copyListeners()) {
            listener.onCompressVideoError(reason);
        }
    }
}
