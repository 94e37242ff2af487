package com.garlevio.android.voicestorm.viewpost;

import android.view.ViewGroup;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;

import app.ui.MediaTypeChecker;

/**
 * The media picked for showing a post in a MediaView: a single image, an image gallery, or a video
 * (native or web, with its cover image), sized for the width it will be shown at.
 */
public class MediaSelection {
    public DsApiImageInfo imageInfo;
    public List<DsApiImageInfo> gallery;
    public DsApiPostMedia media;
    /** The width the media is shown at, and the height bound the view sets. */
    public int maxWidth;
    public int maxHeight;
    /** The height the media takes at maxWidth (a video's scaled height, a gallery's tallest image). */
    public int height;
    public boolean isLiveStream;
    public boolean isLiveStreamEnded;
    public boolean isYouTube;
    /** A web video that has no embeddable player and loads its page directly. */
    public boolean isDirectUrl;
    public String embedHtml;

    public MediaSelection() {
    }

    public MediaSelection(DsApiImageInfo imageInfo, List<DsApiImageInfo> gallery, DsApiPostMedia media) {
        this.imageInfo = imageInfo;
        this.gallery = gallery;
        this.media = media;
    }

    public void reset() {
        imageInfo = null;
        gallery = null;
        media = null;
        height = 0;
        isLiveStream = isLiveStreamEnded = isYouTube = isDirectUrl = false;
        embedHtml = null;
    }

    public boolean hasImage() {
        return imageInfo != null;
    }

    public boolean isImage() {
        return hasImage() && !hasVideo() && !hasGallery();
    }

    /** A gallery; its height becomes that of its tallest image. */
    public boolean hasGallery() {
        if (gallery == null || gallery.isEmpty()) return false;
        for (DsApiImageInfo image : gallery) height = Math.max(height, image.height);
        return true;
    }

    public boolean isGallery() {
        return hasGallery();
    }

    public boolean hasVideo() {
        return media != null && media.url != null;
    }

    public boolean isVideo() {
        return hasVideo();
    }

    public boolean hasMedia() {
        return hasVideo() || hasGallery() || hasImage();
    }

    public boolean hasContent() {
        return hasMedia() || isLiveStream;
    }

    /** A video the app's own player can play in place. */
    public boolean isInlineVideoAllowed() {
        return hasVideo() && MediaTypeChecker.INSTANCE.isNativePlayable(media)
                && !MediaTypeChecker.INSTANCE.requiresFullscreen(media);
    }

    /** Sizes a video view: maxWidth wide, the media's aspect ratio, at most maxHeight tall. */
    public void applyLayoutParams(ViewGroup.LayoutParams lp) {
        int w = maxWidth;
        int h = height;
        if (media != null && media.width > 0 && media.height > 0 && w > 0) {
            h = Math.round(w * (float) media.height / media.width);
        }
        if (maxHeight > 0 && h > maxHeight) {
            if (h > 0) w = Math.round(w * (float) maxHeight / h);
            h = maxHeight;
        }
        if (w > 0) lp.width = w;
        if (h > 0) lp.height = h;
    }
}
