/*
 * Renders a custom page as a vertical stack of module views inside customPageParent, the layout
 * found in onFinishInflate. renderModules clears that stack and, for each module in the map's
 * iteration order, adds web content, a media player, adaptive cards, stock cards, a document list,
 * a post carousel or a top-post view. Taps on adaptive card actions come back through onAction,
 * which picks a show-card, submit, open-URL or custom handler. A custom action runs a script in a
 * background job and then, on the UI thread, puts the returned cards in place of the card holding
 * the tapped view. The view model and current user are static fields, so all instances share them,
 * and the view model should be set before any submit or custom action arrives.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import analytics.EventDispatcher;

import app.binding.CarouselItemBinding;
import app.binding.CustomPageCardBinding;
import app.binding.CustomPageWebViewBinding;
import app.binding.DocumentsBinding;
import app.binding.LinearContainerBindingBase;
import app.binding.MediaBindingBase;
import app.binding.StockItemBindingBase;
import cards.ActionListener;
import render.ActionContext;
import data.CardBuilder;
import data.CarouselData;
import data.CustomPageItemData;
import data.ScriptCardData;
import data.StockData;
import app.net.ApiLogger;
import app.net.SessionManager;
import app.task.BackgroundTask;
import handler.UiHandlerProvider;
import app.ui.BundleBuilder;
import app.ui.ErrorTrackingWebViewClient;
import app.ui.FullScreenChromeClient;
import app.ui.MediaTypeChecker.NativeVideo;
import app.ui.MediaTypeChecker.WebVideo;
import app.ui.PostRepository;
import app.util.CustomTabHelper;
import app.util.DateFormatter;
import util.InternalUrlHandler;
import app.util.Utilities;
import app.util.ViewUtils;
import app.util.WebViewCleaner;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.CardRenderError;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiUser;

import com.garlevio.enterprise.iamvz.R;

import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.OpenUrlAction;
import io.adaptivecards.objectmodel.ShowCardAction;
import io.adaptivecards.objectmodel.SubmitAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ActionListener because CardBuilder.build is given this view, which is how card
 * actions reach onAction.
 */
public class CustomPageView extends ScrollView implements ActionListener {

    /**
     * Holds one child per rendered module. It is null until onFinishInflate runs, so every method
     * that adds modules needs inflation to have finished.
     */
    private LinearLayout customPageParent;
    /**
     * Static, so setSustomPageViewModel on any instance replaces it for every CustomPageView;
     * submit and script actions both call it.
     */
    private static CustomPageViewModel customPageViewModel;
    /**
     * Set on each renderModules call and passed to CardBuilder.build. The same value also serves
     * as the video max width, the media lookup argument and the carousel posts argument.
     */
    private int activityRequestCode;
    private CarouselView.ItemClickListener carouselClickListener;
    private DocumentsView.DocumentEventListener documentListener;
    private CustomPageTopPostModuleView.EventListener topPostViewEventListener;

    /**
     * Static and refreshed by every constructor; when it is null, carousel action buttons and
     * detail links are hidden.
     */
    private static DsApiUser currentUser;
    private InternalUrlHandler nativeUrlMatcher;

    public CustomPageView(Context context) {
        this(context, null);
    }

