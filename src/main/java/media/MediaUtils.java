/*
 * from opens the draft's URI with the app context and reads width, height, rotation and duration
 * as metadata strings. parse turns each missing or non-numeric string into 0. The retriever is
 * released whether or not setDataSource or a read throws.
 */
package media;

import android.media.MediaMetadataRetriever;

import com.garlevio.android.voicestorm.VoiceStormApp;

/** Width, height and duration of a draft video, read with MediaMetadataRetriever. */
public class MediaUtils {
    private final int width;
    private final int height;
    private final long durationMs;

    public MediaUtils(int width, int height, long durationMs) {
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
    }

    public static MediaUtils from(PostDraft draft) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(VoiceStormApp.appContext, draft.getUri());
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A 90 or 270 degree rotation swaps the sides so they describe the video as shown,
            // e.g. a 1920x1080 track tagged 90 gives width 1080 and height 1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int swap = width;
                width = height;
                height = swap;
            }
            // parse returns an int, so the duration is read within int range before it widens to
            // long.
            long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return new MediaUtils(width, height, duration);
        } finally {
            try {
                // A failure in release is swallowed so it cannot replace the returned value or an
                // exception already thrown.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
