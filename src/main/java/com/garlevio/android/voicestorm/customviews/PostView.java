/*
 * Binds one API post to a RelativeLayout of optional child views and adapts its text, media,
 * polls, reactions, share and live-stream widgets to the post's provider and type. onFinishInflate
 * looks up the children by id, stores several of their original layout params and creates
 * mediaInfoHolder, so it must run before bindPost. bindPost then calls one setter per section,
 * selects the media into mediaInfoHolder and rebuilds layout params from the stored originals, so
 * rebinding (for example after a translation) starts from the same baseline. Clicks, long clicks
 * and reaction taps from the children come back to this view and are forwarded to PostViewCallback
 * or PostReactionListener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.FullScreenChromeClient;
import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;
import app.ui.PostRepository;

import text.CharSequences;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.SearchPostsCaughtException;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

import analytics.EventDispatcher;

import app.net.ApiLogger;

import app.util.DateFormatter;
import app.util.Utilities;
import app.util.ViewUtils;

import quickpoll.QuickPollChecker;

import ui.statelist.SurrogateSafeLengthFilter;

import java.util.List;
import java.util.Map;

/**
 * Implements four listener interfaces so that it can register itself on its children and receive
 * their clicks, long clicks, reaction taps and translation results in one place.
 */
public class PostView extends RelativeLayout implements OnClickListener, OnLongClickListener, SocialReactionsView.OnReactionClickListener, TranslateView.TranslateActionListener {

    /**
     * Read once from resources in onFinishInflate; updateInnerBackground applies it only to social
     * or live-stream posts.
     */
    private int innerBackgroundColor;
    @Nullable
    protected View permalinkCountContainer;
    @Nullable
    protected LinearLayout scheduledDateLayout;
    @Nullable
    protected DsTextView scheduledMonthView;
    @Nullable
    protected DsTextView scheduledDayView;
    @Nullable
    protected DsTextView liveStreamBadgeView;
    @Nullable
    protected DsButton watchLiveButton;
    @Nullable
    protected DocumentsView documentsView;
    /**
     * Receives post clicks and long clicks; setViewCallback(null) also turns off clicks on the
     * inner container.
     */
    protected PostViewCallback viewCallback;

    /**
     * Set through setShareCallback(PostReactionListener); onReactionClick forwards reaction taps
     * to it when it is non-null.
     */
    protected PostReactionListener shareCallback;
    protected TextView titleView;
    @Nullable
    protected TextView titleAltView;
    @Nullable
    protected TextView subtitleView;
    @Nullable
    protected TextView bodyView;

    protected AuthorView authorView;
    protected TextView bylineView;
    protected TextView categoriesView;
    @Nullable
    protected ImageView pinnedView;
    protected ImageButton lockButton;
    protected TextView publishDateView;
    protected View menuView;
    @Nullable
    protected View bookmarkView;
    @Nullable
    protected TextView permalinkView;
    @Nullable
    protected TextView viewCountView;
    @Nullable
    protected TextView pointsBannerView;
    @Nullable
    protected TextView streamBannerView;
    @Nullable
    protected TextView userShareCountView;

    @Nullable
    protected CreatorView creatorView;
    @Nullable
    public MediaView mediaView;
    @Nullable
    protected NoteView noteView;

    protected ViewGroup upperContainer;
    @Nullable
    private ViewGroup lowerContainer;
    protected ViewGroup innerContainer;
    @Nullable
    private ViewGroup bottomContainer;
    private TranslateView translateButton;

    /**
     * Taken from the last bound post, or 0 when it had no creator info; onClick treats 0 as "no
     * profile to open" and falls back to onPostClicked.
     */
    private long creatorUserId;
    protected QuickPollView quickPollView;
    protected ImageQuickPollView imageQuickPollView;
    private SocialReactionsView socialReactionsView;
    @Nullable
    protected ShareView shareView;
    protected DiscussionHeaderView discussionHeaderView;
    /**
     * Created in onFinishInflate, then reset and refilled on every bindPost; its maxWidth also
     * carries the bind position that onTranslationReady passes back into bindPost.
     */
    public MediaSelection mediaInfoHolder;
    /**
     * Stored in onFinishInflate before any bind; the update methods build new params from these
     * originals instead of editing them, so repeated binds do not pile up rules or margins.
     */
    private ViewGroup.LayoutParams innerLayoutParams;
    @Nullable
    private ViewGroup.LayoutParams bottomLayoutParams;
    @Nullable
    private RelativeLayout.LayoutParams pointsLayoutParams;
    @Nullable
    private MarginLayoutParams mediaLayoutParams;
    private RelativeLayout.LayoutParams titleLayoutParams;
    protected LinearLayout menuLayout;
    /**
     * Length caps handed to setTextWithFilters: 300 for body text, 280 for social titles, 80 for
     * short titles.
     */
    InputFilter[] filters300 = {new SurrogateSafeLengthFilter(300)};
    InputFilter[] filters280 = {new SurrogateSafeLengthFilter(280)};
    InputFilter[] filters80 = {new SurrogateSafeLengthFilter(80)};
    /**
     * Empty filter array; setting it removes any length cap left on a TextView by an earlier bind.
     */
    InputFilter[] noFilters = new InputFilter[0];

