/*
 * Chooses how to show a post's media (a native video player, an embedded web video, a paged image
 * gallery, a single image or live-stream filler art) and wires the chosen child view's clicks,
 * sizing and playback. bindMedia is the main entry: it stores the MediaSelection, resets the state
 * code and dispatches to one show method, which hides the other children and loads a cover through
 * Glide. A cover tap then swaps the cover for the player or the web view. openFullscreen,
 * onDisplayHint and onDetachedFromWindow read the state bits to decide whether to act on the web
 * view or the player. setToDefaults runs from init and reset so that children route clicks and
 * long clicks back through this view.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.enterprise.iamvz.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.ui.BundleBuilder;
import app.ui.FullScreenChromeClient;
import app.ui.MediaTypeChecker;
import app.net.AppConfig;
import app.net.SessionManager;
import app.util.Utilities;
import app.util.ViewUtils;
import app.util.WebViewCleaner;

// View that shows a single image, a native or web video, or an image gallery.
public class MediaView
        extends MaxHeightFrameLayout
        implements View.OnClickListener, View.OnLongClickListener, FullScreenChromeClient.FullScreenListener {

    ForegroundImageView imageView;
    /**
     * Created in init only when videoEnabled is true, so it is null when video is disabled.
     * showVideoCover returns early in that case, while playMedia, resumePlayback and
     * isPlayerActive assume the player exists.
     */
    ExoPlayerView playerView;
    /**
     * Obtained from WebViewCleaner.create only when video is enabled, and the result may be null.
     * showWebVideo returns early, without setting the state, when it is null.
     */
    private CustomWebView webView;
    private FrameLayout galleryContainer;
    private ViewPager imagePager;
    private ImageButton swipeLeftButton;
    private ImageButton swipeRightButton;
    private ScrollingPagerIndicator imagePagerIndicator;
    /**
     * Created together with the web view but attached to it only in showWebVideo;
     * setFullScreenListener points it back at this view.
     */
    private FullScreenChromeClient webChromeClient;
    /**
     * Set by callers through the overridden setOnClickListener; this view's own click listener
     * stays this class, and onClick forwards to this field.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener onLongClickListener;
    /**
     * Outside listener that receives fullscreen requests after this view has recorded them.
     */
    private FullScreenChromeClient.FullScreenListener fullscreenListener;
    /**
     * True when the layout sets android:clickable to "true" or setOnClickListener has been called.
     * When it is false and no listener is stored, onClick passes the click to the parent view.
     */
    private boolean clickable;
    /**
     * Current selection; showVideoCover and showWebVideo write its maxHeight, so the object is
     * changed in place.
     */
    MediaSelection mediaInfo;
    // 0 empty, 1 single image, 3 native video, 5 web video, 8 image gallery.
    // Bit 2 marks native video, bit 4 marks web video.
    private int state;
    /**
     * From the inlineVideoAllowed attribute, default true. When it is false, videos that require
     * fullscreen are not treated as native and fall through to showWebVideo.
     */
    private boolean inlineVideoAllowed;
    /**
     * Holds the fullscreen listener's answer from allowCustomView; while it is true, onDisplayHint
     * does not pause playback.
     */
    private boolean inFullScreenMode;
    /**
     * Marks that onDisplayHint itself paused playback, so showing the view again resumes only a
     * pause that method made.
     */
    private boolean pausedByDisplayHint;

    /**
     * Moves the pager one page to the right; showImageGallery binds it to the right arrow button.
     */
    private void swipeRight(View view) {
        imagePager.arrowScroll(View.FOCUS_RIGHT);
    }

    /**
     * Code-only constructor: with no attributes, video stays enabled and inline video allowed
     * through their defaults.
     */
    public MediaView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Click handler for a native video cover that has an image; it starts the player in place of
     * the cover.
     */
    private void
    onImageClick(View v) {
        playNativeVideo();
    }

    /**
     * Click handler for a native video shown with the grey default cover; it starts the player the
     * same way.
     */
    private void
    onCoverClick(View v) {
        playNativeVideo();
    }

    /**
     * The embed HTML is loaded only when the cover is tapped, so the web content is not fetched
     * before then. A web view with no height yet first takes the cover image's size, so the swap
     * keeps the same area.
     */
    private void
    onWebCoverClick(View v) {
        if (webView.getLayoutParams().height < 1)
            ViewUtils.matchSize(imageView, webView);

        webView.loadStyledData(mediaInfo.embedHtml);

        imageView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the bound media fullscreen according to the state bits, checking web video first and
     * then native video; any other state does nothing, and the method returns true in every case.
     * For native video, view must be an ExoPlayerView because the receiver casts it. Wide media,
     * such as 1920 by 1080, gets sensor landscape; square or tall media gets full sensor
     * orientation.
     */
    public static boolean
    openFullscreen(Context context, MediaView mv, View view, String postId) {
        if ((mv.getState() & 4) != 0) {
            int orientation = mv.getMediaInfo().media.width > mv.getMediaInfo().media.height ?
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            FullscreenWebViewActivity.start(context, mv.webView, view, orientation);
            return true;
        }

        if ((mv.getState() & 2) != 0) {
            Bundle bundle = BundleBuilder.of()
                    .putString("com.garlevio.android.voicestorm.PostId",
                            postId)
                    .putAll(FullscreenVideoActivity.createArguments(
                            mv.getMediaInfo().media))
                    .getBundle();
            Intent intent = new Intent(context, FullscreenVideoActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            // One-shot receiver: on the first destroy broadcast it unregisters itself, turns the
            // player's fullscreen controller off and clears the fullscreen flag through
            // onExitFullScreen. It resumes playback only when the fullscreen activity reports that
            // the video was still playing.
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void
                        onReceive(Context context, Intent intent) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            ((ExoPlayerView) view).setFullscreenController(false);
                            mv.onExitFullScreen(view);
                            if (intent.getBooleanExtra(
                                    "BUNDLE_IS_VIDEO_PLAYING",
                                    false)) {
                                mv.resumePlayback();
                            }
                        }
                    }, new IntentFilter(FullscreenVideoActivity.ACTION_DESTROY));
        }

        return true;
    }

    /**
     * Glide target tied to this view instance. It shows the loaded drawable and starts it when it
     * is Animatable, or shows the error image on failure. As an inner class it holds a strong
     * reference to the view, unlike ImageTarget.
     */
    public class
    DrawableTarget extends SimpleTarget<Drawable> {
        @Override
        public void
        onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resource);
                if (resource instanceof Animatable)
                    ((Animatable) resource).start();
            }
        }

        @Override
        public void
        onLoadFailed(@Nullable Drawable errorDrawable) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.error_author_view);
                imageView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs ViewUtils.adjustContent each time a page finishes loading. showWebVideo installs it,
     * but the direct URL path replaces it.
     */
    public static class
    PageFinishedWebViewClient extends WebViewClient {
        @Override
        public void
        onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ViewUtils.adjustContent(view);
        }
    }

    /**
     * Fits width by height into the bounds using one scale for both sides, taking the ratios from
     * Utilities.ratioInts. The width ratio wins unless the height ratio is more than 5% smaller.
     * With ratios 2.0 and 1.5, 1.5 times 1.05 is 1.575, below 2.0, so a 400 by 300 image becomes
     * 600 by 450. With ratios 1.55 and 1.5, 1.575 is not below 1.55, so 1.55 is used and the
     * height may pass its bound slightly. Callers ignore a result with a zero side.
     */
    private static Size
    computeScaledSize(int width, int height, int widthMax, int heightMax) {
        float uw = Utilities.ratioInts(widthMax, width);
        float uh = Utilities.ratioInts(heightMax, height);
        float scale = uh * 1.05 < uw ? uh : uw;

        return new Size(Math.round(width * scale),
                Math.round(height * scale));
    }

    /**
     * Shows one image scaled into widthMax and the view's max height; a null or empty URL hides
     * the whole view instead. The same computed size is used for the layout and for Glide's decode
     * size.
     */
    private void
    loadImage(int widthMax, @NonNull DsApiImageInfo imageInfo) {
        if (!TextUtils.isEmpty(imageInfo.url)) {
            setVisibility(View.VISIBLE);
            ViewUtils.hideViews(webView, playerView, galleryContainer);
            // Clears any overlay left from an earlier binding; showSingleImage adds the
            // live-stream overlay back afterwards.
            imageView.setForeground(null);

            Size sz = computeScaledSize(imageInfo.width, imageInfo.height,
                    widthMax, getMaxHeight());
            if ((sz.getWidth() > 0) && (sz.getHeight() > 0))
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        sz.getWidth(), sz.getHeight(), Gravity.CENTER));

            Glide.with(this)
                    .load(imageInfo.url)
                    .apply(new RequestOptions()
                            .override(sz.getWidth(), sz.getHeight()))
                    .into(new DrawableTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    // Loads the video cover image into the image view.
    private static final class
    ImageTarget extends SimpleTarget<Drawable> {
        /**
         * Weak reference, so a cover that finishes loading after the view has been collected is
         * dropped instead of keeping the view alive.
         */
        private final WeakReference<MediaView> mediaView;

        ImageTarget(MediaView mediaView) {
            super();
            this.mediaView = new WeakReference<>(mediaView);
        }

        @Override
        public void
        onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            MediaView v = mediaView.get();
            if (v != null && v.imageView != null) {
                v.imageView.setVisibility(View.VISIBLE);
                v.imageView.setImageDrawable(resource);
            }
        }

        @Override
        public void
        onLoadFailed(@Nullable Drawable errorDrawable) {
            MediaView v = mediaView.get();
            if (v != null && v.imageView != null) {
                v.imageView.setImageResource(R.drawable.error_author_view);
                v.imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void
    playNativeVideo() {
        // When playback is ready, the cover image is made visible again.
        playerView.addListener(new VideoPlayerView.PlaybackReadyListener() {
            @Override
            public void
            onPlaybackReady() {
                imageView.setVisibility(VISIBLE);
            }
        });

        // A player with no height yet copies the cover's size, so the view keeps the same area.
        if (playerView.getLayoutParams().height < 1)
            ViewUtils.matchSize(imageView, playerView);

        // The preferred language comes from the signed-in user, or from the configured default
        // interface language when no user is signed in.
        String lang = SessionManager.getInstance().getCurrentUser() != null
                ? SessionManager.getInstance().getCurrentUser().primaryLanguage
                : AppConfig.getInstance().getSettings().defaultInterfaceLanguage;
        playerView.setPreferredLanguage(lang);
        playerView.setMedia(
                Uri.parse(mediaInfo.media.url),
                mediaInfo.media.mimeType,
                mediaInfo.media.cookies);

        // INVISIBLE rather than GONE keeps the cover's space in the layout while the player takes
        // over.
        imageView.setVisibility(INVISIBLE);
        playerView.setVisibility(VISIBLE);
        // The click listener set in setToDefaults routes this click to onClick, which starts
        // playback because the player carries the native video id.
        playerView.performClick();
    }

    private boolean
    isSingleImage() {
        return mediaInfo.hasImage();
    }

    /**
     * Marks state 1 and loads the selection's image. The live-stream overlay is applied after
     * loadImage because loadImage clears the foreground.
     */
    private void
    showSingleImage() {
        state = 1;
        loadImage(mediaInfo.maxWidth, mediaInfo.imageInfo);
        if (mediaInfo.isLiveStream)
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
    }

    /**
     * Shows or hides the arrow buttons from the scroll position: no left arrow on the first page,
     * no right arrow on the last, and both arrows elsewhere. The page selection callbacks are left
     * empty because all the work happens while scrolling.
     */
    public class
    ImageCountListener implements ViewPager.OnPageChangeListener {
        private final int pageCount;

        public ImageCountListener(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public void
        onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0) {
                swipeLeftButton.setVisibility(View.GONE);
                swipeRightButton.setVisibility(View.VISIBLE);
            } else if (position == pageCount - 1) {
                swipeLeftButton.setVisibility(View.VISIBLE);
                swipeRightButton.setVisibility(View.GONE);
            } else {
                swipeLeftButton.setVisibility(View.VISIBLE);
                swipeRightButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void
        onPageSelected(int position) {
        }

        @Override
        public void
        onPageScrollStateChanged(int state) {
        }

    }

    private boolean
    isImageGallery() {
        return mediaInfo.hasGallery();
    }

    /**
     * Builds the pager from imageInfos when they are given, otherwise from imageUris. With both
     * null the adapter stays empty and the page count is 0. The count is passed to
     * ImageCountListener, which uses it to decide which arrow to hide.
     */
    private void
    showImageGallery(List<DsApiImageInfo> imageInfos, List<Uri> imageUris) {
        state = 8;
        setVisibility(View.VISIBLE);
        ViewUtils.hideViews(imageView, webView, playerView);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
        int pageCount = 0;
        if (imageInfos != null) {
            adapter.setImageInfos(imageInfos);
            pageCount = imageInfos.size();
        } else {
            if (imageUris != null) {
                adapter.setImageUris(imageUris);
                pageCount = imageUris.size();
            }
        }

        imagePager.setAdapter(adapter);
        imagePagerIndicator.attachToPager(imagePager);
        ViewUtils.showViews(galleryContainer, imagePager,
                swipeLeftButton, swipeRightButton,
                imagePagerIndicator);

        imagePager.addOnPageChangeListener(new ImageCountListener(pageCount));
        swipeLeftButton.setOnClickListener(this::swipeLeft);
        swipeRightButton.setOnClickListener(this::swipeRight);
    }

    /**
     * Counts as native only when the media is a video the built-in player can handle and inline
     * play is allowed or fullscreen is not required. Any other video goes to showWebVideo.
     */
    private boolean
    isNativeVideo() {
        return mediaInfo.hasVideo()
                && MediaTypeChecker.INSTANCE.isNativePlayable(mediaInfo.media)
                && (inlineVideoAllowed
                || !MediaTypeChecker.INSTANCE.requiresFullscreen(mediaInfo.media));
    }

    /**
     * Prepares a native video for tap-to-play: it sizes the player from the selection, then hides
     * the player behind a cover image with a live or play overlay. Without a player it returns
     * early and the state stays 0.
     */
    private void
    showVideoCover() {
        if (playerView == null)
            return;

        state = 3;

        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        if (mediaInfo.isLiveStream && !mediaInfo.isLiveStreamEnded)
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        else
            imageView.setForegroundResource(R.drawable.ic_play_circle);

        playerView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();

        // Size the player for the available space.
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applyLayoutParams(lp);
        playerView.setVisibility(VISIBLE);

        ViewUtils.hideViews(imageView, webView, galleryContainer);
        if (mediaInfo.hasImage()) {
            Size sz = computeScaledSize(mediaInfo.imageInfo.width, mediaInfo.imageInfo.height,
                    mediaInfo.maxWidth, getMaxHeight());
            if ((sz.getWidth() > 0) && (sz.getHeight() > 0))
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        sz.getWidth(), sz.getHeight(), Gravity.CENTER));

            Glide.with(this)
                    .load(mediaInfo.imageInfo.url)
                    .apply(new RequestOptions()
                            .override(sz.getWidth(), sz.getHeight()))
                    .into(new ImageTarget(MediaView.this));
            imageView.setVisibility(VISIBLE);
            // The player's layout params are already set, so it has the right size when a cover
            // tap shows it.
            playerView.setVisibility(GONE);

            // Media that requires fullscreen keeps the click listener from setToDefaults, so a tap
            // goes to the outside listener or the parent instead of playing inline.
            if (!MediaTypeChecker.INSTANCE.requiresFullscreen(mediaInfo.media)) {
                imageView.setOnClickListener(this::onImageClick);
            }
        } else {
            playerView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            // A live stream without a cover gets the filler art and no tap-to-play listener. Other
            // videos get the grey default cover, which starts the player when tapped.
            if (mediaInfo.isLiveStream) {
                setDefaultLiveStreamImage(mediaInfo);
            } else {
                setDefaultCoverImageForVideo(imageView);
                imageView.setOnClickListener(this::onCoverClick);
            }
        }
    }

    /**
     * Prepares a web video. A direct URL loads straight into the visible web view; otherwise a
     * cover is shown and the embed HTML waits for a tap. JavaScript and DOM storage are enabled on
     * both paths.
     */
    private void
    showWebVideo() {
        if (webView == null)
            return;

        state = 5;

        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applyLayoutParams(webView.getLayoutParams());
        webView.setVisibility(VISIBLE);

        ViewUtils.hideViews(imageView, playerView, galleryContainer);
        webView.setWebViewClient(new PageFinishedWebViewClient());
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The direct URL path installs a client that, after each page load, runs a script removing
        // one element by id when it is present. This replaces PageFinishedWebViewClient, so
        // adjustContent is not run.
        if (mediaInfo.isDirectUrl) {
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    StringBuilder js = new StringBuilder();
                    js.append("javascript:(function() {");
                    js.append("var cookieBanner = document.getElementById('artdeco-global-alert-container');");
                    js.append("if (typeof(cookieBanner) != 'undefined' && cookieBanner != null) {");
                    js.append("cookieBanner.parentNode.removeChild(cookieBanner);");
                    js.append("}");
                    js.append("})()");

                    view.loadUrl(js.toString());
                }
            });

            webView.loadUrl(mediaInfo.media.url);

            // Returns before any cover is set up, leaving the web view shown and the image hidden.
            return;
        }

        if (mediaInfo.hasImage()) {
            Size sz = computeScaledSize(mediaInfo.imageInfo.width, mediaInfo.imageInfo.height,
                    mediaInfo.maxWidth, getMaxHeight());
            if ((sz.getWidth() > 0) && (sz.getHeight() > 0))
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        sz.getWidth(), sz.getHeight(), Gravity.CENTER));

            Glide.with(this)
                    .load(mediaInfo.imageInfo.url)
                    .apply(new RequestOptions()
                            .override(sz.getWidth(), sz.getHeight()))
                    .into(new DrawableTarget());
        } else {
            setDefaultCoverImageForVideo(imageView);
        }

        // A YouTube icon marks YouTube media; a play icon marks any other web video.
        if (mediaInfo.isYouTube)
            imageView.setForegroundResource(R.drawable.ic_youtube);
        else
            imageView.setForegroundResource(R.drawable.ic_play_circle);

        imageView.setOnClickListener(this::onWebCoverClick);

        // Stays hidden until onWebCoverClick swaps it in for the cover.
        webView.setVisibility(GONE);
    }

    /**
     * Any video that reaches this check is treated as web video, because bindMedia asks
     * isNativeVideo first.
     */
    private boolean
    isWebVideo() {
        return mediaInfo.hasVideo();
    }

    /**
     * Reads the two video attributes, inflates the layout, creates both players when video is
     * enabled, finds the gallery views and applies the defaults. The clickable flag is true only
     * when the raw attribute text is "true" in any letter case; a missing attribute or a resource
     * reference gives false.
     */
    private void
    init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.MediaView, defStyle, 0);

        // Remember whether "clickable" was set explicitly in the layout.
        if (attrs != null)
            clickable = Boolean.valueOf(attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "clickable"));

        boolean videoEnabled = typedArray.getBoolean(R.styleable.MediaView_videoEnabled, true);
        inlineVideoAllowed = typedArray.getBoolean(R.styleable.MediaView_inlineVideoAllowed, true);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_media, this, true);
        imageView = (ForegroundImageView) findViewById(R.id.view_media_image);

        // Both players exist only when videoEnabled is true. Without them, video selections reach
        // showVideoCover or showWebVideo, which return early.
        if (videoEnabled) {
            webView = WebViewCleaner.create(this);
            if (webView != null) {
                webView.setId(R.id.view_media_web_video);
                webChromeClient = new FullScreenChromeClient();
                new WebViewClient();
            }
        }

        if (videoEnabled) {
            // The player receives the same attributes and default style as this view.
            playerView = new ExoPlayerView(context, attrs, defStyle);
            playerView.setId(R.id.view_media_native_video);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            playerView.setLayoutParams(params);
            // Setting gravity after setLayoutParams still takes effect because the view keeps the
            // same params object.
            params.gravity = Gravity.CENTER;
            addView(playerView);
        }

        imagePager = (ViewPager) findViewById(R.id.view_media_image_viewer);
        galleryContainer = (FrameLayout) findViewById(R.id.view_media_image_gallery_container);
        swipeLeftButton = (ImageButton) findViewById(R.id.view_media_swipe_left);
        swipeRightButton = (ImageButton) findViewById(R.id.view_media_swipe_right);
        imagePagerIndicator = (ScrollingPagerIndicator) findViewById(R.id.view_media_image_viewer_indicator);

        // Defaults are applied before the background is chosen, so the white or edit-mode
        // background replaces the black fallback in setToDefaults.
        setToDefaults();

        // The layout editor shows a placeholder image background instead of white.
        if (isInEditMode()) {
            setBackgroundResource(R.drawable.ic_images);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    /**
     * Resumes by clicking the player's play button, so video must be enabled.
     */
    public void
    resumePlayback() {
        playerView.clickPlayButton();
    }

    /**
     * Clears the web view only when it has loaded a URL, releases the player, then restores the
     * default listeners and visibility.
     */
    public void
    reset() {
        if (webView != null && !TextUtils.isEmpty(webView.getUrl()))
            WebViewCleaner.clean(webView);

        if (playerView != null)
            playerView.release();

        setToDefaults();
    }

    /**
     * Plays the given media directly in the player, with no cover and no change to the state. It
     * uses the same language rule as playNativeVideo, and the player must exist.
     */
    public void
    playMedia(DsApiPostMedia mediaInfo) {
        String lang = SessionManager.getInstance().getCurrentUser() != null
                ? SessionManager.getInstance().getCurrentUser().primaryLanguage
                : AppConfig.getInstance().getSettings().defaultInterfaceLanguage;
        playerView.setPreferredLanguage(lang);
        playerView.setMedia(
                Uri.parse(mediaInfo.url),
                mediaInfo.mimeType,
                mediaInfo.cookies);

        playerView.setVisibility(VISIBLE);
        playerView.startPlayback();
    }

    public int
    getState() { return state; }

    public MediaSelection
    getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Has an effect only after bindMedia or setImageGallery has set a gallery adapter; before
     * that, the call is ignored.
     */
    public void
    setGalleryListener(ImagePagerAdapter.OnPageTapListener gptl) {
        if (imagePager != null && imagePager.getAdapter() != null) {
            ImagePagerAdapter adapter = (ImagePagerAdapter) imagePager.getAdapter();
            adapter.setTapListener(gptl);
        }
    }

    /**
     * Adds the listener to the player when video is enabled; otherwise the call is ignored.
     */
    public void
    setPlayerListener(VideoPlayerView.PlayerListener pl) {
        if (playerView != null)
            playerView.addListener(pl);
    }

    /**
     * Asks the outside listener whether fullscreen may start and records the answer; with no
     * listener, fullscreen is refused.
     */
    @Override
    public boolean
    allowCustomView(View view) {
        if (fullscreenListener != null)
            inFullScreenMode = fullscreenListener.allowCustomView(view);
        else
            inFullScreenMode = false;

        return inFullScreenMode;
    }

    /**
     * Native video is tried before web video and the gallery before a single image; the
     * live-stream filler is used only when nothing else matches. Any selection with content makes
     * the view visible and returns true, even if no branch handles it, and then the state stays 0.
     * A null or empty selection hides every child and the view, and returns false.
     */
    public boolean
    bindMedia(MediaSelection mediaInfo) {
        this.mediaInfo = mediaInfo;
        state = 0;
        if (mediaInfo != null && mediaInfo.hasContent()) {
            if (isNativeVideo())
                showVideoCover();
            else if (isWebVideo())
                showWebVideo();
            else if (isImageGallery())
                showImageGallery(mediaInfo.gallery, null);
            else if (isSingleImage())
                showSingleImage();
            else if (mediaInfo.isLiveStream)
                setDefaultLiveStreamImage(mediaInfo);

            setVisibility(VISIBLE);
            return true;
        }

        state = 0;
        ViewUtils.hideViews(
                imageView,
                webView,
                playerView,
                galleryContainer);
        setVisibility(View.GONE);
        return false;
    }

    /**
     * A click on the player first starts playback. The click then goes to the outside listener or,
     * when none is set and the view is not marked clickable, to the parent as if the parent were
     * tapped.
     */
    @Override
    public void
    onClick(View view) {
        if (view.getId() == R.id.view_media_native_video)
            playerView.startPlayback();

        if (clickListener != null)
            clickListener.onClick(view);
        else if (!clickable && getParent() instanceof View)
            ((View) getParent()).performClick();
    }

    /**
     * Pauses an active native player when the view leaves the window; web video is not paused
     * here.
     */
    @Override
    protected void
    onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (((getState() & 2) != 0) && playerView.isPlayerActive()) {
            playerView.pausePlayback();
        }
    }

    /**
     * Web video is checked before native video on both branches. Nothing is paused during
     * fullscreen, so playback keeps running while this view's hint is not visible.
     */
    @Override
    protected void
    onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        // Pause media while the view is hidden and resume it when it is shown again.
        if ((hint == View.VISIBLE) && pausedByDisplayHint) {
            if ((getState() & 4) != 0)
                webView.onResume();
            else if ((getState() & 2) != 0)
                playerView.startPlayback();
            pausedByDisplayHint = false;
        } else if ((hint != View.VISIBLE) && !inFullScreenMode) {
            if (((getState() & 4) != 0) && mediaInfo.hasVideo()) {
                webView.onPause();
                pausedByDisplayHint = true;
            } else if (((getState() & 2) != 0) && playerView.isPlayerActive()) {
                playerView.pausePlayback();
                pausedByDisplayHint = true;
            }
        }
    }

    /**
     * Clears the fullscreen flag only when an outside listener exists. Without one, the flag stays
     * at the false value that allowCustomView set.
     */
    @Override
    public void
    onExitFullScreen(View view) {
        if (fullscreenListener != null) {
            fullscreenListener.onExitFullScreen(view);
            inFullScreenMode = false;
        }
    }

    /**
     * Returns false when no long-click listener is set, so the event is not consumed.
     */
    @Override
    public boolean
    onLongClick(View v) {
        return (onLongClickListener != null)
                ? onLongClickListener.onLongClick(v)
                : false;
    }

    /**
     * Needs the player, so video must be enabled.
     */
    public boolean
    isPlayerActive() {
        return playerView.isPlayerActive();
    }

    public void
    setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener listener) {
        if (playerView != null) playerView.setCaptionsChangeListener(listener);
    }

    /**
     * Grey placeholder with a play icon, as wide as maxWidth and three quarters as tall using
     * integer division: 1000 gives 750, and 1001 also gives 750. It needs a bound mediaInfo and
     * layout params already on the image.
     */
    public void
    setDefaultCoverImageForVideo(ForegroundImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(0xffF8F8F8));
        imageView.setForegroundResource(R.drawable.ic_play_circle);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = mediaInfo.maxWidth;
        lp.height = (lp.width * 3) / 4;
        imageView.setLayoutParams(lp);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the filler art scaled into maxWidth and the max height. An ended stream gets the play
     * icon and a running stream gets no overlay.
     */
    public void
    setDefaultLiveStreamImage(MediaSelection mi) {
        imageView.setVisibility(View.VISIBLE);
        Drawable dr = getResources().getDrawable(R.drawable.live_stream_filler, null);
        imageView.setImageDrawable(dr);

        Size sz = computeScaledSize(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), mi.maxWidth,
                getMaxHeight());

        if ((sz.getWidth() > 0) && (sz.getHeight() > 0))
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    sz.getWidth(), sz.getHeight(), Gravity.CENTER));
        if (mi.isLiveStream && mi.isLiveStreamEnded)
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        else
            imageView.setForeground(null);
    }

    /**
     * Makes the image visible with the play overlay and leaves its drawable unchanged.
     */
    public void
    setForegroundIcon() {
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
    }

    /**
     * Registers this view, not the given listener, with the chrome client and the player.
     * Fullscreen events therefore pass through allowCustomView and onExitFullScreen here before
     * they reach the listener.
     */
    public void
    setFullScreenListener(FullScreenChromeClient.FullScreenListener listener) {
        fullscreenListener = listener;
        if (webChromeClient != null)
            webChromeClient.setListener(this);

        if (playerView != null)
            playerView.setFullscreenListener(this);
    }

    /**
     * Shows a gallery of URIs and sets state 8, but leaves mediaInfo unchanged.
     */
    public void
    setImageGallery(List<Uri> images) {
        showImageGallery(null, images);
    }

    /**
     * Wraps the image in a new MediaSelection with the other two arguments null and binds it; null
     * is ignored and the view keeps its content.
     */
    public void
    setImageInfo(DsApiImageInfo image) {
        if (image != null)
            bindMedia(new MediaSelection(image, null, null));
    }

    /**
     * Shows an image at full width with its own height, or hides the view when the URI is null.
     * The state is not changed.
     */
    public void
    setImageUri(Uri uri) {
        if (uri != null) {
            setVisibility(View.VISIBLE);
            ViewUtils.hideViews(webView, playerView, galleryContainer);
            imageView.setForeground(null);

            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));

            Glide.with(this).load(uri).into(new DrawableTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Binds a selection; null is ignored instead of hiding the view as bindMedia would.
     */
    public void
    setMediaInfo(MediaSelection mediaSelection) {
        if (mediaSelection != null)
            bindMedia(mediaSelection);
    }

    /**
     * Stores the listener instead of passing it to super, so the view's own listener stays this
     * and onClick decides where the click goes. It also marks the view as clickable.
     */
    @Override
    public void
    setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        clickable = true;
    }

    /**
     * Stored for onLongClick, which the image view reaches through the listener set in
     * setToDefaults.
     */
    @Override
    public void
    setOnLongClickListener(View.OnLongClickListener listener) {
        onLongClickListener = listener;
    }

    @Override
    public void
    setOnTouchListener(View.OnTouchListener listener) {
        // Forward touches to the image as well as to this view.
        imageView.setOnTouchListener(listener);
        super.setOnTouchListener(listener);
    }

    /**
     * Hides every child, clears the web view's clients, and points child click and long-click
     * listeners back at this view. It calls super.setOnClickListener so the stored outside
     * listener and the clickable flag stay as they are. The black background applies only when no
     * background is set.
     */
    public void
    setToDefaults() {
        if (getBackground() == null)
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));

        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setForeground(null);
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setFocusable(true);
        }

        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.setOnTouchListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }

        if (playerView != null) {
            playerView.setVisibility(View.GONE);
            playerView.setOnClickListener(this);
        }

        if (galleryContainer != null) {
            galleryContainer.setVisibility(View.GONE);
            imagePager.setOnTouchListener(null);
            galleryContainer.setOnClickListener(this);
        }

        super.setOnClickListener(this);
    }

    /**
     * Shows a preview for a video URI at fixed sizes from dimension resources, with a play
     * overlay; a null URI hides the view.
     */
    public void
    setVideoUri(Uri uri) {
        if (uri != null) {
            setVisibility(View.VISIBLE);
            ViewUtils.hideViews(webView, playerView, galleryContainer);
            imageView.setForegroundResource(R.drawable.ic_play_circle);

            // Load the video image.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
            lp.height = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            imageView.setLayoutParams(lp);
            Glide.with(this).load(uri).into(new DrawableTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Like the other setVideoUri, but decodes at the given size and keeps the image's current
     * layout params.
     */
    public void
    setVideoUri(Uri uri, int width, int height) {
        if (uri != null) {
            setVisibility(View.VISIBLE);
            ViewUtils.hideViews(webView, playerView, galleryContainer);
            imageView.setForegroundResource(R.drawable.ic_play_circle);

            Glide.with(this)
                    .load(uri)
                    .override(width, height)
                    .into(new DrawableTarget());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Moves the pager one page to the left; showImageGallery binds it to the left arrow button.
     */
    private void
    swipeLeft(View view) {
        imagePager.arrowScroll(View.FOCUS_LEFT);
    }

    /**
     * Constructor used when inflating from a layout; the attributes supply the video flags and the
     * clickable setting.
     */
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Same as the two-argument constructor, with the default style also passed on to the native
     * player.
     */
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
}
