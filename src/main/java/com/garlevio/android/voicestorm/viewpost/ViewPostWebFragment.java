/*
 * Shows a post's web page or HTML in a child WebFragment under a discussion header, and lets a
 * custom view from that web content take over the screen. newInstance packs the post id, URL, HTML
 * and public-feed flag into the arguments. onCreateView reads them to pick the private or public
 * post, add the child fragment once, and bind the header. The fullscreen listener sets window
 * flags, hides the action bar and header, and lays the custom view over the activity container,
 * and its exit path undoes each of those steps.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.FullScreenChromeClient;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

public class ViewPostWebFragment extends HelperFragment {

    private WebView webView;
    private DiscussionHeaderView headerView;

    /**
     * publicFeed decides which repository the post comes from and whether the header is shown at
     * all.
     */
    public static ViewPostWebFragment newInstance(String postId, String postUrl, String htmlContent, boolean publicFeed) {
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
        args.putBoolean("com.garlevio.android.voicestorm.PublicFeed", publicFeed);
        ViewPostWebFragment vpwf = new ViewPostWebFragment();
        vpwf.setArguments(args);
        return vpwf;
    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean publicFeed = getArguments().getBoolean("com.garlevio.android.voicestorm.PublicFeed");
        // Public-feed posts come from getPublicPost and others from getPost; the post is only
        // bound to the header when publicFeed is false.
        DsApiPost post = !publicFeed ? PostRepository.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId")) : PostRepository.getPublicPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
        View rootView = inflater.inflate(R.layout.fragment_view_post_full_web, container, false);
        // After recreation the child manager can already hold the WebFragment in this container,
        // so a new one is created and added only when none is found, which avoids stacking two
        // copies.
        WebFragment webFragment = (WebFragment) getChildFragmentManager().findFragmentById(R.id.fragment_post_view_web_container);
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(getArguments().getString("com.garlevio.android.voicestorm.PostUrl"), getArguments().getString("com.garlevio.android.voicestorm.HtmlContent"));
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, accepting that the transaction may then be missing on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_post_view_web_container, webFragment).commitAllowingStateLoss();
        }
        // The listener is set on the found fragment and on a new one alike, so it is reattached
        // after recreation; it reads headerView only when invoked, by which time the assignment
        // below has run.
        webFragment.setChromeListener(new FullScreenChromeClient.FullScreenListener () {
            @Override
            public boolean allowCustomView(View customView) {
                // Enable fullscreen and keep the screen on
                WindowManager.LayoutParams attrs =  getHelperActivity().getWindow().getAttributes();
                // Both flags are ORed in at once, leaving any other window flags unchanged.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getHelperActivity().getWindow().setAttributes(attrs);

                getHelperActivity().setActionBarVisibility(View.GONE);
                headerView.setVisibility(View.GONE);

                // add new view to content parent
                customView.setBackgroundColor(Color.BLACK);
                // MATCH_PARENT on both axes makes the custom view cover the whole activity
                // container, and the black background fills any area its content leaves empty.
                getHelperActivity().getBinding().container.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                return true;
            }

            @Override
            public void onExitFullScreen(View customView) {
                // Removes the same view that allowCustomView added, before the window flags are
                // restored.
                getHelperActivity().getBinding().container.removeView(customView);

                // Disable fullscreen and keep-screen-on
                WindowManager.LayoutParams attrs =  getHelperActivity().getWindow().getAttributes();
                // Each flag is cleared with its own negated mask, so flags set elsewhere are kept.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getHelperActivity().getWindow().setAttributes(attrs);

                getHelperActivity().setActionBarVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
            }
        });

        headerView = rootView.findViewById(R.id.post_discussion_header_view);
        // Header actions go to the activity only if it implements the listener; otherwise the
        // header gets no callback.
        if (getActivity() instanceof DiscussionHeaderView.ActionListener) {
            headerView.setCallback((DiscussionHeaderView.ActionListener)getActivity());
        }

        if (!publicFeed) {
            headerView.bindPost(post, true);
            headerView.setHorizontalMarginsForTopBorder(0);
        } else {
            // Public-feed posts get no header, and the post fetched for them is never bound.
            headerView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Found through the activity's whole view tree rather than this fragment's root, and
        // looked up again on every start.
        webView = getHelperActivity().findViewById(R.id.post_web_view);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a ViewPostFullActivity host is asked to handle its intent actions, and only once
        // this fragment's view exists.
        if (getHelperActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity)getHelperActivity()).handleIntentActions(this);
        }
    }
}
