/*
 * Opens the screen for one conversation and hosts the fragment that shows it. The static starters
 * pack the title, recipient ids, conversation type, conversation id, up target and an optional
 * post id into a bundle and hand it to ActivityNavigator. onCreate passes those same extras to a
 * single ConversationMessageListFragment as its arguments. The home button goes up through the
 * navigator or closes the screen.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.BundleBuilder;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class ConversationMessageListActivity extends HelperActivity {
    /**
     * chatType must not be null because its toString() is stored, while upActivity and postId may
     * be null; userIds is stored as a Long[] under the RecipientsUserId key, which the fragment
     * casts back.
     */
    public static void startWithPost(FragmentActivity source, final CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum chatType, @Nullable String upActivity, String postId, final Long... userIds) {
        ActivityNavigator.open(source, ActivityNavigator.Destination.ConversationMessageList, BundleBuilder.of()
                .putCharSequence("com.garlevio.android.voicestorm.Title", title)
                .putSerializable("com.garlevio.android.voicestorm.RecipientsUserId", userIds)
                .putString("com.garlevio.android.voicestorm.ConversationType", chatType.toString())
                .putString("com.garlevio.android.voicestorm.ConversationId", conversationId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", upActivity)
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .getBundle());
    }

    public static void start(FragmentActivity source, final CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum chatType, @Nullable String upActivity, final Long... userIds) {
        // Same as startWithPost with no post attached, so the PostId extra is stored as null.
        ConversationMessageListActivity.startWithPost(source, title, conversationId, chatType, upActivity, null, userIds);
    }

    /**
     * The fragment sets the title itself in its onCreate from the Title argument.
     */
    @Override protected int getTitleResId() {
        return 0; // manually set, to be dynamic
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager restores a previously added fragment after recreation, so the tag
        // lookup keeps a second copy from being added on top of it.
        Fragment f = getSupportFragmentManager().findFragmentByTag(ConversationMessageListFragment.FRAGMENT_TAG);
        if (f == null) {
            f = new ConversationMessageListFragment();
            // copy all extras to the fragment as its arguments
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(com.garlevio.enterprise.iamvz.R.id.container, f, ConversationMessageListFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When the navigator cannot go up, the screen finishes itself; in both cases the
                // home press is consumed, so super never sees it.
                if (!ActivityNavigator.navigateUp(this, getIntent())) {
                    setSoftInputAdjustResize();
                    finish();
                }
                return true;
        }
        // Any other item first resets the menu icon tint, then goes to the default handling.
        resetMenuIconTint();
        return super.onOptionsItemSelected(item);
    }

}
