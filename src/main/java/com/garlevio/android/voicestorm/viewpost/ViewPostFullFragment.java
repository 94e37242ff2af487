/*
 * Shows one post in full, looked up by the id in the fragment arguments. It fills text fields,
 * banners, quick polls, documents, the discussion header and the translation bar, and picks what
 * MediaView shows: a primary video or image, a gallery, or a single image. onCreate reads whether
 * a video was playing, from saved state or from the launching intent. onCreateView loads and binds
 * the post and then resumes that video, inline or in FullscreenVideoActivity. onStart and onStop
 * report view and exit to analytics. Links in the HTML body go through PostWebViewClient to app
 * screens, external intents or a custom tab. The post and mediaSelection fields set in
 * onCreateView are read by the click, media and result callbacks later.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.ApiLogger;
import app.ui.BundleBuilder;
import app.ui.FullScreenChromeClient;
import app.ui.MediaTypeChecker;
import app.ui.MediaViewTracker;
import app.ui.PostFeatures;
import app.ui.PostRepository;
import app.ui.SwipeGestureListener;

import analytics.AnalyticsTracker;
import analytics.EventDispatcher;

import util.ColorUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollEventHandler;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.TrackPlayer;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dscore.ui.components.ImagePager;
import com.garlevio.enterprise.iamvz.R;

import java.util.Collections;
import java.util.Locale;

import app.util.CustomTabHelper;
import app.util.DateFormatter;
import app.util.IntentUtils;
import util.InternalUrlHandler;
import app.util.LanguageManager;
import app.util.ResourceUtils;
import app.util.Utilities;
import app.util.ViewUtils;
import app.util.WebViewCleaner;

import quickpoll.QuickPollChecker;

import viewmodel.ImageQuickPollViewModel;

import livestream.LiveStreamHandler;

/**
 * The fragment is itself the listener for its documents, media player, captions, gallery taps,
 * translation, poll images and survey results, so every callback below works on the same post and
 * mediaSelection fields.
 */
