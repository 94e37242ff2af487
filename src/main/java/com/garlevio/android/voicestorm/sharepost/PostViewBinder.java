/*
 * Fills the top of the share screen from a post: creator comments, a preview image and a title.
 * bindPost does nothing for a null post; otherwise it sets each view on its own. For the image, it
 * resolves a MediaSelection from the post and the screen width, picks one URL from it, overlays a
 * badge on videos and loads the URL with Glide, hiding the image view when there is no media.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import app.binding.IncludeShareTopBinding;

import app.net.ApiLogger;

public class PostViewBinder {

    public static void bindPost(final IncludeShareTopBinding binding, final DsApiPost post) {
        if (post != null) {
            bindCreatorComments(binding.commentsView, post);
            loadPostImage(binding.postImageView, post);
            bindTitle(binding.titleView, post);
        }
    }

    private static void loadPostImage(ForegroundImageView imageView, DsApiPost post) {
        MediaSelection selection = resolveMedia(imageView.getContext(), post);
        // Gone rather than invisible, so a post without media takes no space in the layout.
        if (selection == null || !selection.hasMedia()){
            imageView.setVisibility(View.GONE);
        } else {
            // Videos get an 80 by 80 badge drawn in the foreground, with a separate one for
            // YouTube; the still image is still loaded underneath.
            if (selection.isVideo()){
                if (selection.isYouTube){
                    imageView.setForegroundResource(R.drawable.ic_youtube, 80, 80);
                } else {
                    imageView.setForegroundResource(R.drawable.ic_play_circle, 80, 80);
                }
            }
            // Can be null when the selection has neither gallery nor image; the error drawable
            // below covers a failed load.
            String imageUrl = pickImageUrl(selection);
            imaging.PostDisplayOptions options = new imaging.PostDisplayOptions()
                    .withDefaultTransform()
                    .error(R.drawable.error_author_view);
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A gallery takes precedence over a single image, and only its first entry is shown.
     */
    private static String pickImageUrl(MediaSelection selection){
        if (selection.hasGallery()) {
            return selection.gallery.get(0).url;
        } else if (selection.hasImage()) {
            return  selection.imageInfo.url;
        }
        return null;
    }

    /**
     * Fills the selection from one of three exclusive cases: media the checker accepts for this
     * width, an image gallery, or a plain image chosen for the width. Screen width is the size
     * hint in every branch.
     */
    private static MediaSelection resolveMedia(Context context, DsApiPost post){
        MediaSelection selection = new MediaSelection();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (MediaTypeChecker.selectMedia(post, metrics.widthPixels, selection)){
            selection.imageInfo = ApiLogger.selectImage(post, metrics.widthPixels);
            // A GIF with no selectable image falls back to the media's own URL, keeping its mime
            // type.
            if (selection.imageInfo == null && MediaTypeChecker.GifChecker.isGif(post)){
                selection.imageInfo = new DsApiImageInfo();
                selection.imageInfo.mimeType = selection.media.mimeType;
                // HLS playlists are not usable as an image url
                if (!"application/x-mpegURL".equalsIgnoreCase(selection.imageInfo.mimeType)) {
                    selection.imageInfo.url = selection.media.url;
                }
            }
            // Known media dimensions override the image's, e.g. a 640x360 video copies 640 and
            // 360; a width of 0 keeps the image's own size.
            if (selection.imageInfo != null && selection.media.width > 0){
                selection.imageInfo.width = selection.media.width;
                selection.imageInfo.height = selection.media.height;
            }
        } else if (PostFeatures.hasImageGallery(post)){
            // Gallery images are sized to full screen width and half the screen height, e.g. 1080
            // by 960 on a 1080x1920 display.
            selection.gallery = ApiLogger.selectGalleryImages(post.imageGallery, metrics.widthPixels, context.getResources().getDisplayMetrics().heightPixels/2);
            selection.imageInfo = null;
            selection.media = null;
        } else {
            selection.imageInfo = ApiLogger.selectImage(post, metrics.widthPixels);
            selection.media = null;
        }
        return selection;
    }

    private static void bindCreatorComments(TextView creatorComments, DsApiPost post){
        // Null or empty comments hide the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(post.creatorComments)){
            creatorComments.setVisibility(View.VISIBLE);
            creatorComments.setText(post.creatorComments);
        } else {
            creatorComments.setVisibility(View.GONE);
        }
    }

    private static void bindTitle(TextView titleView, DsApiPost post){
        String title = PostFeatures.getTitle(post);
        // For a supported provider with links, Facebook and LinkedIn posts show the first link's
        // title instead of the post title.
        if (PostFeatures.isSupportedProvider(post.provider) && PostFeatures.hasLinks(post)){
            DsApiEnums.ChannelTypeEnum channelType = DsApiEnums.ChannelTypeEnum.valueOf(PostFeatures.getChannelTypeName(post.provider));
            if (channelType == DsApiEnums.ChannelTypeEnum.Facebook || channelType == DsApiEnums.ChannelTypeEnum.LinkedIn){
                title = post.links.get(0).title;
            }
        }
        titleView.setText(title);
    }
}