    /**
     * A null message falls back to R.string.error_default; the OK button has no listener of its
     * own.
     */
    private void showErrorDialog(String message) {
        new AlertDialogBuilder(getContext())
                .setTitle(R.string.error)
                .setMessage(message == null ? getResources().getString(R.string.error_default) : message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Created on first use and then reused for every link tap in content modules.
     */
    private InternalUrlHandler getNativeUrlMatcher() {
        if (nativeUrlMatcher == null) {
            nativeUrlMatcher = new InternalUrlHandler();
        }
        return nativeUrlMatcher;
    }

    /**
     * Category carousels take their title from the module's category name; every other carousel
     * type uses its own string resource.
     */
    private String getCarouselTitle(CustomPageItemData customPageModuleData, CarouselData carouselData) {
        switch (carouselData.type) {
            case Category:
                return customPageModuleData.getModuleData().categoryName;
            default:
                return getResources().getString(carouselData.getTitleResId());
        }
    }

    /**
     * Inflates the stock row attached to container and formats the timestamp as a 12-hour time
     * with AM/PM. Without stock data the error message goes through showCardText, which appends to
     * the page parent rather than to container.
     */
    public void addStockCard(ViewGroup container, ScriptCardData scriptCardData) {
        StockData stockData = scriptCardData.getStockData();
        if (stockData != null) {
            StockItemBindingBase stockItemBinding = StockItemBindingBase.inflate(LayoutInflater.from(getContext()), container, true);
            stockItemBinding.disclaimerView.setOnClickListener(this::showStockDisclaimer);
            ViewUtils.setTextOrHide(stockItemBinding.nameText, stockData.getName());
            ViewUtils.setTextOrHide(stockItemBinding.priceText, stockData.getPrice());
            ViewUtils.setTextOrHide(stockItemBinding.changeText, stockData.getChange());
            stockItemBinding.changeText.setTextColor(stockData.getChangeColor());
            ViewUtils.setTextOrHide(stockItemBinding.timestampText, DateFormatter.format(stockData.getTimestamp(), "hh:mm a"));
        } else {
            showCardText(scriptCardData.getErrorMessage());
        }
    }

    /**
     * Chooses where the card goes. With cardView, the parent of cardView is removed from container
     * and the new card takes its index, so if it sat at index 2 the new card is at index 2 and the
     * later siblings keep their order. With only container the card is appended there, and with
     * neither it is appended to the page parent.
     */
    public void addAdaptiveCard(ViewGroup container, String adaptiveCardJson, View cardView, String activityTag) {
        CustomPageCardBinding customPageCardBinding;
        if (cardView != null) {
            ViewGroup childViewGroup = (ViewGroup) cardView.getParent();
            int childIndex = container.indexOfChild(childViewGroup);
            // container's layout params must be MarginLayoutParams, or this cast throws; its
            // margins are cleared once the swap is done.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            container.removeView(childViewGroup);
            customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), container, false);
            container.addView(customPageCardBinding.getRoot(), childIndex);
            params.setMargins(0, 0, 0, 0);
            container.setLayoutParams(params);
        } else if (container != null) {
            customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), container, true);
        } else {
            customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), this.customPageParent, true);
        }

        // On success the card view is tagged with activityTag; runScript later reads a String tag
        // from the action's source view to fetch follow-up cards.
        CardBuilder.CardResult cardResult = CardBuilder.build(getContext(), adaptiveCardJson, activityRequestCode, this);
        if (cardResult.isSuccess()) {
            cardResult.view.setTag(activityTag);
            customPageCardBinding.cardContainer.addView(cardResult.view);
            customPageCardBinding.titleText.setVisibility(GONE);
        } else {
            customPageCardBinding.titleText.setVisibility(VISIBLE);
            EventDispatcher.INSTANCE.onEvent(new CardRenderError("Card - Render Error", ApiLogger.createParams("Reason", cardResult.getError())));
        }
    }

    private void showInvalidAdaptiveCardsError() {
        showCardText(getContext().getString(R.string.invalid_adaptive_cards_json_label));
    }

    /**
     * Always appends to the page parent and hides the card container, so only the message text is
     * visible.
     */
    private void showCardText(String errorMessage) {
        CustomPageCardBinding customPageCardBinding = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), this.customPageParent, true);
        customPageCardBinding.titleText.setVisibility(VISIBLE);
        customPageCardBinding.titleText.setText(errorMessage);
        customPageCardBinding.cardContainer.setVisibility(GONE);
    }

    /**
     * A null or empty list shows the invalid-card message. Otherwise all cards share the one
     * container that addCardContainer returns.
     */
    public void addAdaptiveCards(List<String> adaptiveCardJsonStrings, String activityTag, boolean isReplace, ViewGroup viewGroup) {
        if (adaptiveCardJsonStrings != null && adaptiveCardJsonStrings.size() > 0) {
            ViewGroup container = addCardContainer(isReplace, viewGroup);
            for (String cardJson : adaptiveCardJsonStrings) {
                addAdaptiveCard(container, cardJson, null, activityTag);
            }
        } else {
            showInvalidAdaptiveCardsError();
        }
    }

    /**
     * In replace mode the parent of viewGroup is swapped for a fresh linear container at the same
     * index in the page parent, and the page parent's margins are cleared. If that parent is not a
     * direct child, indexOfChild gives -1 and addView appends at the end. In append mode viewGroup
     * is not read, so it may be null.
     */
    public ViewGroup addCardContainer(boolean isReplace, ViewGroup viewGroup) {
        if (isReplace) {
            ViewGroup childViewGroup = (ViewGroup) viewGroup.getParent();
            int childIndex = customPageParent.indexOfChild(childViewGroup);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) customPageParent.getLayoutParams();
            customPageParent.removeView(childViewGroup);
            LinearContainerBindingBase linearContainerBindingBase = LinearContainerBindingBase.inflate(LayoutInflater.from(getContext()), this.customPageParent, false);
            customPageParent.addView(linearContainerBindingBase.getRoot(), childIndex);
            params.setMargins(0, 0, 0, 0);
            customPageParent.setLayoutParams(params);
            return linearContainerBindingBase.container;
        } else {
            LinearContainerBindingBase linearContainerBindingBase = LinearContainerBindingBase.inflate(LayoutInflater.from(getContext()), this.customPageParent, true);
            return linearContainerBindingBase.container;
        }
    }

    /**
     * The custom action's name carries the script data. The inputs are copied into a new HashMap
     * so runScript can merge keys into it without changing the context's own map.
     */
    private void handleCustomAction(BaseActionElement actionElement, ActionContext actionContext) {
        if (actionElement instanceof CardBuilder.CustomAction) {
            String data = ((CardBuilder.CustomAction) actionElement).getName();
            runScript(new HashMap<>(actionContext.getInputs()), data, actionContext.getSourceView());
        } else {
            throw new InternalError("Unable to convert BaseActionElement to CustomAction object model.");
        }
    }

    /**
     * A plain Java cast is used when the type already matches; otherwise dynamic_cast converts the
     * native object model, and a null result means the element is not an open-URL action.
     */
    private void handleOpenUrlAction(BaseActionElement actionElement) {
        OpenUrlAction openUrlAction;
        if (actionElement instanceof OpenUrlAction) {
            openUrlAction = (OpenUrlAction) actionElement;
        } else {
            openUrlAction = OpenUrlAction.dynamic_cast(actionElement);
            if (openUrlAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to OpenUrlAction object model.");
            }
        }
        CustomTabHelper.openUrl(openUrlAction.GetUrl());
    }

    private void onCarouselCategoryClick(CarouselData carouselData, String activityTitle, View view) {
        openFeedActivity(carouselData, activityTitle);
    }

    private void onCarouselItemClick(CarouselData carouselData, String activityTitle, View view) {
        openFeedActivity(carouselData, activityTitle);
    }

    private void showStockDisclaimer(View view) {
        new AlertDialogBuilder(getContext())
                .setTitle(getResources().getString(R.string.stock_disclaimer_title))
                .setMessage(getResources().getString(R.string.stock_disclaimer_text))
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Passes the category id, trending type and title to the feed list. The RecommendedPosts flag
     * is true only for RecommendedPost carousels.
     */
    private void openFeedActivity(CarouselData carouselData, String activityTitle) {
        ActivityNavigator.open(
                getContext(),
                ActivityNavigator.Destination.FeedList,
                BundleBuilder.of()
                        .putLong("com.garlevio.android.voicestorm.CategoryId", carouselData.getCategoryId())
                        .putEnum("com.garlevio.android.voicestorm.TrendingType", carouselData.trendingType)
                        .putString("com.garlevio.android.voicestorm.ActivityTitle", activityTitle)
                        .putFlag("com.garlevio.android.voicestorm.RecommendedPosts", carouselData.type == DsApiEnums.CarouselTypeEnum.RecommendedPost)
                        .getBundle());
    }

    /**
     * The card is stored in PostRepository before the ShowCard destination is launched.
     */
    private void handleShowCardAction(BaseActionElement actionElement) {
        ShowCardAction showCardAction;
        if (actionElement instanceof ShowCardAction) {
            showCardAction = (ShowCardAction) actionElement;
        } else {
            showCardAction = ShowCardAction.dynamic_cast(actionElement);
            if (showCardAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }
        PostRepository.setPendingCard(showCardAction.GetCard());
        ActivityNavigator.launch(getContext(), ActivityNavigator.Destination.ShowCard);
    }

    private void handleSubmitAction(BaseActionElement actionElement, ActionContext actionContext){
        SubmitAction submitAction;
        if (actionElement instanceof SubmitAction) {
            submitAction = (SubmitAction) actionElement;
        } else {
            submitAction = SubmitAction.dynamic_cast(actionElement);
            if (submitAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }

        // Action data becomes a string map. The inputs map's toString has every brace stripped, so
        // a map printing as {a=1, b=2} is sent as a=1, b=2, and braces inside input values are
        // removed as well.
        Map<String, String> stringMap = Utilities.parseDysiMap(submitAction.GetDataJson());
        String inputs = actionContext.getInputs().toString().replace("{", "").replace("}", "");
        customPageViewModel.submitForm(stringMap, inputs);
    }

    /* Invoked when an action is taken. */
    @Override
    public void onAction(BaseActionElement actionElement, ActionContext actionContext) {
        // Action types other than these four are ignored.
        ActionType actionType = actionElement.GetElementType();
        switch (actionType) {
            case ShowCard:
                handleShowCardAction(actionElement);
                break;
            case Submit:
                handleSubmitAction(actionElement, actionContext);
                break;
            case OpenUrl:
                handleOpenUrlAction(actionElement);
                break;
            case Custom:
                handleCustomAction(actionElement, actionContext);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: element start events have no effect on this view.
     */
    @Override
    public void onCardElementStart(BaseCardElement baseCardElement, ActionContext actionContext) {
        
    }

    /**
     * Left empty: element stop events have no effect on this view.
     */
    @Override
    public void onCardElementStop(BaseCardElement baseCardElement, ActionContext actionContext) {

    }

    public void renderModules(Map<Long, CustomPageItemData> customPageItemDataHashMap, int activityRequestCode) {
        this.activityRequestCode = activityRequestCode;
        // Clears earlier modules so that rendering again rebuilds the page rather than adding to
        // it.
        customPageParent.removeAllViews();
        for (CustomPageItemData customPageModuleData : customPageItemDataHashMap.values()) {
            switch (customPageModuleData.getType()) {
                case Content:
                    CustomPageWebViewBinding customPageWebViewBinding = CustomPageWebViewBinding.inflate(LayoutInflater.from(getContext()), this.customPageParent, true);
                    WebViewCleaner.loadHtml(customPageWebViewBinding.webView, customPageModuleData.getModuleData().content);
                    // Replaces the web view's layout params with wrap-content params that carry an
                    // 8 dp bottom margin.
                    if (customPageModuleData.hasBottomMargin()) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = Utilities.dpToPx(getContext(), 8.0F);
                        customPageWebViewBinding.webView.setLayoutParams(params);
                    }

                    // Internal URLs open their native screen for result with request code 0, and
                    // other URLs open in a custom tab. Returning true stops the WebView from
                    // loading the link itself.
                    customPageWebViewBinding.webView.setWebViewClient(new ErrorTrackingWebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            InternalUrlHandler nativeUrlMatcher = getNativeUrlMatcher();
                            if (nativeUrlMatcher.isInternalUrl(request.getUrl().toString())) {
                                ActivityNavigator.openForResult(getContext(),
                                        nativeUrlMatcher.getTargetActivity(),
                                        nativeUrlMatcher.buildExtras().getBundle(),
                                        0);
                            } else {
                                CustomTabHelper.openUrl(request.getUrl().toString());
                            }
                            return true;
                        }
                    });
                    break;
                case Video:
                    // The first media item that matches decides the source: native video picks
                    // from the whole media list, and web video uses the item's video id to build
                    // embed HTML. If no item matches, media and embedHtml are left unset.
                    MediaSelection mediaSelection = new MediaSelection();
                    mediaSelection.maxWidth = activityRequestCode;
                    mediaSelection.gallery = customPageModuleData.getModuleData().images;
                    for (DsApiPostMedia media : customPageModuleData.getModuleData().media) {
                        if (NativeVideo.isSupported(media)) {
                            mediaSelection.media = NativeVideo.getMedia(customPageModuleData.getModuleData().media, activityRequestCode);
                            break;
                        } else if (WebVideo.isSupported(media.url)) {
                            mediaSelection.media = media;
                            String videoId = WebVideo.getVideoId(WebVideo.getUrl(customPageModuleData.getModuleData().media, activityRequestCode));
                            mediaSelection.embedHtml = WebVideo.toEmbedUrl(videoId);
                            break;
                        }
                    }
                    MediaView mediaView = MediaBindingBase.inflate(LayoutInflater.from(getContext()), this.customPageParent, true).mediaView;
                    if (mediaView != null) {
                        mediaView.bindMedia(mediaSelection);
                        // Fullscreen requests go through MediaView.openFullscreen, and leaving
                        // fullscreen closes FullscreenWebViewActivity if it is open.
                        mediaView.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
                            @Override
                            public boolean allowCustomView(View view) {
                                return MediaView.openFullscreen(getContext(), mediaView, view, null);
                            }

                            @Override
                            public void onExitFullScreen(View view) {
                                FullscreenWebViewActivity.finishIfOpen();
                            }
                        });
                    }
                    break;
                case StaticCard:
                    // Prefers the data list over the cards list, and only index 0 is rendered, so
                    // an empty list here throws.
                    addAdaptiveCard(null, customPageModuleData.getModuleData().data != null ? customPageModuleData.getModuleData().data.get(0).toString() : customPageModuleData.getModuleData().cards.get(0), null, null);
                    break;
                case UrlModule:
                    // Each string from getUrls is handed to CardBuilder as card JSON, inside one
                    // new container appended to the page.
                    addAdaptiveCards(customPageModuleData.getUrls(), null, false, null);
                    break;
                case ScriptCard:
                    // A null or empty list shows the invalid-card message in place of the module.
                    if (customPageModuleData.getScriptCards() == null || customPageModuleData.getScriptCards().size() <= 0) {
                        showInvalidAdaptiveCardsError();
                        break;
                    } else {
                        ViewGroup container = addCardContainer(false, null);
                        for (ScriptCardData scriptCardData : customPageModuleData.getScriptCards()) {
                            switch (scriptCardData.getCardType()) {
                                case ADAPTIVECARD:
                                    // Adaptive cards carry the module tag, which runScript later
                                    // uses to fetch follow-up cards.
                                    addAdaptiveCard(container, scriptCardData.getAdaptiveCardJson(), null, customPageModuleData.getTag());
                                    break;
                                case STOCK:
                                    addStockCard(container, scriptCardData);
                                    break;
                                default:
                                    // Unknown card types show the message at the end of the page
                                    // parent, not inside container.
                                    showInvalidAdaptiveCardsError();
                            }
                        }
                        break;
                    }
                case DocumentModule:
                    // With a null document list the module adds nothing; the list's own title is
                    // hidden.
                    if (customPageModuleData.getModuleData().documents != null) {
                        List<DsApiDocumentInfo> docs = customPageModuleData.getModuleData().documents;
                        DocumentsBinding documentsBinding = DocumentsBinding.inflate(LayoutInflater.from(getContext()), this.customPageParent, true);
                        documentsBinding.documents.setDocuments(docs);
                        documentsBinding.documents.setTitleViewVisibility(GONE);
                        documentsBinding.documents.setEventListener(documentListener);
                    }
                    break;
                case Carousel:
                    CarouselData carouselData = customPageModuleData.getCarouselData();
                    List<DsApiPost> carouselPosts = carouselData.posts;
                    // posts must be non-null; an empty list skips the carousel entirely.
                    if (!carouselPosts.isEmpty()) {
                        CarouselItemBinding carouselItemBinding = CarouselItemBinding.inflate(LayoutInflater.from(getContext()), this.customPageParent, true);
                        carouselItemBinding.carouselViews.setPosts(carouselPosts, activityRequestCode);
                        String carouselTitle = getCarouselTitle(customPageModuleData, carouselData);
                        ViewUtils.setTextOrHide(carouselItemBinding.footerText, carouselTitle);
                        // Category carousels show the title and action button, and other types
                        // show the subtitle and detail link. The lines below hide the button or
                        // link again when there is no current user.
                        carouselItemBinding.subtitleText.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? GONE : VISIBLE);
                        carouselItemBinding.titleText.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? VISIBLE : GONE);
                        carouselItemBinding.actionButton.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? VISIBLE : GONE);
                        carouselItemBinding.detailText.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? GONE : VISIBLE);
                        if (carouselData.type == DsApiEnums.CarouselTypeEnum.Category) {
                            carouselItemBinding.titleText.setText(carouselData.getTitle());
                            carouselItemBinding.actionButton.setVisibility(currentUser == null ? GONE : VISIBLE);
                            carouselItemBinding.actionButton.setOnClickListener(v -> onCarouselCategoryClick(carouselData, carouselTitle, v));
                        } else {
                            carouselItemBinding.subtitleText.setText(carouselData.getTitle());
                            carouselItemBinding.detailText.setVisibility(currentUser == null ? GONE : VISIBLE);
                            // Detail text is black when the theme color is light, and otherwise
                            // uses the theme color itself.
                            carouselItemBinding.detailText.setTextColor(Utilities.isLightColor(VoiceStormApp.appContext.getThemeColor()) ? ContextCompat.getColor(getContext(), R.color.black) : VoiceStormApp.appContext.getThemeColor());
                            carouselItemBinding.detailText.setOnClickListener(v -> onCarouselItemClick(carouselData, carouselTitle, v));
                        }
                        carouselItemBinding.carouselViews.setListener(carouselClickListener);
                        break;
                    }
                    break;
                case PostList:
                    // Added only when a top post exists; the module view is built in code and
                    // appended to the page.
                    if (customPageModuleData.getTopPost() != null) {
                        CustomPageTopPostModuleView customPageTopPostModuleView = new CustomPageTopPostModuleView(getContext());
                        customPageTopPostModuleView.bind(customPageModuleData);
                        customPageTopPostModuleView.setEventListener(topPostViewEventListener);
                        this.customPageParent.addView(customPageTopPostModuleView);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDisplayHint(int hint) {
        // Only direct children of the page parent are checked, so a MediaView nested in a wrapper
        // layout does not receive the hint.
        if (customPageParent != null) {
            for (int i = 0; i < customPageParent.getChildCount(); i++) {
                if (customPageParent.getChildAt(i) instanceof MediaView) {
                    customPageParent.getChildAt(i).dispatchDisplayHint(hint);
                }
            }
        }
        super.onDisplayHint(hint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        customPageParent = findViewById(R.id.custom_page_parent);
    }

    public void setCarouselClickListener(CarouselView.ItemClickListener carouselClickListener) {
        this.carouselClickListener = carouselClickListener;
    }

    /**
     * Writes the static field, so the change applies to every instance.
     */
    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        this.customPageViewModel= customPageViewModel;
    }

    public void setDocumentListener(DocumentsView.DocumentEventListener documentListener) {
        this.documentListener = documentListener;
    }

    public void setTopPostViewEventListener(CustomPageTopPostModuleView.EventListener topPostViewEventListener) {
        this.topPostViewEventListener = topPostViewEventListener;
    }

    /**
     * Resets each MediaView that is a direct child of the page parent; nested views are not
     * reached.
     */
    public void pauseMediaViews() {
        if (customPageParent != null) {
            for (int i = 0; i < customPageParent.getChildCount(); i++) {
                if (customPageParent.getChildAt(i) instanceof MediaView) {
                    ((MediaView) customPageParent.getChildAt(i)).reset();
                }
            }
        }
    }

    // Runs the script named in the action data in the background, then shows the returned cards on the UI thread.
    public void runScript(Map<Object, Object> inputParams, final String data, final View view) {
        // The data is parsed twice. The string map supplies scriptId and errorMessage, which are
        // null when missing, and the JSON map is merged into the inputs, so its keys overwrite
        // inputs that have the same name.
        final Map<String, String> params = Utilities.parseDysiMap(data);
        final String scriptId = params.get("scriptId");
        final String errorMessage = params.get("errorMessage");

        inputParams.putAll(Utilities.parseJsonObjectMap(data));

        // The view model call inside execute runs on the job manager, off the UI thread.
        VoiceStormApp.appContext.getJobManager().add(new BackgroundTask() {
            @Override
            public void execute() {
                DsApiScriptRun scriptRun = customPageViewModel.runScript(scriptId, Utilities.toJsonObject(inputParams));
                handleRunResult(scriptRun);
            }

            // A null run posts the error dialog. Run data that has an action leads to a fetch of
            // follow-up card lines by the source view's String tag, and nothing is shown if the
            // tag is not a String. Otherwise the items are taken from the run data. All view
            // changes are posted to the UI handler, because Android views may only be touched on
            // the thread that created them.
            private void handleRunResult(final DsApiScriptRun scriptRun) {
                if (scriptRun != null) {
                    if (Utilities.hasAction(scriptRun.data.toString())) {
                        if (view.getTag() instanceof String) {
                            final List<String> data = customPageViewModel.fetchScriptLines((String) view.getTag());
                            UiHandlerProvider.getInstance().post(() -> showCardsFromTag(data, errorMessage, view));
                        }
                    } else {
                        final List<String> data = Utilities.extractItems(scriptRun.data.toString());
                        UiHandlerProvider.getInstance().post(() -> showCards(data, errorMessage, view));
                    }
                } else {
                    UiHandlerProvider.getInstance().post(() -> showError(errorMessage));
                }
            }

            private void showCardsFromTag(List<String> data, String errorMessage, View view) {
                handleScriptListResult(data, true, errorMessage, view);
            }

            private void showCards(List<String> data, String errorMessage, View view) {
                handleScriptListResult(data, false, errorMessage, view);
            }

            private void showError(String errorMessage) {
                showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * null data shows the error dialog. With useTag, the view's grandparent G is handed to
     * addAdaptiveCards, which puts a new container holding every card in place of G's parent in
     * the page parent. Otherwise only the first line is rendered, and it takes the place of the
     * view's parent inside G.
     */
    private void handleScriptListResult(List<String> data, boolean useTag, String errorMessage, View view) {
        if (data != null) {
            if (useTag && view != null) {
                addAdaptiveCards(data, (String) view.getTag(), true, (ViewGroup) view.getParent().getParent());
            } else {
                addAdaptiveCard((ViewGroup) view.getParent().getParent(), data.get(0), view, null);
            }
        } else {
            showErrorDialog(errorMessage);
        }
    }

    public CustomPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, so each new instance refreshes the shared static user.
     */
    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        currentUser = SessionManager.getInstance().getUser();
    }
}
