/*
 * Shows a post preview with a title, a description and one image picked from the post's images for
 * a target width. bindToWidth does the work, while bind uses the image view's current width, which
 * is 0 before layout. Clicks are routed to an optional listener, and one id goes to the image
 * callback.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import imaging.PostDisplayOptions;

import app.net.ApiLogger;
import app.util.Utilities;
import app.util.ViewUtils;

public class PostSnippetView extends LinearLayout implements View.OnClickListener {
    TextView titleView;
    TextView descriptionView;
    ImageView imageView;
    PostSnippetListener listener;

    public PostSnippetView(Context context) {
        this(context, null);
    }

    public PostSnippetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostSnippetView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(DsApiPost post) {
        bindToWidth(post, imageView.getWidth());
    }

    /**
     * The chosen image is loaded at its own width, with its height capped at 200 dp converted to
     * pixels. For example, a 900 px tall image on a screen where 200 dp is 600 px is requested at
     * 600 px tall. When no image is picked, the image view is left as it is.
     */
    public void bindToWidth(DsApiPost post, int width) {
        ViewUtils.setText(titleView, post.title);
        ViewUtils.setText(descriptionView, post.description);
        DsApiImageInfo imageInfo = ApiLogger.selectImage(post.images, width);
        if (imageInfo != null) {
            Glide.with(this)
                    .load(imageInfo.url)
                    .apply(new PostDisplayOptions().setSize(imageInfo.width,
                            Math.min(Utilities.dpToPx(getContext(), 200.0f), imageInfo.height)))
                    .into(imageView);
        }
    }

    interface PostSnippetListener {
        void onClick(View v);

        void onImageClicked();
    }

    @Override
    public void onClick(View v) {
        // A view with id 1 triggers onImageClicked. Any other click is reported with this snippet
        // view as the source, not the clicked child.
        switch (v.getId()) {
            case 1:
                if (listener != null) {
                    listener.onImageClicked();
                }
                break;
            default:
                if (listener != null) {
                    listener.onClick(this);
                }
        }
    }

    /**
     * Children are looked up here, so binding before inflation finishes would find them null.
     */
    @Override
    protected
    void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.post_snippet_title);
        descriptionView = (TextView) findViewById(R.id.post_snippet_description);
        imageView = (ImageView) findViewById(R.id.post_snippet_image);
    }

}
