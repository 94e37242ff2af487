/*
 * Base screen for the share flows: it makes sure the post named in the launching intent is in
 * PostRepository before the subclass shows its content. On a fresh start it looks the post id up
 * in the cache and either calls addContentFragment at once or fetches the post through
 * PostTaskFragment. In the latter case it calls addContentFragment from the onLoadPost callback
 * once the result is cached. Subclasses only supply addContentFragment, and they may rely on the
 * post being cached when it runs.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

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

abstract public class ShareBaseActivity extends HelperActivity {

    protected abstract void addContentFragment();

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything after this needs a normal start, so setup stops here when the lifecycle
        // controller asks to abort.
        if (getLifecycleController().shouldAbortCreate())
            return;
        setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description);
        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);
        // Skipped on recreation because the fragment manager restores the content fragment itself,
        // and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            String postId = getIntent().getExtras().getString("com.garlevio.android.voicestorm.PostId");
            DsApiPost post = PostRepository.getPost(postId);
            if (post == null) {
                // Not in cache, load from backend
                PostTaskFragment.getOrCreate(getSupportFragmentManager()).fetchPost(postId, createActivityCallback("onLoadPost"));
            } else {
                addContentFragment();
            }
        }
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> errorsToBind) {
        if (ApiLogger.isSuccess(response)) {
            DsApiPosts posts = response.result;
            // Caching must come before addContentFragment, because the content fragments read the
            // post back from PostRepository by id.
            PostRepository.cachePosts(posts.posts);
            addContentFragment();
        } else if (!showApiErrors(true, getString(R.string.post_load_error_default), null, response.error)) {
            // The fallback error text runs only when showApiErrors returns false;
            // commitAllowingStateLoss lets it commit even if the response arrives after state was
            // saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, TextViewFragment.newInstanceFromResId(R.string.post_load_error_default))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so that closing uses the slide-down exit, which mirrors the slide-up
        // enter from onCreate.
        overridePendingTransition(0, R.anim.slide_down_exit);
    }

}