    /**
     * Code-created instance; it delegates with null attributes to the two-argument constructor.
     */
    public PostView(Context context) {
        this(context, null);
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Change appearance to social style, e.g. Facebook
     */
    private void updateInnerBackground(DsApiPost post) {
        // A social provider or a live stream gets the tinted background; any other post has the
        // background removed so a reused view does not keep the tint.
        if (PostFeatures.isSocialProvider(post.provider) || post.isLiveStream) {
            innerContainer.setBackgroundColor(innerBackgroundColor);
        } else {
            innerContainer.setBackground(null);
        }
    }

    /**
     * Styles a text view laid over or near the media, where canBeMovedBellow has priority over
     * isTranslucent for both colour and position. For example, a video post with media (all three
     * flags true) gets the bottom-border background, black text and is placed below the media
     * container with no top margin. A null textView is ignored. Each branch but the last builds
     * new params from layoutParams, so the caller's stored params stay untouched.
     */
    public static void applyTextStyle(Context context, TextView textView, RelativeLayout.LayoutParams layoutParams,
                                      boolean noMediaAbove, boolean isTranslucent, boolean canBeMovedBellow) {
        if (textView == null) {
            return;
        }
        if (canBeMovedBellow) {
            textView.setBackgroundResource(R.drawable.bg_bottom_border);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        } else if (isTranslucent) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent_bg));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        }
        if (canBeMovedBellow) {
            // The rules are copied explicitly before one is removed and another added, so the
            // other alignment rules of the original params are kept.
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(layoutParams);
            ViewUtils.copyRules(layoutParams, newParams);
            newParams.removeRule(ALIGN_BOTTOM);
            // Replacing ALIGN_BOTTOM with BELOW moves the text from over the bottom of the media
            // to the space under it.
            newParams.addRule(BELOW, R.id.post_media_container);
            newParams.topMargin = 0;
            textView.setLayoutParams(newParams);
        } else if (noMediaAbove) {
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(layoutParams);
            ViewUtils.copyRules(layoutParams, newParams);
            newParams.topMargin = 0;
            textView.setLayoutParams(newParams);
        } else {
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the media params from the stored mediaLayoutParams on every bind. The top margin is
     * dropped only when the layout is compact and neither menu nor bookmark view exists, because
     * they would otherwise sit in that space. For a video the height comes from
     * mediaInfoHolder.height and the width fills the parent.
     */
    private void updateMediaLayout(boolean noMediaAbove, boolean isVideo) {
        if (mediaView == null) {
            return;
        }
        RelativeLayout.LayoutParams finalLayoutParams = new RelativeLayout.LayoutParams(mediaLayoutParams);
        if (noMediaAbove && menuView == null && bookmarkView == null) {
            finalLayoutParams.topMargin = 0;
        }
        if (isVideo) {
            finalLayoutParams.height = mediaInfoHolder.height;
            finalLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mediaView.setLayoutParams(finalLayoutParams);
    }

    /**
     * When both the menu and the bookmark exist, moves the inner container below the menu if the menus are floating.
     */
    private void updateMenuLayout(boolean currentMenusAreFloating, boolean eitherVideoOrImageGalleryIsPresent) {
        // Only layouts with both a menu and a bookmark view are adjusted; in the floating case new
        // params with a BELOW rule are built from innerLayoutParams, otherwise the stored params
        // are restored.
        if (menuView != null && bookmarkView != null) {
            ViewGroup.LayoutParams outer = innerLayoutParams;
            if (currentMenusAreFloating) {
                RelativeLayout.LayoutParams adjusted = new RelativeLayout.LayoutParams(outer);
                adjusted.addRule(BELOW, R.id.menu_layout);
                innerContainer.setLayoutParams(adjusted);
            } else {
                innerContainer.setLayoutParams(outer);
            }
        }
    }

    /**
     * Move the title out of the way of the menu options so as not to wrap around it.
     */
    private void updateTitleLayout(boolean moveTitleText) {
        // The end margin equals menuLayout's current width, so the title text stops before the
        // menu; before menuLayout has been laid out its width is 0 and no room is reserved.
        if (moveTitleText) {
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(titleLayoutParams);
            newParams.setMarginEnd(menuLayout.getWidth());
            titleView.setLayoutParams(newParams);
        } else {
            titleView.setLayoutParams(titleLayoutParams);
        }
    }

    /**
     * A quick poll replaces the post body: the inner and lower containers and the view count are
     * hidden and the bottom container is placed below the poll container. Any other post restores
     * both containers and the stored bottom params; the view count is left as updateViewCount set
     * it.
     */
    private void updatePollVisibility(DsApiPost post) {
        boolean isQuickPoll = QuickPollChecker.isQuickPoll(post);
        boolean isImageQuickPoll = QuickPollChecker.isImageQuickPoll(post);

        if (isQuickPoll) {
            if (innerContainer != null) {
                innerContainer.setVisibility(View.GONE);
            }

            if (lowerContainer != null) {
                lowerContainer.setVisibility(View.GONE);
            }

            if (bottomContainer != null && bottomLayoutParams != null) {
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(bottomLayoutParams);
                newParams.addRule(RelativeLayout.BELOW, R.id.poll_view_container);
                bottomContainer.setLayoutParams(newParams);
            }

            if (viewCountView != null) {
                viewCountView.setVisibility(View.GONE);
            }
        } else {
            if (innerContainer != null) {
                innerContainer.setVisibility(View.VISIBLE);
            }

            if (lowerContainer != null) {
                lowerContainer.setVisibility(View.VISIBLE);
            }

            if (bottomContainer != null && bottomLayoutParams != null) {
                bottomContainer.setLayoutParams(bottomLayoutParams);
            }
        }

        // The image poll view is shown only for image quick polls, in step with
        // setImageQuickPollView.
        if (imageQuickPollView != null) {
            if (isImageQuickPoll) {
                imageQuickPollView.setVisibility(View.VISIBLE);
            } else {
                imageQuickPollView.setVisibility(View.GONE);
            }
        }

        // For an image quick poll the text poll view is not touched here and keeps the state
        // setQuickPollView gave it, which hides it in that case.
        if (quickPollView != null && !isImageQuickPoll) {
            if (isQuickPoll) {
                quickPollView.setVisibility(View.VISIBLE);
            } else {
                quickPollView.setVisibility(View.GONE);
            }
        }
    }

    public static String getPostText(DsApiPost post) {
        return PostFeatures.getPostText(post);
    }

    /**
     * @return whether the given post has links.
     */
    public static boolean hasLinks(DsApiPost post) {
        // True only when the links list is non-null and has at least one entry.
        return post.links != null && post.links.size() > 0;
    }

    /**
     * Uses the given info to format background color search match segments.
     */
    private void highlightMatches(TextView textView, List<DsApiMatchRange> matches) {
        // Works on a SpannableString copy of the shown text, with ranges adjusted by PostFeatures
        // to that text, and adds a highlight span per range. setSpan throws
        // IndexOutOfBoundsException for a range past the text; it is caught per range and reported
        // with the text, its length and the range, so the other ranges still apply. For example,
        // text length 10 with start 8 and length 5 gives end 13 and is reported as (text, 10, 8,
        // 5).
        if (textView != null && matches != null && matches.size() > 0) {
            CharSequence textViewText = textView.getText();
            Spannable spannable = new SpannableString(textViewText);
            List<DsApiMatchRange> adjustedRanges = PostFeatures.adjustMatchRanges(textViewText, matches);
            for (DsApiMatchRange range : adjustedRanges) {
                int start = range.start;
                int end = range.start + range.length;
                try {
                    spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.search_posts_highlight_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                    EventDispatcher.INSTANCE.onEvent(new SearchPostsCaughtException(textViewText.toString(), textViewText.length(), range.start, range.length));
                }
            }
            textView.setText(spannable);
        }
    }

    /**
     * This is if the author field is hidden, and there is no media.
     *
     * @return true if the above is true
     */
    private boolean isCompactLayout() {
        // True when the upper container is absent or shows nothing except the dummy anchor, and
        // the author view and alternative title are absent or not visible; bindPost uses it to
        // decide whether space at the top can be removed.
        return (upperContainer == null
                || !ViewUtils.hasVisibleChildExcept(upperContainer, R.id.dummy_anchor_view))
                && (authorView == null
                || authorView.getVisibility() != View.VISIBLE)
                && (titleAltView == null
                || titleAltView.getVisibility() != View.VISIBLE);
    }

    /**
     * Stricter than isCompactLayout: any visible child of the upper container counts, including
     * the dummy anchor, and the media view must also be absent or hidden. Only then is the title
     * given room beside the menu.
     */
    private boolean isMediaAndMetaHidden() {
        boolean authorAndMediaHidden = upperContainer == null || !ViewUtils.hasVisibleChild(upperContainer);
        authorAndMediaHidden = authorAndMediaHidden && ((authorView == null) || authorView.getVisibility() != View.VISIBLE);
        authorAndMediaHidden = authorAndMediaHidden && ((titleAltView == null) || titleAltView.getVisibility() != View.VISIBLE);
        authorAndMediaHidden = authorAndMediaHidden && ((mediaView == null) || mediaView.getVisibility() != View.VISIBLE);
        return authorAndMediaHidden;
    }

    /**
     * Always returns true, so the long click is consumed even when no callback is set.
     */
    private boolean onCategoriesLongClick(DsApiPost post, View view) {
        if (viewCallback != null) {
            viewCallback.onPostLongClicked(this, post);
        }
        return true;
    }

    private void setAuthorView(DsApiPost post) {
        if (authorView != null) {
            authorView.bindPost(post);
        }
    }

    /**
     * The byline is hidden for the Hidden byline type, for social posts and when the author or
     * author name is missing or empty; otherwise the name, cut to 35 characters, is put into the
     * localised "by" string.
     */
    private void setByline(DsApiPost post) {
        if (bylineView != null) {
            if (post.getPostBylineType() == DsApiEnums.ArticleBylineTypeEnum.Hidden
                    || post.isSocialPost
                    || post.author == null
                    || TextUtils.isEmpty(post.author.author)) {
                bylineView.setVisibility(View.GONE);
            } else {
                String author = truncateText(post.author.author, 35);
                ViewUtils.setTextOrGone(bylineView, getResources().getString(R.string.post_byline_by, author));
            }
        }
    }

    /**
     * Cuts by char count through CharSequences.subSequence; a 40-char text with maxChars 35 keeps
     * its first 35 chars, and a text of 35 or fewer is returned as is.
     */
    private String truncateText(String text, int maxChars) {
        return text.length() > maxChars ? CharSequences.subSequence(text, 0, maxChars).toString() : text;
    }

    /**
     * One category shows up to 35 chars; two show both names cut to 20 chars each, joined by a
     * comma; three or more show the first name plus a count of the rest, so "News", "Sports",
     * "Tech" becomes "News, +2".
     */
    private void setCategories(DsApiPost post) {
        if (categoriesView != null) {
            if (post.categories == null || post.categories.size() == 0) {
                categoriesView.setVisibility(View.GONE);
            } else {
                String firstCategory = post.categories.get(0).name;
                String categoriesText;
                switch (post.categories.size()) {
                    case 1:
                        categoriesText = truncateText(firstCategory, 35);
                        break;
                    case 2:
                        categoriesText = truncateText(firstCategory, 20) + ", " + truncateText(post.categories.get(1).name, 20);
                        break;
                    default:
                        categoriesText = truncateText(firstCategory, 35) + ", +" + (post.categories.size() - 1);
                        break;
                }
                categoriesView.setVisibility(View.VISIBLE);
                categoriesView.setText(categoriesText);
            }
        }
    }

    private void setCreatorView(DsApiPost post) {
        if (creatorView != null) {
            // The date is cleared before the new overview is set, so the creator view shows no
            // date.
            creatorView.setDate(null);
            DsApiUserOverview creatorOverview = post.creatorInfo;
            if (creatorOverview != null) {
                creatorView.setUserOverview(creatorOverview);
                creatorView.setVisibility(View.VISIBLE);
            } else {
                creatorView.setVisibility(View.GONE);
            }
        }
    }

    private void setDocumentsView(DsApiPost post) {
        if (documentsView != null) {
            // Posts opened externally list every document (2 when the list is null); all other
            // display modes list at most 2.
            if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally) {
                documentsView.setMaxDocumentsToShow(post.documents != null ? post.documents.size() : 2);
            } else {
                documentsView.setMaxDocumentsToShow(2);
            }
            documentsView.setDocuments(post.documents);
        }
    }

    private void setImageQuickPollView(DsApiPost post) {
        if (imageQuickPollView != null) {
            if (QuickPollChecker.isImageQuickPoll(post)) {
                imageQuickPollView.setOnClickListener(this);
                imageQuickPollView.setVisibility(View.VISIBLE);
                imageQuickPollView.bindPost(post);
            } else {
                imageQuickPollView.setVisibility(View.GONE);

            }
        }
    }

    private void setLockIcon(DsApiPost post) {
        if (lockButton != null) {
            // The lock icon is shown only for posts that are neither sharable nor social.
            if (post.sharable || post.isSocialPost) {
                lockButton.setVisibility(View.GONE);
            } else {
                lockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPermalinkAndViewCount(DsApiPost post) {
        // Both calls pass true, so visibility follows only the post data; the shared container is
        // made visible even when both of its children end up hidden.
        updatePermalink(post, true);
        updateViewCount(post, true);
        if (permalinkCountContainer != null) {
            permalinkCountContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setPin(DsApiPost post) {
        if (pinnedView != null) {
            pinnedView.setVisibility(post.pinned ? View.VISIBLE : View.GONE);
        }
    }

    private void setPublishDate(DsApiPost post) {
        if (publishDateView != null) {
            // Shows startDate formatted by DateFormatter for the current context.
            publishDateView.setText(DateFormatter.formatDate(getContext(), post.startDate.getTime()));
        }
    }

    private void setQuickPollView(DsApiPost post) {
        if (quickPollView != null) {
            if (QuickPollChecker.isQuickPoll(post) && !QuickPollChecker.isImageQuickPoll(post)) {
                quickPollView.setOnClickListener(this);
                quickPollView.setVisibility(View.VISIBLE);
                quickPollView.bindPost(post);
            } else {
                quickPollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both the month and day views must exist; a missing post or event date hides the whole date
     * layout. The MonthDay text is split on spaces, with the first part going to the month view in
     * the theme colour and the second to the day view.
     */
    private void setScheduledDate(DsApiPost post) {
        if (scheduledMonthView == null || scheduledDayView == null) {
            return;
        }
        if (post == null || post.eventStartDate == null) {
            scheduledDateLayout.setVisibility(View.GONE);
            return;
        }
        String monthAndDay = DateFormatter.MonthDay.format(post.eventStartDate);
        String[] monthDay = monthAndDay.split(" ");

        ViewUtils.setTextOrGone(scheduledMonthView, monthDay[0]);
        scheduledMonthView.setTextColor(VoiceStormApp.appContext.getThemeColor().intValue());
        ViewUtils.setTextOrGone(scheduledDayView, monthDay[1]);
        scheduledDateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the user share count and the share points banner.
     */
    private void setShareInfo(DsApiPost post) {
        // The share-info decision is computed once and applied to both the user share count and
        // the share points banner.
        boolean canShowShareInfo = PostFeatures.canShowShareInfo(post);
        updateUserShares(post, canShowShareInfo);
        updateSharePoints(post, canShowShareInfo);
    }

    /**
     * With no tagline the text and click listener are cleared as well as hidden, so a reused view
     * keeps nothing from the previous post.
     */
    private void setSubTitle(DsApiPost post) {
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(post.tagLine)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(post.tagLine);
                subtitleView.setOnClickListener(this);
            } else {
                subtitleView.setText(null);
                subtitleView.setOnClickListener(null);
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the various text fields: title, body and alternative title.
     */
    private void setTitleAndDescription(DsApiPost post) {
        // Every text view is emptied and its caps removed first, so a branch below that leaves a
        // view untouched gives it no old text or filter from an earlier post.
        setTextWithFilters(titleView, noFilters, null);
        setTextWithFilters(titleAltView, noFilters, null);
        setTextWithFilters(bodyView, noFilters, null);
        DsApiEnums.ChannelTypeEnum channelType;
        // The channel type comes from the provider's name; a name that is not a ChannelTypeEnum
        // constant becomes None, which sets no text in the social branches.
        try {
            channelType = DsApiEnums.ChannelTypeEnum.valueOf(PostFeatures.getChannelTypeName(post.provider));
        } catch (IllegalArgumentException ex) {
            channelType = DsApiEnums.ChannelTypeEnum.None;
        }

        String postText = PostFeatures.getDisplayText(post);
        String bodyText = PostFeatures.getBodyText(post);

        if (PostFeatures.isSocialProvider(post.provider)) {
            if (hasLinks(post)) {
                switch (channelType) {
                    case None:
                        break;
                    // The first link's URL is appended when the text does not already contain it,
                    // e.g. "hello" with URL u becomes "hello u", then capped at 280.
                    case Twitter: {
                        String linkUrl = post.links.get(0).url;
                        if (!postText.contains(linkUrl)) {
                            postText = postText + " " + linkUrl;
                        }
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                    }
                    case Instagram:
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                    // YouTube and InstagramBusiness posts with links set no text here, so their
                    // title stays empty and is hidden below.
                    case YouTube:
                        break;
                    case Facebook:
                    case LinkedIn:
                        // With an alternative title, it gets the display text capped at 280 and
                        // the main title gets getPostText capped at 80. Without one, the title
                        // gets the display text with null filters, which keeps the empty filter
                        // set above, so the text is uncapped.
                        if (titleAltView != null) {
                            titleAltView.setFilters(filters280);
                            titleAltView.setText(postText);
                            setTextWithFilters(titleView, filters80, getPostText(post));
                        } else {
                            setTextWithFilters(titleView, null, postText);
                        }
                        break;
                    case InstagramBusiness:
                        break;
                }
            } else {
                switch (channelType) {
                    case None:
                        break;
                    case Twitter:
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                    // Without links, YouTube is the only social channel that fills the body (300
                    // chars) next to an 80-char title.
                    case YouTube:
                        setTextWithFilters(titleView, filters80, postText);
                        setTextWithFilters(bodyView, filters300, bodyText);
                        break;
                    case Instagram:
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                    case Facebook:
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                    case LinkedIn:
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                    case InstagramBusiness:
                        setTextWithFilters(titleView, filters280, postText);
                        break;
                }
            }
        } else {
            // Posts that are not from a social provider use the short 80-char title and the
            // 300-char body.
            setTextWithFilters(titleView, filters80, postText);
            if (bodyView != null) {
                setTextWithFilters(bodyView, filters300, bodyText);
            }
        }
        // A view is shown only when it has text; for social posts the title is also hidden when it
        // equals the body, so the same text does not appear twice. Each text view is then routed
        // to onClick.
        if (titleView != null) {
            boolean visible = !TextUtils.isEmpty(titleView.getText());
            if (visible && post.isSocialPost) {
                CharSequence title = titleView.getText();
                CharSequence body = bodyView != null ? bodyView.getText() : null;
                visible = !Utilities.equalsCharSequences(title, body);
            }
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleView.setOnClickListener(this);
        }
        if (titleAltView != null) {
            boolean visible = !TextUtils.isEmpty(titleAltView.getText());
            titleAltView.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleAltView.setOnClickListener(this);
        }
        if (bodyView != null) {
            boolean visible = !TextUtils.isEmpty(bodyView.getText());
            bodyView.setVisibility(visible ? View.VISIBLE : View.GONE);
            bodyView.setOnClickListener(this);
        }
    }

    private void updatePermalink(DsApiPost post, boolean reloadNeeded) {
        if (permalinkView != null) {
            // Hidden when no reload is wanted, when the post displays in the app, or when there is
            // no clean permalink; otherwise the view shows only the link's host and keeps the full
            // link in its tag.
            if (!reloadNeeded || post.getDisplayMode() == DsApiEnums.DisplayModeEnum.DisplayInApp || TextUtils.isEmpty(post.cleanPermaLink)) {
                permalinkView.setVisibility(View.GONE);
            } else {
                permalinkView.setVisibility(View.VISIBLE);
                permalinkView.setText(Utilities.getUriHost(post.cleanPermaLink));
                permalinkView.setTag(post.cleanPermaLink);
            }
        }
    }

    private void updateSharePoints(@NonNull DsApiPost post, boolean reloadNeeded) {
        // Text is produced only when a reload is wanted and the post has more than 0 share points;
        // otherwise null is passed.
        String shareText = reloadNeeded && post.sharePoints > 0 ? getContext().getString(R.string.post_share_points, post.sharePoints) : null;
        ViewUtils.setTextOrGone(pointsBannerView, shareText);
    }

    /**
     * Filters are set before the text because TextView applies its input filters during setText;
     * null filters leave the view's current filters in place, and a null view is ignored.
     */
    private static void setTextWithFilters(@Nullable TextView textView, @Nullable InputFilter[] filters, @Nullable CharSequence text) {
        if (textView != null) {
            if (filters != null) {
                textView.setFilters(filters);
            }
            textView.setText(text);
        }
    }

    @Override
    public void onTranslationReady(DsApiPost translatedPost) {
        bindPost(translatedPost, mediaInfoHolder.maxWidth);
    }

    /**
     * Shows the number of user shares, or hides it when share info cannot be shown.
     */
    private void updateUserShares(DsApiPost post, boolean canShowShareInfo) {
        // Binding the count is left to PostFeatures; this method only hides the view when share
        // info must not be shown.
        if (userShareCountView != null) {
            if (canShowShareInfo) {
                PostFeatures.bindUserShareCount(getContext(), userShareCountView, post);
            } else {
                userShareCountView.setVisibility(View.GONE);
            }
        }
    }

    private void updateViewCount(DsApiPost post, boolean reloadNeeded) {
        if (viewCountView != null) {
            // Hidden when no reload is wanted or the count is 0 or less; otherwise the count picks
            // the plural form (as an int) and its formatted value is the text.
            if (!reloadNeeded || post.statistics.viewedCount <= 0) {
                viewCountView.setVisibility(View.GONE);
            } else {
                viewCountView.setVisibility(View.VISIBLE);
                String text = "";
                Resources resources = getContext().getResources();
                text += resources.getQuantityString(R.plurals.post_views_count, (int) post.statistics.viewedCount, Utilities.formatCount(post.statistics.viewedCount));
                viewCountView.setText(text);
            }
        }
    }

    @Override
    public void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum type) {
        if (shareCallback != null) {
            shareCallback.onReactionSelected(this, type);
        }
    }

    public void setMediaCallback(ImagePagerAdapter.OnPageTapListener callback) {
        if (mediaView != null) {
            mediaView.setGalleryListener(callback);
        }
    }

    public void setVideoCallback(VideoPlayerView.PlayerListener callback) {
        if (mediaView != null) {
            mediaView.setPlayerListener(callback);
        }
    }

    /**
     * Binds every section for the given post and returns the image info chosen for the media,
     * which is null for an image gallery. The position argument picks media through
     * MediaTypeChecker and ApiLogger and is then stored as mediaInfoHolder.maxWidth. Layout
     * changes come last because they read the visibility the section setters have just set.
     */
    public DsApiImageInfo bindPost(DsApiPost post, int position) {
        setTitleAndDescription(post);
        setScheduledDate(post);
        setLiveStreamState(post);
        setSubTitle(post);
        setByline(post);
        setCreatorView(post);
        setPin(post);
        setNotes(post);
        setAuthorView(post);
        setDocumentsView(post);
        setPermalinkAndViewCount(post);
        setCategories(post);
        setPublishDate(post);
        setLockIcon(post);
        setShareInfo(post);
        setReactions(post);
        setDiscussionHeaderView(post);
        setShareView(post);
        setImageQuickPollView(post);
        setQuickPollView(post);
        setBookmarkTint(post);
        // Runs after the poll setters and decides the final container and poll visibilities for
        // quick polls.
        updatePollVisibility(post);

        if (translateButton != null) {
            translateButton.bindPost(post, this);
        }

        creatorUserId = post.creatorInfo != null ? post.creatorInfo.userId : 0;

        // Cleared first so media from the previously bound post cannot carry over to this one.
        mediaInfoHolder.reset();

        // Video media
        if (MediaTypeChecker.selectVideo(post, position, mediaInfoHolder)) {
            mediaInfoHolder.imageInfo = ApiLogger.selectImage(post, position);
            if ((mediaInfoHolder.imageInfo == null) && MediaTypeChecker.Video.isVideo(post)) {
                mediaInfoHolder.imageInfo = new DsApiImageInfo();
                // Copies the MIME type; the url is copied only for non-HLS media
                if (!"application/x-mpegURL".equalsIgnoreCase((mediaInfoHolder.imageInfo.mimeType = mediaInfoHolder.media.mimeType))) {
                    mediaInfoHolder.imageInfo.url = mediaInfoHolder.media.url;
                }
            }
            // Known media dimensions (width above 0) replace those of the chosen image info so the
            // view is sized to the video.
            if (mediaInfoHolder.imageInfo != null && mediaInfoHolder.media.width > 0) {
                mediaInfoHolder.imageInfo.width = mediaInfoHolder.media.width;
                mediaInfoHolder.imageInfo.height = mediaInfoHolder.media.height;
            }
        }
        // Otherwise an image gallery
        else if (PostFeatures.hasImageGallery(post)) {
            // The gallery is selected with half the screen height in pixels as the size bound, and
            // imageInfo and media are cleared so the method returns null for galleries.
            mediaInfoHolder.gallery = ApiLogger.selectGalleryImages(post.imageGallery, position, getResources().getDisplayMetrics().heightPixels / 2);
            mediaInfoHolder.imageInfo = null;
            mediaInfoHolder.media = null;
        }
        // Otherwise a single image
        else {
            mediaInfoHolder.imageInfo = ApiLogger.selectImage(post, position);
            mediaInfoHolder.media = null;
        }
        mediaInfoHolder.maxWidth = position;
        if (mediaView != null) {
            mediaView.bindMedia(mediaInfoHolder);
            mediaView.setOnClickListener(this);
        }
        updateInnerBackground(post);

        // Computed only after every section and the media are bound, because it reads the current
        // visibility of the children.
        boolean applySpaceAtTop = isCompactLayout();
        boolean isVideoPost = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
        boolean hasVideo = mediaInfoHolder.isVideo();

        // Styles the points banner: translucent when there is media behind it, and moved below the
        // media for video posts or selected videos.
        applyTextStyle(getContext(), pointsBannerView, pointsLayoutParams, applySpaceAtTop, mediaInfoHolder.hasMedia(),
                isVideoPost || hasVideo);

        if (pointsBannerView != null) {
            // The banner is hidden when the post has no share points; otherwise PostFeatures
            // decides its visibility.
            pointsBannerView.setVisibility(post.sharePoints > 0 ? PostFeatures.getPointsBannerVisibility(post, false) : View.GONE);
        }

        updateMenuLayout(applySpaceAtTop, isVideoPost);
        updateMediaLayout(applySpaceAtTop, mediaInfoHolder.isVideo());
        updateTitleLayout(isMediaAndMetaHidden());

        if (categoriesView != null) {
            // A new lambda is set on each bind so the long click reports the post bound last.
            categoriesView.setOnLongClickListener(view -> onCategoriesLongClick(post, view));
        }

        return mediaInfoHolder.imageInfo;
    }

    @Override
    public void onClick(View view) {
        // Taps on the native video are ignored and the creator view opens the creator's profile
        // when an id is known; every other view, including ones with no matching case, reports a
        // post click.
        switch (view.getId()) {
            case R.id.view_media_native_video:
                break;
            case R.id.post_creator_view:
                if (creatorUserId != 0) {
                    ActivityNavigator.openProfile(getContext(), creatorUserId);
                } else {
                    if (viewCallback != null) {
                        viewCallback.onPostClicked(this);
                    }
                }
                break;

            case R.id.view_media_image:
                if (viewCallback != null) {
                    viewCallback.onPostClicked(this);
                }
                break;

            case R.id.post_view_now:
                if (viewCallback != null) {
                    viewCallback.onPostClicked(this);
                }
                break;

            case R.id.post_permalink:
                if (viewCallback != null) {
                    viewCallback.onPostClicked(this);
                }
                break;
            case R.id.post_inner_view_container:
            case R.id.post_publish_date:
                if (viewCallback != null) {
                    viewCallback.onPostClicked(this);
                }
                break;

            default:
                if (viewCallback != null) {
                    viewCallback.onPostClicked(this);
                }
        }
    }

    public void setFullScreenListener(FullScreenChromeClient.FullScreenListener listener) {
        if (mediaView != null) {
            mediaView.setFullScreenListener(listener);
        }
    }

    public void setOnItemPollOptionImageClickListener(PollOptionGroupView.OnItemPollOptionImageClickListener onItemPollOptionImageClickListener) {
        if (imageQuickPollView != null) {
            imageQuickPollView.setOnItemPollOptionImageClickLister(onItemPollOptionImageClickListener);
        }
    }

    public void setQuickPollCallback(QuickPollView.VoteListener quickPollCallback) {
        if (quickPollView != null) {
            quickPollView.setListener(quickPollCallback);
        }
    }

    public void setQuickPollResults(DsApiPost post) {
        if (quickPollView != null && !QuickPollChecker.isImageQuickPoll(post)) {
            quickPollView.bindPost(post);
        } else {
            if (imageQuickPollView != null && QuickPollChecker.isImageQuickPoll(post)) {
                imageQuickPollView.showResults();
            }
        }
    }

    public void setReactions(DsApiPost post) {
        if (socialReactionsView != null) {
            socialReactionsView.bindPost(post);
            socialReactionsView.setOnClickReactionListener(this);
        }
    }

    public void setShareCallback(PostView.PostReactionListener callback) {
        this.shareCallback = callback;
    }

    public interface PostReactionListener {
        void onReactionSelected(View postView, DsApiEnums.ProviderReactionTypeEnum reactionType);
    }

    public void setShareCallback(ShareView.ShareListener callback) {
        if (shareView != null) {
            shareView.setCallback(callback);
        }
    }

    public void setViewCallback(PostViewCallback callback) {
        viewCallback = callback;
        if (callback != null) {
            innerContainer.setOnClickListener(this);
        } else {
            innerContainer.setOnClickListener(null);
            innerContainer.setClickable(false);
        }
    }

    public void releaseMedia() {
        if (mediaView != null) {
            mediaView.reset();
        }
    }

    @Override
    protected void onDisplayHint(int visibility) {
        super.onDisplayHint(visibility);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up all children once; many may be absent in a given layout, so most lookups are
        // followed by null checks where the view is used.
        super.onFinishInflate();
        menuView = findViewById(R.id.menu_post);
        bookmarkView = findViewById(R.id.bookmark_post);

        innerContainer = findViewById(R.id.post_inner_view_container);
        // The inner container is clickable from the start; setViewCallback(null) later disables
        // it.
        innerContainer.setOnClickListener(this);

        menuLayout = findViewById(R.id.menu_layout);

        lowerContainer = findViewById(R.id.post_lower_view_container);
        pinnedView = findViewById(R.id.post_pinned);

        creatorView = findViewById(R.id.post_creator_view);
        if (creatorView != null) {
            creatorView.setOnClickListener(this);
        }

        upperContainer = findViewById(R.id.post_upper_view_container);
        // Stored before any bind changes it, so updateMenuLayout can always go back to the
        // original.
        innerLayoutParams = innerContainer.getLayoutParams();

        bottomContainer = findViewById(R.id.post_bottom_view_container);
        if (bottomContainer != null) {
            bottomLayoutParams = bottomContainer.getLayoutParams();
        }
        titleView = findViewById(R.id.post_title);
        titleAltView = findViewById(R.id.post_title_alt);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        if (titleAltView != null) {
            titleAltView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Stored as the title's base params; updateTitleLayout always starts from them.
        titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

        subtitleView = findViewById(R.id.post_subtitle);
        bylineView = findViewById(R.id.post_author);

        bodyView = findViewById(R.id.post_body);

        mediaView = findViewById(R.id.post_media_container);
        if (mediaView != null) {
            mediaView.setOnClickListener(this);
            mediaView.setOnLongClickListener(this);
            // Stored once for updateMediaLayout, which builds fresh params from it on each bind.
            mediaLayoutParams = (MarginLayoutParams) mediaView.getLayoutParams();
        }
        noteView = findViewById(R.id.note_view);
        authorView = findViewById(R.id.post_author_view);
        scheduledDateLayout = findViewById(R.id.livestream_scheduled_date);
        scheduledMonthView = findViewById(R.id.livestream_scheduled_month);
        scheduledDayView = findViewById(R.id.livestream_scheduled_day);
        liveStreamBadgeView = findViewById(R.id.live_stream_badge);
        watchLiveButton = findViewById(R.id.post_view_watch_live_button);
        if (watchLiveButton != null) {
            watchLiveButton.setOnClickListener(this);
        }
        quickPollView = findViewById(R.id.post_quick_poll);
        imageQuickPollView = findViewById(R.id.post_image_quick_poll);
        documentsView = findViewById(R.id.documents_view);
        permalinkView = findViewById(R.id.post_permalink);

        if (permalinkView != null) {
            permalinkView.setTextColor(ViewUtils.getAccentColor(this).intValue());
            permalinkView.setOnClickListener(PostView.this);
        }
        categoriesView = findViewById(R.id.post_categories);
        viewCountView = findViewById(R.id.post_view_count);
        permalinkCountContainer = findViewById(R.id.post_permalink_view_count_container);
        publishDateView = findViewById(R.id.post_publish_date);

        if (publishDateView != null) {
            publishDateView.setOnClickListener(this);
        }
        pointsBannerView = findViewById(R.id.post_points_banner);
        if (pointsBannerView != null) {
            pointsLayoutParams = (RelativeLayout.LayoutParams) pointsBannerView.getLayoutParams();
        }
        streamBannerView = findViewById(R.id.post_stream_banner);
        userShareCountView = findViewById(R.id.post_user_share_count);

        lockButton = findViewById(R.id.post_lock);
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }

        socialReactionsView = findViewById(R.id.social_reactions_view);
        discussionHeaderView = findViewById(R.id.post_discussion_header_view);
        shareView = findViewById(R.id.post_share_view);
        innerBackgroundColor = ContextCompat.getColor(getContext(), R.color.bg_post_social_content);
        // bindPost and onTranslationReady use this holder, so both rely on inflation having
        // finished.
        mediaInfoHolder = new MediaSelection(null, null, null);

        translateButton = findViewById(R.id.post_view_translate_button);
    }

    @Override
    public boolean onLongClick(View view) {
        if (R.id.view_media_image == view.getId()) {
            if (pointsBannerView != null && !TextUtils.isEmpty(pointsBannerView.getText())) {
                pointsBannerView.setVisibility(pointsBannerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    public boolean isMediaPlaying() {
        return mediaView != null && mediaView.isPlayerActive();
    }

    public void highlightSearchMatches(DsApiPost post) {
        // Match regions are looked up by post id and keyed by the match type's string form.
        Map<String, DsApiMatchRegion> matchedRegions = PostRepository.getMatchRegions(post.postId);
        if (matchedRegions != null) {
            final DsApiEnums.MatchTypeEnum matchType = DsApiEnums.MatchTypeEnum.PostTitle;
            if (matchedRegions.containsKey(matchType.toString())) {
                // Title matches are drawn on the alternative title when the post has links and its
                // provider is not title-only, otherwise on the main title; this reads the text
                // already bound, so it belongs after bindPost.
                if (PostView.hasLinks(post) && !ChannelFormatter.isTitleOnlyProvider(post.provider)) {
                    highlightMatches(titleAltView, matchedRegions.get(matchType.toString()).ranges);
                } else {
                    highlightMatches(titleView, matchedRegions.get(matchType.toString()).ranges);
                }
            }
            final DsApiEnums.MatchTypeEnum matchType1 = DsApiEnums.MatchTypeEnum.PostDescription;
            if (matchedRegions.containsKey(matchType1.toString())) {
                highlightMatches(bodyView, matchedRegions.get(matchType1.toString()).ranges);
            }
        }
    }

    public void setBookmarkTint(DsApiPost post) {
        // Bookmarked posts use the app's theme colour and the rest use secondary gray; the
        // bookmark view is tinted as an ImageView.
        int color = post.isBookmarkedByUser
                ? VoiceStormApp.appContext.getThemeColor().intValue()
                : ContextCompat.getColor(getContext(), R.color.secondary_gray);
        if (bookmarkView != null) {
            ((ImageView) bookmarkView).setColorFilter(color);
        }
    }

    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener captionsChangeListener) {
        if (mediaView != null) {
            mediaView.setCaptionsChangeListener(captionsChangeListener);
        }
    }

    public DiscussionHeaderView getDicussionHeaderView() {
        return discussionHeaderView;
    }

    public void setDiscussionCallback(DiscussionHeaderView.ActionListener callback) {
        if (discussionHeaderView != null) {
            discussionHeaderView.setCallback(callback);
        }
    }

    public void setDiscussionHeaderView(@NonNull DsApiPost post) {
        if (discussionHeaderView != null) {
            discussionHeaderView.bind(post);
        }
    }

    public void setDocumentEventListener(DocumentsView.DocumentEventListener documentEventListener) {
        if (documentsView != null) {
            documentsView.setEventListener(documentEventListener);
        }
    }

    public void setLiveStreamState(DsApiPost post) {
        // Banner and badge text come from PostFeatures; the watch button always gets its label,
        // but the following check shows it only while the stream is Running.
        ViewUtils.setTextOrGone(streamBannerView, PostFeatures.getStreamBannerText(getContext(), post));
        ViewUtils.setTextOrGone(liveStreamBadgeView, PostFeatures.getLiveBadgeText(getContext(), post));
        if (liveStreamBadgeView != null) {
            liveStreamBadgeView.setBackgroundColor(PostFeatures.getLiveBadgeColor(getContext(), post));
        }
        ViewUtils.setTextOrGone(watchLiveButton, getContext().getString(R.string.watch_live_button));
        if (watchLiveButton != null) {
            watchLiveButton.setVisibility((post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) ? View.VISIBLE : View.GONE);
        }
    }

    protected void setNotes(DsApiPost post) {
        if (noteView != null) {
            // The note view is shown only for non-empty creator comments.
            if (!TextUtils.isEmpty(post.creatorComments)) {
                noteView.setNotes(post.creatorComments);
                noteView.setVisibility(View.VISIBLE);
            } else {
                noteView.setVisibility(View.GONE);
            }
        }
    }

    public void setShareView(@NonNull DsApiPost post) {
        if (shareView != null) {
            shareView.bindPost(post);

        }
    }

    /**
     * The same tag is put on this view and on the child views that raise their own events, so a
     * listener holding either one can reach the tag.
     */
    public void setTagToThisAndChildViews(Object tag) {
        setTag(tag);
        discussionHeaderView.setTag(tag);
        if (shareView != null)
            shareView.setTag(tag);
        if (documentsView != null) {
            documentsView.setTag(tag);
        }
    }

    /**
     * Implemented by the host; this class calls onPostClicked for taps and onPostLongClicked for
     * long presses on the categories.
     */
    public interface PostViewCallback {
        void onPostClicked(PostView postView);

        void onLinkClicked(String url);

        void onPostLongClicked(PostView postView, DsApiPost post);
    }
}
