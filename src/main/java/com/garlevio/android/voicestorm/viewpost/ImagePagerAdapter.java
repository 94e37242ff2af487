/*
 * Supplies full-page image views to a ViewPager from either server image records or URIs, and
 * forwards a tap on any page to an optional listener. The inflated page view is also the page key:
 * instantiateItem adds and returns it, isViewFromObject compares by identity and destroyItem
 * removes it. The two setters do not clear each other, and when both lists are set the image
 * records win for both the count and the page content.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<DsApiImageInfo> imageInfos;
    private List<Uri> imageUris;
    private Context context;
    private OnPageTapListener tapListener;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Taps are ignored until setTapListener supplies a listener.
     */
    private void onPageTapped(View pageView) {
        if (tapListener != null) {
            tapListener.onImageTap();
        }
    }

    public void setImageInfos(List<DsApiImageInfo> images) {
        imageInfos = images;
    }

    public void setImageUris(List<Uri> images) {
        imageUris = images;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View)object);
    }

    public void setTapListener(OnPageTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public int getCount() {
        // Image records take priority over URIs; with neither list set the pager has no pages.
        if (imageInfos != null) {
            return imageInfos.size();
        }

        if (imageUris != null) {
            return imageUris.size();
        }

        return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false; the view is added to the container below once its
        // image is set.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_image_pager, container, false);
        MediaView mediaView = rootView.findViewById(R.id.image_pager_container);
        if (imageInfos != null) {
            mediaView.setImageInfo(imageInfos.get(position));
        } else {
            if (imageUris == null) {
                return rootView;
            }
            mediaView.setImageUri(imageUris.get(position));
        }
        rootView.setOnClickListener((view) -> onPageTapped(view));
        container.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because the page key is the page view itself.
        return view == object;
    }

    public interface OnPageTapListener {
        void onImageTap();
    }
}
