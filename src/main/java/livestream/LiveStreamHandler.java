package livestream;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.ui.PostRepository;

/**
 * Opens a live-stream post from a screen: the stream itself while it runs, else the waiting room
 * (which opens the stream once it starts). The screen passes its activity results on to
 * handleActivityResult.
 */
public class LiveStreamHandler {
    public static final int REQUEST_LIVE_STREAM = 4711;
    private static final String PACKAGE = "com.garlevio.android.voicestorm.livestream.";
    private final Activity activity;

    public LiveStreamHandler(Activity activity) {
        this.activity = activity;
    }

    public void openLiveStream(DsApiPost post) {
        if (activity == null || post == null || !post.isLiveStream || post.postId == null) return;
        // The stream screens read the post from the cache.
        PostRepository.cachePost(post);
        boolean running = post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running;
        Intent intent = new Intent().setClassName(activity, PACKAGE + (running ? "LiveStreamActivity" : "LiveStreamWaitingRoomActivity"))
                .putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        activity.startActivityForResult(intent, REQUEST_LIVE_STREAM);
    }

    public void start(DsApiPost post) {
        openLiveStream(post);
    }

    public void open(DsApiPost post) {
        openLiveStream(post);
    }

    public void startLiveStream(DsApiPost post) {
        openLiveStream(post);
    }

    /** Whether the result was for a stream this handler opened (then it is handled: nothing more to do). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_LIVE_STREAM;
    }
}
