/*
 * Shows a waiting screen for a scheduled live stream post and switches to the stream once it goes
 * live. onCreate loads the post from PostRepository, fills the layout with the event date and
 * time, registers the activity as an observer of that post and may show a one-time welcome dialog.
 * When onPostChanged reports the Running state, a launch is posted one second later on the main
 * thread, and launchStream then opens LiveStreamActivity and finishes this screen. onDestroy
 * dismisses the dialog and unregisters the observer.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.ui.PostRepository;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;

import app.binding.ActivityLiveStreamWaitingRoomBinding;

import app.util.DateFormatter;
import app.util.LanguageManager;

import app.auth.DsApiPersister;

public class LiveStreamWaitingRoomActivity extends HelperActivity implements
        PostRepository.PostObserver {

    private void onCloseClicked(View closeButton) {
        finish();
    }

    private void openStream(@NonNull DsApiPost post) {
        // A launch that an earlier Running update scheduled has already finished this screen.
        if (!isFinishing()) {
            launchStream(post);
        }
    }

    private void scheduleOpenStream(@NonNull DsApiPost post) {
        Handler handler = new Handler(getMainLooper());

        // The delay is in milliseconds. The posted runnable is not removed in onDestroy, so
        // openStream's finishing check is what stops a launch once the screen has closed.
        long delay = 1000;

        handler.postDelayed(() -> openStream(post), delay);
    }

    private boolean shouldShowWelcomeDialog() {
        // The dialog appears only when tryMarkShown returns true for this key.
        return DsApiPersister.tryMarkShown(
                getActivityContext(),
                "tooltip_id_show_live_stream_welcome_dialog");
    }

    private void showWelcomeDialog() {
        new AlternativeDialogFragment.Builder()
                .setTitle(R.string.live_stream_waiting_welcome_title)
                .setMessage(R.string.live_stream_waiting_welcome_message)
                .setPositiveButton(android.R.string.ok)
                .show(getSupportFragmentManager());
    }

    private void launchStream(@NonNull DsApiPost post) {
        Intent liveStreamIntent = new Intent(getActivityContext(), LiveStreamActivity.class);
        liveStreamIntent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        // FORWARD_RESULT hands this activity's result target to LiveStreamActivity, so a result
        // set there reaches whoever started the waiting room; finish then takes the waiting room
        // off the back stack.
        liveStreamIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(liveStreamIntent);
        finish();
    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {
        // Only the Running state triggers a launch, and each Running notification schedules its
        // own.
        if (post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) {
            scheduleOpenStream(post);
        }
    }

    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int whatChanged, Object... args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        // Without a post id or a cached post, the method returns before setContentView and before
        // registering, leaving the activity with no layout and no observer.
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        DsApiPost post = PostRepository.getPost(postId);
        if (post == null) {
            return;
        }

        ActivityLiveStreamWaitingRoomBinding binding = DataBindingUtil.setContentView(this,
                R.layout.activity_live_stream_waiting_room);
        binding.commentIcon.setVisibility(View.GONE);

        binding.setPost(post);

        Date eventStartDate = post.eventStartDate;
        // With a start date, the message shows the date and the author line shows the time through
        // the waiting format string; without one, both views are hidden.
        if (eventStartDate != null) {
            CharSequence dateMessageText = DateFormatter.Companion.formatDate(eventStartDate);
            binding.message.setText(dateMessageText);

            CharSequence starts = DateFormatter.Companion.formatTime(post.eventStartDate);
            String authorNameText = String.format(LanguageManager.getCurrentLocale(),
                    getString(R.string.live_stream_waiting_date_format), starts);
            binding.authorName.setText(authorNameText);
        } else {
            binding.message.setVisibility(View.GONE);
            binding.authorName.setVisibility(View.GONE);
        }

        // The avatar view acts as the close control.
        binding.avatar.setOnClickListener(this::onCloseClicked);

        PostRepository.BroadcastObserver observer = PostRepository.observe(postId);
        if (observer != null) {
            observer.registerObserver(this);
        }

        if (shouldShowWelcomeDialog()) {
            showWelcomeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AlternativeDialogFragment.dismissExisting(getSupportFragmentManager());

        String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        if (!TextUtils.isEmpty(postId)) {
            PostRepository.BroadcastObserver observer = PostRepository.observe(postId);
            // isRegistered covers the early returns in onCreate, where the activity never
            // registered.
            if (observer != null && observer.isRegistered(this)) {
                observer.unregisterObserver(this);
            }
        }
    }
}
