/*
 * Shows the images picked for a post in a vertical gallery where each can be deleted, and lets the
 * user add more or confirm. When the view is created the images in ImageSelectionCache are copied
 * twice: savedImages is a snapshot restored on back press, and selectedImages is an observable
 * list whose change callback drives the adapter and the toolbar add action around a limit of 16
 * images. Done writes selectedImages back to the cache, home writes it and opens the image picker,
 * and the cache observer registered in onCreate replaces selectedImages whenever the cache holds
 * different images.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.viewpost.ImageGalleryAdapter;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ViewUtils;

public class ViewAllImagesFragment extends SubmitPostActivity.BaseSubmitFragment implements ImageGalleryAdapter.OnImageDeleteListener
{
    public static final String FRAGMENT_TAG = ViewAllImagesFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Live list shown by the adapter; each change reaches it through the callback registered in
     * setupImageListCallback.
     */
    private ObservableList<Uri> selectedImages = new ObservableArrayList<>();
    /**
     * Snapshot from view creation, written back to the cache on back press so deletions made here
     * are dropped.
     */
    private List<Uri> savedImages = new ArrayList<>();

    private ImageGalleryAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Watches for changes in the image list and updates RecyclerView adapter.
     */
    private void setupImageListCallback()
    {
        // Keeps a copy of the cached images to restore on back press, and a live list shown by the adapter.
        this.savedImages.clear();
        this.savedImages.addAll(ImageSelectionCache.getInstance().getImages());

        this.selectedImages.clear();
        this.selectedImages.addAll(ImageSelectionCache.getInstance().getImages());

        // The adapter gets the live list itself and this fragment as delete listener, so onDelete
        // edits what the adapter displays.
        this.adapter.setImageUris(selectedImages, this);

        // Updates the adapter and the toolbar action whenever the image list changes.
        this.selectedImages.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<Uri>>()
        {
            @Override
            public void onChanged(ObservableList<Uri> sender)
            {
                ViewAllImagesFragment.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<Uri> sender, int positionStart, int itemCount)
            {
                ViewAllImagesFragment.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<Uri> sender, int positionStart, int itemCount)
            {
                ViewAllImagesFragment.this.adapter.notifyItemInserted(positionStart);
                // 16 is the image limit, also checked in onItemRangeRemoved and onHidden.
                boolean disableAdd = selectedImages.size() >= 16;
                getHelperActivity().setAddEnabled(disableAdd);
            }

            @Override
            public void onItemRangeMoved(ObservableList<Uri> sender, int fromPosition, int toPosition, int itemCount)
            {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<Uri> sender, int positionStart, int itemCount)
            {
                ViewAllImagesFragment.this.adapter.notifyItemRemoved(positionStart);
                // Once a removal drops the count below 16, the add icon returns.
                if (selectedImages.size() < 16)
                {
                    getHelperActivity().setNavigationIconWithDescription(R.drawable.ic_add, R.string.add_image_description);
                }
            }
        });
    }

    private static SubmitPostActivity.BaseSubmitFragment createImagePicker()
    {
        return ImagePickerFragment.newInstance(FRAGMENT_TAG);
    }

    private void updateImages(List<Uri> images)
    {
        // Replaces the selected images unless the new list holds the same images.
        if (!images.containsAll(this.selectedImages) || !selectedImages.containsAll(images))
        {
            this.selectedImages.clear();
            this.selectedImages.addAll(images);
        }
    }

    private void openImagePicker()
    {
        // The cache is updated first so the picker starts from the images still selected here.
        ImageSelectionCache.getInstance().setImages(this.selectedImages);
        showSubmitFragment(ImagePickerFragment.TAG, () -> createImagePicker());
    }

    @Override
    public void onDelete(Uri uri)
    {
        // Removing through the observable list fires onItemRangeRemoved, which updates the
        // adapter; a uri not in the list changes nothing.
        this.selectedImages.remove(uri);
    }

    @Override
    public boolean handlesBackPress()
    {
        // Restores the snapshot before the base class handles the press, discarding edits made in
        // this screen.
        ImageSelectionCache.getInstance().setImages(this.savedImages);
        return super.handlesBackPress();
    }

    @Override
    protected void onVisible()
    {
        super.onVisible();
        // While the gallery is shown the navigation icon is a back arrow, and a home press opens
        // the image picker (see onOptionsItemSelected).
        getHelperActivity().setNavigationIconWithDescription(R.drawable.ic_arrow_back, R.string.close_image_description);
    }

    @Override
    protected void onHidden()
    {
        super.onHidden();
        // Leaving the gallery restores the add icon when fewer than 16 images are selected; at 16
        // or more setAddEnabled(true) is called instead.
        if (this.selectedImages.size() < 16)
        {
            getHelperActivity().setNavigationIconWithDescription(R.drawable.ic_add, R.string.add_image_description);
        }
        else
        {
            getHelperActivity().setAddEnabled(true);
        }

        getHelperActivity().hideKeyboard(recyclerView);
    }

    @Override
    protected String getBackTag()
    {
        return ManagerSubmitPostFragment.FRAGMENT_TAG;
    }

    @NonNull
    @Override
    protected ActionState createMenuState()
    {
        return new ActionState(R.id.menu_submit_done, true);
    }

    @Override
    public void goBack()
    {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

        // Calls to Base class to do any cleanup from this class.
        super.goBack();
    }

    @Override
    public void onCreate(@Nullable Bundle icicle)
    {
        super.onCreate(icicle);
        // The observer is bound to the fragment lifecycle; updateImages works on selectedImages,
        // which exists from construction.
        ImageSelectionCache.getInstance().observeImages(getLifecycle(), this::updateImages);
        invalidateMenu();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);

        recyclerView = view.findViewById(R.id.view_post_image_gallery_recycler);
        recyclerView.setItemAnimator(ViewUtils.createItemAnimator());
        adapter = new ImageGalleryAdapter(getContext());

        // Runs after the adapter is created, since it hands the live list to the adapter.
        setupImageListCallback();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_submit_done:
                // Confirms the edits by writing the live list to the cache before leaving.
                ImageSelectionCache.getInstance().setImages(this.selectedImages);
                goBack();
                break;
            case android.R.id.home:
                openImagePicker();
                break;
        }

        // Every item is reported as handled, including ones not matched above.
        return true;
    }
}
