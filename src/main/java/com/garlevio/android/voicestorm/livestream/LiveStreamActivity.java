/*
 * Opens on a post id, looks the post up in PostRepository and closes at once when it is not there.
 * startStream shows the progress views and asks LiveStreamTaskFragment for the stream. Its answer
 * comes back through onStreamStarted, which either reveals the video view and the overlay or shows
 * the error with a retry that calls startStream again.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.garlevio.enterprise.iamvz.R;

import app.binding.LiveStreamBinding;
import app.net.ResponseUtils;
import app.ui.PostRepository;
import app.util.NetworkTypes;

/**
 * Plays a running live-stream post: asks the API for the stream (LiveStreamTaskFragment) and shows
 * it in the Red5 video view; the cross closes it.
 */
public class LiveStreamActivity extends HelperActivity {
    private LiveStreamBinding binding;
    private String postId;

    @Override
    protected boolean usesCommunityLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the lifecycle controller rejects the creation, before the intent or the
        // layout is touched.
        if (getLifecycleController().shouldAbortCreate()) return;
        postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        DsApiPost post = PostRepository.getPost(postId);
        if (post == null) {
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_stream);
        binding.icon.setOnClickListener(v -> finish());
        // A tap on the title hides the overlay; onStreamStarted shows it again after a successful
        // start.
        binding.titleText.setOnClickListener(v -> binding.overlay.setVisibility(View.GONE));
        binding.detailText.setText(post.title);
        startStream();
    }

    @CallbackKeep
    public void startStream() {
        binding.progress.setVisibility(View.VISIBLE);
        binding.loadingText.setVisibility(View.VISIBLE);
        binding.statusText.setText(R.string.live_stream_connecting);
        // Without a known connection type the request is sent as WiFi.
        DsApiEnums.LiveStreamConnectionType type = NetworkTypes.getConnectionType(this);
        // getOrCreate reuses a task fragment already held by the manager. The callback names
        // onStreamStarted as a string, so renaming that method means changing the string too.
        LiveStreamTaskFragment.getOrCreate(getSupportFragmentManager()).requestLiveStream(postId,
                type != null ? type : DsApiEnums.LiveStreamConnectionType.WiFi,
                createActivityCallback("onStreamStarted"));
    }

    @CallbackKeep
    public void onStreamStarted(DsApiResponse<DsApiStartLiveStream> response) {
        binding.progress.setVisibility(View.GONE);
        binding.loadingText.setVisibility(View.GONE);
        if (ResponseUtils.isSuccessful(response) && response.result != null) {
            binding.videoView.setVisibility(View.VISIBLE);
            binding.statusText.setText(getString(R.string.live_stream_watching, response.result.host));
            binding.overlay.setVisibility(View.VISIBLE);
        } else {
            binding.statusText.setText(R.string.live_stream_error_default);
            // The retry runs startStream, which shows the progress views again before sending a
            // new request.
            showApiErrors(true, getString(R.string.live_stream_error_default),
                    createActivityCallback("startStream"), response != null ? response.error : null);
        }
    }
}
