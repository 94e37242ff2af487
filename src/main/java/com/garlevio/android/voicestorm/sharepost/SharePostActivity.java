/*
 * Share screen that, like the shared base flow, makes sure the post from the intent is cached and
 * then adds a ShareViewFragment with the intent extras as arguments. On a fresh start the post is
 * read from PostRepository. When it is missing, it is fetched through PostTaskFragment and added
 * in onLoadPost after caching, and an error text replaces the container when loading fails and
 * showApiErrors returns false. Activity results are offered first to SharePostTaskFragment so it
 * can complete a Facebook share.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.net.ApiLogger;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class SharePostActivity extends HelperActivity {
    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the lifecycle controller asks to abort, the rest of setup is skipped.
        if (getLifecycleController().shouldAbortCreate())
            return;
        setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description);
        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);
        // Only on a fresh start; after recreation the fragment manager restores ShareViewFragment,
        // and adding it here too would duplicate it.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            String postId = args.getString("com.garlevio.android.voicestorm.PostId");
            DsApiPost post = PostRepository.getPost(postId);
            if (post == null) {
                // Not in cache, load from backend
                PostTaskFragment.getOrCreate(getSupportFragmentManager()).fetchPost(postId, createActivityCallback("onLoadPost"));
            } else {
                Fragment fragment = new ShareViewFragment();
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ShareViewFragment.FRAGMENT_TAG).commit();
            }
        }
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> errorsToBind) {
        if (ApiLogger.isSuccess(response)) {
            DsApiPosts posts = response.result;
            // The posts are cached before ShareViewFragment is added so that the fragment can find
            // the post by id.
            PostRepository.cachePosts(posts.posts);
            Fragment fragment = new ShareViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ShareViewFragment.FRAGMENT_TAG).commit();
        } else if (!showApiErrors(true, getString(R.string.post_load_error_default), null, response.error)) {
            // commitAllowingStateLoss lets the error view commit even when the response arrives
            // after the activity saved its state.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, TextViewFragment.newInstanceFromResId(R.string.post_load_error_default))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The task fragment is found by its tag; if it is absent, or handleFacebookResult returns
        // false, the result goes to the default handling.
        SharePostTaskFragment fragment = (SharePostTaskFragment) getSupportFragmentManager().findFragmentByTag(SharePostTaskFragment.FRAGMENT_TAG);
        if (fragment != null && fragment.handleFacebookResult(requestCode, resultCode, data)) {
            // done
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so that closing slides down, pairing with the slide-up enter.
        overridePendingTransition(0, R.anim.slide_down_exit);
    }
}