public class ViewPostFullFragment extends QuickPollEventHandler implements DocumentsView.DocumentEventListener,
        FullScreenChromeClient.FullScreenListener, MediaViewTracker.MediaViewCallback, ExoPlayerView.CaptionsChangeListener, ImagePagerAdapter.OnPageTapListener, View.OnClickListener, TranslateView.TranslateActionListener, PollOptionGroupView.PollOptionImageClickListener,
        PostRepository.SurveyResultsListener {
    /**
     * Built from the fully qualified class name, so it differs from tags built the same way by
     * other classes.
     */
    public static final String FRAGMENT_TAG = ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG";

    protected NestedScrollView scrollView;
    protected CustomWebView webView;
    protected ViewGroup web_wrap;
    protected TextView tvBody;
    protected QuickPollView tvQuickPoll;
    protected MediaView mediaView;
    protected ImageQuickPollView imageQuickPollView;
    protected TextView tvTitle, tvSubtitle, tvAuthor, tvCategories;
    protected TextView tvViewCount;
    protected TextView tvPointsBanner;
    protected TextView tvPostStreamBanner;
    protected TextView tvLiveStreamBadge;
    protected DocumentsView documentsView;
    protected DiscussionHeaderView discussionHeaderView;
    protected TranslateView translateView;
    /**
     * Loaded once in onCreateView. Nearly every binder and callback dereferences it, so they
     * assume view creation found a post.
     */
    private DsApiPost post;
    /**
     * Describes what MediaView shows: maxWidth, imageInfo, media and gallery are all filled in
     * onCreateView.
     */
    private MediaSelection mediaSelection;
    /**
     * True when MediaTypeChecker classifies the post as video. Only then is the playing state
     * saved across recreation.
     */
    private boolean isVideo;
    /**
     * Read from the intent's OpenLiveStream extra; when set, onViewCreated starts the live stream
     * at once.
     */
    private boolean autoOpenFullscreen;
    /**
     * Whether a video was playing before recreation. Together with isVideo it decides if
     * onCreateView resumes playback.
     */
    private boolean isPlaying;
    /**
     * Created anew for each web link that falls through to a custom tab, and unbound and cleared
     * in onStop.
     */
    private CustomTabHelper mCustomTabHelper;
    /**
     * Created lazily by shareHelper(). onActivityResult forwards results to it only once it
     * exists.
     */
    private LiveStreamHandler mLiveStreamHandler;

    /**
     * The Long is unboxed by putLong, so callers must pass a non-null id; readers treat values of
     * 0 or below as "no routed activity". PostId is read in onCreateView; Reason and ActivityId
     * are read in onStart and onMediaViewEvent.
     */
    public static ViewPostFullFragment newInstance(String postId, Long routedNotificationActivityId, String callerReason) {
        ViewPostFullFragment fragment = new ViewPostFullFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putLong("com.garlevio.android.voicestorm.ActivityId", routedNotificationActivityId);
        args.putString("com.garlevio.android.voicestorm.Reason", callerReason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // After recreation the playing flag comes from the state written in onSaveInstanceState,
        // not from the launching intent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BUNDLE_NATIVE_VIDEO_PLAYING")) {
                isPlaying = savedInstanceState.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
            }
        } else {
            Intent intent = getActivity().getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // On first creation both flags come from the activity's intent extras; a missing
                // key yields false.
                isPlaying = extras.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
                autoOpenFullscreen = getHelperActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_view_post_full, container, false);
        setContentView(rootView);
        // Pull-to-refresh is switched off for a single post; onRefresh also stops the spinner
        // straight away.
        swipeRefreshLayout.setEnabled(false);
        post = loadPost(getArgumentsBundle().getString("com.garlevio.android.voicestorm.PostId"));

        // With no post no view is returned, so onViewCreated is skipped and none of the fields
        // below are assigned.
        if (post == null) return null;
        handlePosts(Collections.singletonList(post));

        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        web_wrap = (ViewGroup) findViewById(R.id.post_web_content_container);
        // The WebView is created in code and attached inside the container, not inflated from the
        // layout.
        webView = WebViewCleaner.attachWebView(web_wrap);
        tvBody = (TextView) findViewById(R.id.post_body);
        tvQuickPoll = (QuickPollView) findViewById(R.id.post_quick_poll);
        imageQuickPollView = (ImageQuickPollView) findViewById(R.id.image_quick_poll);
        tvTitle = (TextView) findViewById(R.id.post_title);
        tvSubtitle = (TextView) findViewById(R.id.post_subtitle);
        tvAuthor = (TextView) findViewById(R.id.post_author);
        tvCategories = (TextView) findViewById(R.id.post_categories);
        tvViewCount = (TextView) findViewById(R.id.post_view_count);
        tvPointsBanner = (TextView) findViewById(R.id.post_points_banner);
        tvPostStreamBanner = (TextView) findViewById(R.id.post_stream_banner);
        tvLiveStreamBadge = (TextView) findViewById(R.id.live_stream_badge);
        documentsView = (DocumentsView) findViewById(R.id.documents_view);
        discussionHeaderView = (DiscussionHeaderView) findViewById(R.id.post_discussion_header_view);
        translateView = (TranslateView) findViewById(R.id.post_translation_view);
        mediaView = (MediaView) findViewById(R.id.post_media_container);

        // bindPostContent dereferences every view field above, so all of them must be assigned
        // first.
        bindPostContent(); // this should take place after all instances are initialized

        ImageButton lockButton = (ImageButton) findViewById(R.id.post_lock);
        // The lock icon appears only for posts that cannot be shared.
        lockButton.setVisibility(post.sharable ? View.GONE : View.VISIBLE);

        TextView publishDateView = (TextView) findViewById(R.id.post_publish_date);
        // Social posts are dated by their start date, all others by their publish date.
        publishDateView.setText(DateFormatter.formatDate(getContext(), post.isSocialPost ? post.startDate.getTime() : post.publishDate.getTime()));

        mediaSelection = new MediaSelection();
        // The estimated display width is the budget for choosing image sizes below.
        mediaSelection.maxWidth = getHelperActivity().estimateViewWidth(mediaView, container);

        isVideo = MediaTypeChecker.VideoChecker.isVideo(post);
        // A first image choice at the view width; each branch below either replaces it or
        // recomputes the same choice.
        mediaSelection.imageInfo = ApiLogger.selectImage(post, mediaSelection.maxWidth);

        // The code after this reads mediaSelection.media.width, so it relies on hasPrimaryMedia
        // filling media in when it returns true.
        if (MediaTypeChecker.hasPrimaryMedia(post, mediaSelection.maxWidth, mediaSelection)) {
            // With primary media, the image is chosen again for the media's own width instead of
            // the view's.
            mediaSelection.imageInfo = ApiLogger.selectImage(post, mediaSelection.media.width);

            if (isVideo) {
                mediaView.setPlayerListener(new MediaViewTracker(this));
            }

            // The chosen image takes the media's dimensions, so both report the same size. This
            // only happens when the media width is known (above zero).
            if (mediaSelection.imageInfo != null && mediaSelection.media.width > 0) {
                mediaSelection.imageInfo.width = mediaSelection.media.width;
                mediaSelection.imageInfo.height = mediaSelection.media.height;
            }
        } else {
            // A gallery needs more than one image; a single image falls to the plain image branch.
            // Images are bounded by screen width and half the screen height, e.g. 1080 by 1170 on
            // a 1080x2340 screen. Clearing imageInfo and media leaves MediaView only the gallery.
            if (post.imageGallery != null && post.imageGallery.size() > 1) { // image post & gallery
                mediaSelection.gallery = ApiLogger.selectGalleryImages(post.imageGallery, getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels / 2);
                mediaSelection.imageInfo = null;
                mediaSelection.media = null;
            } else { // image post
                mediaSelection.imageInfo = ApiLogger.selectImage(post, mediaSelection.maxWidth);
            }
        }

        // Listeners are attached after binding, and the same instance serves click, fullscreen,
        // captions and gallery taps.
        mediaView.bindMedia(mediaSelection);
        mediaView.setOnClickListener(this);
        mediaView.setFullScreenListener(this);
        mediaView.setCaptionsChangeListener(this);
        mediaView.setGalleryListener(this);

        // A gallery gets full width and the explicit height held in mediaSelection.
        if (mediaSelection.isGallery()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaSelection.height);
            mediaView.setLayoutParams(layoutParams);
        }

        // Playback resumes only if a video was playing. When both screen and media are landscape
        // it reopens in the fullscreen activity, otherwise inline.
        if (isVideo && isPlaying) {
            if (isLandscapeMedia()) {
                openFullscreenVideo();
            } else {
                restoreInlineVideo();
            }
        }

        // Stays null when the banner view is absent; applyTextStyle receives it either way.
        RelativeLayout.LayoutParams streamBannerLayoutParams = null;
        if (tvPointsBanner != null) {
            streamBannerLayoutParams = (RelativeLayout.LayoutParams) tvPointsBanner.getLayoutParams();
        }
        boolean showBanner = shouldShowPostBanner();
        // Text is styled bold for video posts and for galleries.
        boolean boldText = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video || mediaSelection.isGallery();

        PostView.applyTextStyle(getContext(), tvPointsBanner, streamBannerLayoutParams, showBanner, mediaSelection.isInlineVideoAllowed(), boldText);

        scrollView.performClick();
        // A right swipe anywhere on the scroll view acts as the back button.
        scrollView.setOnTouchListener(new SwipeGestureListener(getContext()) {
            @Override
            public boolean onSwipeRight() {
                getActivity().onBackPressed();
                return true;
            }
        });
        return getRootView();
    }

    /**
     * Always true here, so the banner styling always treats the banner as shown.
     */
    private boolean shouldShowPostBanner() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the view exists, the hosting ViewPostFullActivity gets a chance to act on its
        // intent with this fragment.
        if (getHelperActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHelperActivity()).handleIntentActions(this);
        }
        // A launch that asked for the live stream starts it as soon as the view is ready.
        if (autoOpenFullscreen) {
            shareHelper().startLiveStream(post);
        }
    }

    @Override
    public void onPollOptionImageClick(PollOptionGroupView optionGroupView, long optionPosition, int imageIndex) {
        if (getHelperActivity() == null) return;
        ImageQuickPollViewModel imageQuickPollViewModel = optionGroupView.getImageQuickPollViewModel();
        if (imageQuickPollViewModel == null) {
            return;
        }
        int screenWidth = getHelperActivity().getScreenWidth();
        ImagePager.Companion.show(
                getParentFragmentManager(),
                imageQuickPollViewModel.getImageUris(screenWidth),
                imageIndex);
    }

    /**
     * True only when both screen and media are wider than tall. For example, a 2340x1080 screen
     * (2.17) and 1920x1080 media (1.78) give true; a 1080x2340 portrait screen (0.46) gives false.
     * It needs mediaSelection.media set, and the cast makes the division float, so a zero height
     * gives infinity or NaN rather than throwing.
     */
    private boolean isLandscapeMedia() {
        DisplayMetrics screenMetrics = Utilities.getRealDisplayMetrics(getContext());
        float screenAspectRatio = (float) screenMetrics.widthPixels / screenMetrics.heightPixels;
        float mediaAspectRatio = (float) mediaSelection.media.width / mediaSelection.media.height;

        return 1 < screenAspectRatio && 1 < mediaAspectRatio;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getLong returns 0 for a missing key, so the activity id is reported only when positive
        // and null otherwise.
        AnalyticsTracker.getInstance().trackPostView(post, HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, getArgumentsBundle(), "com.garlevio.android.voicestorm.Reason"),
                getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId") > 0 ? String.valueOf(getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId")) : null);
    }

    @Override
    public void onStop() {
        Log.d("ViewPostFullFragment", "onStop: ");
        // The custom tab helper is released before the superclass stops; the next web link builds
        // a fresh one.
        if (mCustomTabHelper != null) {
            mCustomTabHelper.unbind(getContext());
            mCustomTabHelper = null;
        }
        super.onStop();
        AnalyticsTracker.getInstance().trackPostExit(post);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only video posts record whether the player is active; onCreate reads this back as
        // isPlaying.
        if (isVideo) {
            outState.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", mediaView.isPlayerActive());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mediaView is null when onCreateView returned early for a missing post.
        if (mediaView != null) {
            mediaView.reset();
        }
    }

    @Override
    public boolean allowCustomView(View customView) {
        // A fullscreen custom view requested through the chrome client is handed to MediaView
        // together with the post id.
        return MediaView.openFullscreen(getActivity(), mediaView, customView, post.postId);
    }

    /**
     * Overridable lookup used by onCreateView; a null result stops view creation.
     */
    protected DsApiPost loadPost(String postId) {
        return PostRepository.getPost(postId);
    }

    public void bindWebContent() {
        // HTML is rendered only when a WebView exists and the post has content. Otherwise the web
        // area is hidden and the plain body text is shown in tvBody.
        if (webView != null && !TextUtils.isEmpty(post.content)) {
            String content = PostFeatures.getHtmlContent(post);
            webView.setVisibility(View.VISIBLE);
            web_wrap.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // The app stylesheet is prefixed to the HTML, and empty em tags are stripped from the
            // content.
            String styledContent = buildWebStyle() + content.replace("<em></em>", "");
            WebViewCleaner.loadHtml(webView, styledContent);
            webView.setWebViewClient(new PostWebViewClient());
            tvBody.setVisibility(View.GONE);
        } else {
            ViewUtils.hideWebContent(web_wrap, webView);
            ViewUtils.setTextOrHide(tvBody, PostFeatures.getBodyText(post));
        }
    }

    public void bindAuthor() {
        // An empty or null author name hides the line; otherwise it reads through the by-author
        // string resource.
        if (!TextUtils.isEmpty(post.author.author)) {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(getString(R.string.view_post_full_by_author, post.author.author));
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
    }

    public void bindPostContent() {
        // Order matters: bindTitle shows the title and the two poll binders later hide it for
        // polls. The whole sequence is rerun after a translation.
        bindStreamBanners();
        bindPointsBanner();
        bindTitle();
        bindTagLine();
        bindAuthor();
        bindWebContent();
        bindQuickPoll();
        bindImageQuickPoll();
        bindCategories();
        bindViewCount();
        bindDocuments();
        bindDiscussionHeader();
        // The translation bar reports back to onTranslationReady, which rebinds from the post
        // field; the argument passed there is not read.
        translateView.bindPost(post, this);
    }

    @Override
    public void onTranslationReady(@Nullable DsApiPost post) {
        bindPostContent();
    }

    /**
     * Reads the raw resource named style and swaps one exact colour declaration for the app's
     * theme colour in hex. If the stylesheet lacks that exact text, the style is used unchanged.
     */
    private String buildWebStyle() {
        CharSequence styleContent = Utilities.readRawResource("style", getContext());
        String style = "<style>" + styleContent + "</style>";
        String accentColor = ColorUtils.toHexColor(VoiceStormApp.appContext.getThemeColor());
        style = style.replace("color : #07e;", "color : " + accentColor + "; ");
        return style;
    }

    /**
     * Names are joined with commas, e.g. News and HR give "News, HR". No categories sets null,
     * which clears the text.
     */
    public void bindCategories() {
        String categoriesStr = null;
        if (post.categories != null && post.categories.size() != 0) {
            categoriesStr = post.categories.get(0).name;
            for (int i = 1; i < post.categories.size(); i++)
                categoriesStr += ", " + post.categories.get(i).name;
        }
        tvCategories.setText(categoriesStr);
    }

    public void bindViewCount() {
        // The plural form is chosen from the count cast to int, while the shown number uses
        // Utilities.formatCount. The leading comma joins it to the text before it.
        if (post.statistics.viewedCount > 0) {
            tvViewCount.setVisibility(View.VISIBLE);
            String text = ", " + getContext().getResources().getQuantityString(R.plurals.post_views_count, (int) post.statistics.viewedCount, Utilities.formatCount(post.statistics.viewedCount));
            tvViewCount.setText(text);
        } else {
            tvViewCount.setVisibility(View.GONE);
        }
    }

    public void bindTitle() {
        // Shown unconditionally here; bindQuickPoll or bindImageQuickPoll may hide it again right
        // after.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(PostFeatures.getTitleText(getContext(), post));
    }

    public void bindTagLine() {
        if (!TextUtils.isEmpty(post.tagLine)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(post.tagLine);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
    }

    public void bindQuickPoll() {
        if (tvQuickPoll != null) {

            // Text polls only: a post that is an image poll is left to bindImageQuickPoll. The
            // title is hidden while the poll is shown.
            if (QuickPollChecker.isQuickPoll(post) && !QuickPollChecker.isImageQuickPoll(post)) {
                tvQuickPoll.setVisibility(View.VISIBLE);
                tvQuickPoll.bindPost(post);
                tvQuickPoll.setListener(this);
                tvTitle.setVisibility(View.GONE);
            } else {
                tvQuickPoll.setVisibility(View.GONE);
            }
        }
    }

    /** The poll's results arrived (after a vote): the poll shows them. */
    @Override
    public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
        // Both binders rerun because each checks the post's poll type itself, so only the matching
        // view is rebound.
        bindQuickPoll();
        bindImageQuickPoll();
    }

    public void bindImageQuickPoll() {
        if (imageQuickPollView != null) {
            if (QuickPollChecker.isImageQuickPoll(post)) {
                imageQuickPollView.bindPost(post);
                imageQuickPollView.setVisibility(View.VISIBLE);
                imageQuickPollView.setOnItemPollOptionImageClickLister(this);
                tvTitle.setVisibility(View.GONE);
            } else {
                imageQuickPollView.setVisibility(View.GONE);
            }
        }
    }

    public void bindStreamBanners() {
        // The stream banner and the live badge are each set or hidden according to their text from
        // PostFeatures.
        CharSequence streamBannerText = PostFeatures.getStreamBannerText(getContext(), post);
        ViewUtils.setTextOrHide(tvPostStreamBanner, streamBannerText);

        CharSequence liveBadgeText = PostFeatures.getLiveBadgeText(getContext(), post);
        ViewUtils.setTextOrHide(tvLiveStreamBadge, liveBadgeText);
    }

    public void bindDocuments() {
        // Null and empty document lists both hide the view.
        if (post.documents == null || post.documents.size() == 0) {
            documentsView.setVisibility(View.GONE);
        } else {
            documentsView.setDocuments(post.documents);
            documentsView.setEventListener(this);
            documentsView.setVisibility(View.VISIBLE);
        }
    }

    public void bindDiscussionHeader() {
        discussionHeaderView.setVisibility(View.VISIBLE);
        discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        // The cast requires the hosting activity to implement DiscussionHeaderView.ActionListener;
        // any other activity throws ClassCastException here.
        discussionHeaderView.setCallback((DiscussionHeaderView.ActionListener) getActivity());
        discussionHeaderView.bindPost(post, true);
    }

    public void bindPointsBanner() {
        // The points banner appears only on sharable posts worth more than zero points.
        if (post.sharable && post.sharePoints > 0) {
            tvPointsBanner.setText(getContext().getString(R.string.post_share_points, post.sharePoints));
            tvPointsBanner.setVisibility(View.VISIBLE);
        } else {
            tvPointsBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDocumentOpen(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
        // Documents that cannot be opened here start a download through PostTaskFragment and are
        // not tracked. For openable ones this method only records the download event.
        if (!DocumentsView.isOpenable(getContext(), documentInfo)) {
            PostTaskFragment.getOrCreate(getFragmentManager()).startDocumentDownload(documentInfo);
            return;
        }
        EventDispatcher.INSTANCE.onEvent(new DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
    }

    @Override
    public void onDocumentsChanged(DocumentsView documentsView) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ViewPostFullFragment", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        switch (requestCode) {
            // Results of openFullscreenVideo. Code 2 (orientation change) resumes the video
            // inline; canceled, ended and any other codes are only logged.
            case 7319: // fullscreen video request
                switch (resultCode) {
                    default:
                        Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: Activity.RESULT_CANCELED");
                        break;
                    case 2:
                        Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
                        restoreInlineVideo();
                        break;
                    case 1:
                        Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_VIDEO_ENDED");
                        break;
                }
                break;
            default:
                LiveStreamHandler shareHelper = mLiveStreamHandler;
                // A false return means the live stream handler did not claim the result; the
                // superclass is called in either case.
                if (shareHelper != null && !shareHelper.handleActivityResult(requestCode, resultCode, data)) {
                    Log.d("ViewPostFullFragment", "onActivityResult: " + requestCode);
                }
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openFullscreenVideo() {
        // The fragment's own arguments plus the post id and the media's arguments; the result
        // comes back to onActivityResult under 7319.
        Bundle arguments = BundleBuilder
                .fromBundle(getArguments())
                .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                .putAll(FullscreenVideoActivity.createArguments(mediaSelection.media))
                .getBundle();

        Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
        intent.putExtras(arguments);
        startActivityForResult(intent, 7319);
    }

    @Override
    public void onExitFullScreen(View customView) {
    }

    private void restoreInlineVideo() {
        // Does nothing unless the selection holds a video.
        if (mediaSelection.isVideo()) {
            mediaView.playMedia(mediaSelection.media);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MediaView gets VISIBLE on resume and INVISIBLE on pause, so it can react to the fragment
        // going on and off screen.
        setMediaDisplayHint(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        setMediaDisplayHint(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setMediaDisplayHint(int visibility) {
        if (mediaView != null) {
            mediaView.dispatchDisplayHint(visibility);
        }
    }

    @Override
    public void onMediaViewEvent(MediaViewTracker player, DsApiEnums.MediaViewEventTypeEnum eventType) {
        // Events arriving while the fragment is inactive are dropped. The reason and activity id
        // follow the same rules as in onStart.
        if (!isActive()) {
            return;
        }
        DsApiEnums.UserActivityReasonEnum callerReason = HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, getArgumentsBundle(), "com.garlevio.android.voicestorm.Reason");
        Long routedNotificationActivityId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
        String activityId = routedNotificationActivityId > 0 ? String.valueOf(routedNotificationActivityId) : null;
        MediaViewTracker.postMediaView(eventType, post.postId, callerReason, activityId);
    }

    @Override
    public void onCaptionsChanged(@NonNull TrackPlayer player) {
        // The track dialog needs a fragment manager. It uses the app's current locale, or the
        // device default when that is null.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        Locale locale = LanguageManager.getCurrentLocale();
        SelectTextTrackDialog.show(fragmentManager, player, locale != null ? locale : Locale.getDefault());
    }

    @Override
    public void onImageTap() {
        // The gallery is added over this fragment in the activity container and put on the back
        // stack, so Back returns here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ViewPostImageGalleryFragment gallery = ViewPostImageGalleryFragment.newInstance(post.postId);
        ft.add(com.garlevio.enterprise.iamvz.R.id.container, gallery, ViewPostImageGalleryFragment.FRAGMENT_TAG).addToBackStack(ViewPostImageGalleryFragment.FRAGMENT_TAG).commit();
    }

    private CustomTabHelper createCustomTabHelper(Context context) {
        // A new helper is built on every call and kept only when custom tabs are available;
        // otherwise the field is cleared and null is returned.
        CustomTabHelper customTabHelper = new CustomTabHelper(null);
        if (customTabHelper.isAvailable(context)) {
            Log.d("ViewPostFullFragment", "createCustomTabHelper: context: " + context);
            mCustomTabHelper = customTabHelper;
        } else {
            mCustomTabHelper = null;
        }
        return mCustomTabHelper;
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so every view using this listener is handled
        // alike. Live stream posts start the stream, images open in the pinch-to-zoom viewer, and
        // videos do nothing.
        switch (v.getId()) {
            default:
                if (post.isLiveStream) {
                    sharePost();
                    return;
                }
                if (mediaSelection.isVideo()) {
                    // nothing to do for video media
                } else if (mediaSelection.isImage()) {
                    PinchToZoomActivity.openImage(getHelperActivity(), mediaSelection.imageInfo.url);
                }
        }
    }

    private void sharePost() {
        shareHelper().startLiveStream(post);
    }

    /**
     * Created once and then reused by sharePost, onViewCreated and onActivityResult.
     */
    private LiveStreamHandler shareHelper() {
        if (mLiveStreamHandler == null) {
            mLiveStreamHandler = new LiveStreamHandler(getHelperActivity());
        }
        return mLiveStreamHandler;
    }

    /**
     * Routes link taps in the post HTML, in this order: app links open an app screen,
     * external-scheme links fire an intent, and the rest open in a custom tab.
     */
    private class PostWebViewClient extends WebViewClient {
        private InternalUrlHandler urlHandler = InternalUrlHandler.getInstance();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri == null) {
                return false;
            }
            String url = uri.toString();
            // App links carry on the reason and routed activity id from the activity's intent; a
            // missing id becomes -1.
            if (urlHandler.isInternalUrl(url)) {
                Intent intent = getHelperActivity().getIntent();
                urlHandler.buildExtras()
                        .putString("com.garlevio.android.voicestorm.Reason", intent.getStringExtra("com.garlevio.android.voicestorm.Reason"))
                        .putLong("com.garlevio.android.voicestorm.ActivityId", intent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
                ActivityNavigator.start(view.getContext(), urlHandler.getTargetActivity(), urlHandler.buildExtras().getBundle(), null);
                return true;
            }

            if (IntentUtils.isExternalIntent(url)) {
                Intent externalIntent = IntentUtils.createIntent(getContext(), url);
                startActivity(externalIntent);
                return true;
            }

            // Custom tabs get the theme toolbar colour and a back-arrow close icon.
            CustomTabHelper customTabHelper = createCustomTabHelper(getContext());
            if (customTabHelper != null) {
                CustomTabsIntent customTabsIntent = customTabHelper.getBuilder()
                        .setToolbarColor(VoiceStormApp.appContext.getThemeColor())
                        .setCloseButtonIcon(ResourceUtils.getBitmap(getContext(), R.drawable.ic_arrow_back))
                        .build();
                customTabHelper.launchUrl(getContext(), customTabsIntent, url);
                return true;
            }

            // Returning false lets the WebView load the URL itself when no custom tab provider is
            // available.
            return false;
        }
    }
}
