/*
 * Shows every selected image of one post in a vertical list and opens a zoomable view of an image
 * when it is tapped. newInstance stores the post id in the arguments, onCreate looks the post up
 * in PostRepository, and onCreateView retries it as a public post before building the list. The
 * image list chosen in setupGallery is shared by the adapter and the click handler, so a tapped
 * position maps to the same record that was displayed. While this fragment is shown, it hides the
 * post and bookmark menu items.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiLogger;
import app.ui.PostRepository;
import app.util.RecyclerItemClicks;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class ViewPostImageGalleryFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = ViewPostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";
    private String postId;
    private DsApiPost post;
    private RecyclerView galleryRecycler;

    /**
     * The position comes from the click helper and indexes the same list the adapter displays;
     * only the selected image's url is passed on.
     */
    private void onImageItemClick(List<DsApiImageInfo> imageInfos, RecyclerView recyclerView, int position, View view) {
        DsApiImageInfo selected = imageInfos.get(position);
        PinchToZoomActivity.start(getHelperActivity(), selected.url);
    }

    private void setupGallery() {
        // Passes the full screen width and half its height, for example 1080 and 1200 on a
        // 1080×2400 display, to selectGalleryImages; the returned list is what both the rows and
        // the taps use.
        List<DsApiImageInfo> imageInfos = ApiLogger.selectGalleryImages(post.imageGallery,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels / 2);
        ImageGalleryAdapter galleryAdapter = new ImageGalleryAdapter(getContext());
        galleryAdapter.setImageInfos(imageInfos);
        // Vertical and not reversed, so images appear top to bottom in list order.
        galleryRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        galleryRecycler.setAdapter(galleryAdapter);
        // Row taps are detected by RecyclerItemClicks attached to the recycler, not by listeners
        // in the adapter's holders.
        RecyclerItemClicks.addTo(galleryRecycler).setOnItemClickListener(
                (lambdaRecyclerView, position, v1) -> onImageItemClick(imageInfos, lambdaRecyclerView, position, v1));
    }

    public static ViewPostImageGalleryFragment newInstance(String postId) {
        Bundle args = new Bundle();
        // The same key is read back in onCreate, so the two strings must stay identical.
        args.putString("com.garlevio.android.voicestorm.PostId", postId);

        ViewPostImageGalleryFragment vpigf = new ViewPostImageGalleryFragment();
        vpigf.setArguments(args);
        return vpigf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArgumentsBundle();
        postId = args.getString("com.garlevio.android.voicestorm.PostId");
        // This may be null if the post is not in the private repository; onCreateView then tries
        // the public one.
        post = PostRepository.getPost(postId);
        // Required for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The second lookup covers posts reached through the public feed.
        if (post == null) {
            post = PostRepository.getPublicPost(postId);
        }

        if (post == null) {
            // With no post found, no view is created and setupGallery, which dereferences post, is
            // never reached.
            return null;
        }

        View root = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);
        galleryRecycler = root.findViewById(R.id.view_post_image_gallery_recycler);
        setupGallery();
        return root;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem is checked first because the hosting menu may not contain these items.
        if (menu.findItem(R.id.menu_post) != null) {
            menu.findItem(R.id.menu_post).setVisible(false);
        }
        if (menu.findItem(R.id.menu_bookmark_post) != null) {
            menu.findItem(R.id.menu_bookmark_post).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
        getHelperActivity().resetMenuIconTint();
    }
}
