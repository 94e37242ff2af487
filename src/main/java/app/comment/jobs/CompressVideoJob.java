/*
 * Compresses a draft video into outputFile at a caller-chosen size and bitrate, with a fixed 30
 * fps, quality 5 and audio kept. onRun sets up a VideoCompressor and runs it synchronously. It
 * attaches a non-empty result through MediaUtils, then calls onCompressed with the source URI and
 * the output file. Any Throwable in the try block, including one thrown by onCompressed itself,
 * deletes the output, clears the field and calls onFailed.
 */
package app.comment.jobs;

import app.media.MediaUtils;
import app.media.PostDraft;
import app.media.VideoCompressor;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import app.util.DateFormatter;

import app.job.ApiCallOptions;

import app.task.BackgroundTask;

import java.io.File;

public abstract class CompressVideoJob extends BackgroundTask {

    private PostDraft sourceVideo;
    private File outputFile;
    private VideoCompressor.ProgressListener progressListener;
    private final int width;
    private final int height;
    private int bitrate;

    public CompressVideoJob(String callerTag,
                             PostDraft video,
                             File outputFile,
                             int width, int height, int bitrate) {
        super(new ApiCallOptions(10).withTag(callerTag));
        this.sourceVideo = video;
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.d("CompressVideoJob", "onCancel: cancelReason: " + cancelReason
                + ", throwable: " + throwable);
    }

    @Override
    public void onRun() {
        VideoCompressor compressor = new VideoCompressor();
        compressor.setInput(sourceVideo);
        compressor.setOutput(outputFile);
        compressor.setStripAudio(false);
        compressor.setSize(width, height);
        compressor.setBitrate(bitrate);
        compressor.setFrameRate(30);
        compressor.setQuality(5);
        // The listener is read here, at the start of onRun, so setProgressListener only takes
        // effect if it is called before the job runs.
        if (progressListener != null) {
            compressor.setProgressListener(progressListener);
        }
        try {
            long start = System.currentTimeMillis();
            compressor.compress();
            // A missing output file skips attachment but still reaches onCompressed below.
            if (outputFile.exists()) {
                // An empty output file is discarded
                if (0 < outputFile.length()) {
                    MediaUtils.attachVideo(PostDraft.fromFile(outputFile));
                } else {
                    // The empty file is deleted, yet onCompressed below still receives the same
                    // File reference.
                    outputFile.delete();
                }
            }
            Log.d("CompressVideoJob", "onRun: compression completed successfully in "
                    + DateFormatter.formatDuration(System.currentTimeMillis() - start));
            onCompressed(sourceVideo.getUri(), outputFile);
        } catch (Throwable e) {
            Log.e("CompressVideoJob", "onRun: compression failed for video: " + sourceVideo, e);
            outputFile.delete();
            outputFile = null;
            // getMessage may return null, so onFailed must accept a null message.
            onFailed(e.getMessage());
        }
    }

    public abstract void onCompressed(Uri sourceVideoUri, File outputVideoFile);

    public abstract void onFailed(String errorMessage);

    public void setProgressListener(VideoCompressor.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
