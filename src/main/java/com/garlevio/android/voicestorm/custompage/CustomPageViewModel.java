/*
 * Loads a custom page's section list in a background job, turns each section into display data
 * keyed by display order, caches it and reports back to a listener through a handler. loadPage
 * first asks shouldRefresh, fetches the sections, then calls buildSections, which makes blocking
 * fetches per section type: URL lines, script runs, stock parsing and post lists. submitForm
 * separately POSTs an already-encoded body and reports the response code. Both jobs deliver
 * callbacks by posting to the shared handler, so setListener should run before either job
 * finishes, since submitForm's callback uses the listener without checking it.
 */
package com.garlevio.android.voicestorm.custompage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import data.CustomPageCache;

import handler.UiHandlerProvider;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;
import com.garlevio.enterprise.iamvz.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import data.CarouselData;
import data.CustomPageItemData;
import data.ScriptCardData;
import data.StockData;

import app.util.Utilities;

import app.net.DsApiRequests;
import app.net.ResponseUtils;
import app.net.ApiLogger;

import app.task.BackgroundTask;

public class CustomPageViewModel extends ViewModel {

    /**
     * Callbacks arrive on the looper of the handler from UiHandlerProvider, never on the job
     * thread; onFormSubmitted gets 404 when sending the form or reading its response threw.
     */
    public interface CustomPageListener {
        void onSectionsLoaded(Map<Long, CustomPageItemData> modules);
        void onFormSubmitted(Map<String, String> params, int responseCode);

        void onError(DsApiResponse response);
    }

    /**
     * Set from the caller's side and read by the background jobs when they post a result, so a
     * listener replaced mid-load receives that load's result.
     */
    private CustomPageListener listener;
    /**
     * Background jobs post every callback through this handler so the listener runs on the
     * handler's thread rather than the job's.
     */
    private android.os.Handler executor = UiHandlerProvider.getInstance().getHandler();

    /**
     * The TreeMap keeps entries sorted by displayOrder, so the map iterates in ascending display
     * order whatever the list order; two sections with the same displayOrder leave only the later
     * one. Null input gives null, and sections whose fetch yields nothing are left out, so keys
     * can have gaps.
     */
    @WorkerThread
    private Map<Long, CustomPageItemData> buildSections(List<DsApiCustomPageSection> sectionData) {
        if (sectionData == null) {
            return null;
        }
        Map<Long, CustomPageItemData> items = new TreeMap<>();

        for (int i = 0; i < sectionData.size(); i++) {
            DsApiCustomPageSection section = sectionData.get(i);

            // A section with no type ends the whole build, returning only what came before it: for
            // types [Content, null, Video] only the Content entry is returned.
            if (section.getType() == null){
                return items;
            }
            switch (section.getType()) {
                case Content:
                    CustomPageItemData customPageItemData = new CustomPageItemData();
                    customPageItemData.setSection(section);

                    //Determine if this is the last section on the page or not
                    customPageItemData.setLast(i == sectionData.size() - 1);

                    // Only Content sections get the last flag, and it compares the list index, not
                    // displayOrder.
                    items.put(section.displayOrder, customPageItemData);
                    break;
                case UrlModule:
                    // With a non-empty URL the entry is added even when the fetch failed and its
                    // items are null.
                    if (!TextUtils.isEmpty(section.url)) {
                        List<String> urlItems = fetchUrlLines(section.url);
                        CustomPageItemData item = new CustomPageItemData();
                        item.setType(DsApiEnums.CustomPageSectionTypeEnum.UrlModule);
                        item.setItems(urlItems);
                        item.setDisplayOrder(section.displayOrder);
                        items.put(section.displayOrder, item);
                    }
                    break;
                case PostList:
                    // A post list with no posts, or a failed fetch, adds no entry.
                    List<DsApiPost> posts = fetchTrendingPosts(section.getTrendingType());
                        if (posts != null && !posts.isEmpty()){
                            CustomPageItemData postlist = new CustomPageItemData();
                            postlist.setPosts(posts);
                            postlist.setSection(section);
                            items.put(section.displayOrder, postlist);
                        }
                    break;
                case ScriptCard:
                    // Each line the script returns becomes one card; if the script run fails, the
                    // entry is still added with an empty card list.
                    if (!TextUtils.isEmpty(section.scriptId)) {
                        List<String> scriptItems = fetchScriptLines(section.scriptId);
                        CustomPageItemData scriptCards = new CustomPageItemData();
                        scriptCards.setScriptId(section.scriptId);
                        scriptCards.setType(DsApiEnums.CustomPageSectionTypeEnum.ScriptCard);
                        scriptCards.setDisplayOrder(section.displayOrder);
                        List<ScriptCardData> dataList = new ArrayList<>();
                        if (scriptItems != null) {
                            for (String scriptItem : scriptItems) {
                                ScriptCardData cardData = new ScriptCardData();
                                // STOCK lines fetch a quote and fall back to an invalid-ticker
                                // message when parsing gives null; ERROR cards carry only their
                                // type.
                                CardType type = Utilities.parseCardType(scriptItem);
                                switch (type) {
                                    case ADAPTIVECARD:
                                        cardData.setType(CardType.ADAPTIVECARD);
                                        cardData.setData(scriptItem);
                                        break;
                                    case STOCK:
                                        cardData.setType(CardType.STOCK);
                                        StockData stockData = fetchStockQuote(scriptItem);
                                        if (stockData != null){
                                            cardData.setStockData(stockData);
                                        }else{
                                            cardData.setMessage(VoiceStormApp.appContext.getString(R.string.invalid_stocks_ticker_card));
                                        }
                                        break;
                                    case ERROR:
                                        cardData.setType(CardType.ERROR);
                                        break;
                                }
                                dataList.add(cardData);
                            }
                        }
                        scriptCards.setScriptCards(dataList);
                        items.put(section.displayOrder, scriptCards);
                    }
                    break;
                case Carousel:
                    CarouselData carouselData = new CarouselData();
                    // Category and FeaturedCategory share one path and both store the Category
                    // type; any other carousel type leaves posts null, so no entry is added.
                    switch (section.getCarouselType()){
                        case Category:
                        case FeaturedCategory:
                            // Sticky posts are not requested, and announcements and surveys are
                            // excluded.
                            carouselData.posts = fetchCategoryPosts(section.categoryId, 465, Boolean.FALSE, true, true);
                            carouselData.type = DsApiEnums.CarouselTypeEnum.Category;
                            carouselData.setLabel(R.string.custom_page_carousel_category_label);
                            carouselData.setCategoryId(section.categoryId);
                            break;
                        case TrendingPost:
                            carouselData.posts = fetchTopTrendingPosts();
                            carouselData.type = DsApiEnums.CarouselTypeEnum.TrendingPost;
                            carouselData.setTitle(R.string.custom_page_trending_post_title);
                            carouselData.setLabel(R.string.custom_page_help_copy_title);
                            carouselData.trendingType = section.getTrendingType();
                            break;
                        case RecommendedPost:
                            carouselData.posts = fetchRecommendedPosts();
                            carouselData.type = DsApiEnums.CarouselTypeEnum.RecommendedPost;
                            carouselData.setTitle(R.string.custom_page_recommended_posts_title);
                            carouselData.setLabel(R.string.custom_page_carousel_recommended_label);
                            break;
                    }

                    // Empty carousels are dropped so the page shows no blank strip.
                    if (carouselData.posts != null && !carouselData.posts.isEmpty()){
                        CustomPageItemData carousel = new CustomPageItemData();
                        carousel.setCarousel(carouselData);
                        carousel.setCategoryId(section.categoryId);
                        carousel.setSection(section);
                        items.put(section.displayOrder, carousel);
                    }
                    break;
                case Video:
                case StaticCard:
                case DocumentModule:
                    // These types need no fetch; the section object alone carries what is shown.
                    CustomPageItemData data = new CustomPageItemData();
                    data.setSection(section);
                    items.put(section.displayOrder, data);
                    break;
                // Section types not listed above are ignored without stopping the loop.
                default:
                    break;
            }
        }
        return items;
    }

    /**
     * Copies each parsed key into StockData; keys not listed are ignored, and a null parse returns
     * null so the caller shows the invalid-ticker message. The casts expect String values, and a
     * double for "change".
     */
    private StockData fetchStockQuote(String scriptItem) {
        Map<String, Object> result = Utilities.parseStockData(scriptItem);
        if (result != null) {
            StockData stockData = new StockData();
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                switch (entry.getKey()) {
                    case "symbol":
                        stockData.setSymbol((String) entry.getValue());
                        break;
                    case "text":
                        stockData.setText((String) entry.getValue());
                        break;
                    case "change":
                        // Only a positive change is green: 1.5 gives stock_green, while 0.0 or
                        // -0.3 gives stock_red.
                        stockData.setChangeColor((double) entry.getValue() > 0 ? ContextCompat.getColor(VoiceStormApp.appContext, R.color.stock_green) : ContextCompat.getColor(VoiceStormApp.appContext, R.color.stock_red));
                        break;
                    case "price":
                        stockData.setPrice((String) entry.getValue());
                        break;
                    case "time":
                        stockData.setTime((String) entry.getValue());
                        break;
                    case "textColor":
                        stockData.setTextColor((String) entry.getValue());
                        break;
                }
            }
            return stockData;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the status is not 200 or any IOException occurs; otherwise the body is
     * split by Utilities.extractItems.
     */
    @WorkerThread
    private List<String> fetchUrlLines(String url) {
        List<String> items = null;
        try {
            // Wrapping the connection with FirebasePerfUrlConnection.instrument lets Firebase
            // Performance record this request.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String responseString = Utilities.readStream(connection.getInputStream());
                items = Utilities.extractItems(responseString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    @WorkerThread
    public DsApiScriptRun runScript(String scriptId, JsonObject args) {
        DsApiResponse<DsApiScriptRun> response = DsApiRequests.runScript(scriptId, args, CustomPageCache.getSessionToken());
        if (ApiLogger.isSuccess(response)) {
            return response.result;
        }
        return null;
    }

    @WorkerThread
    public List<String> fetchScriptLines(String scriptId) {
        DsApiScriptRun run = runScript(scriptId, null);
        if (run != null) {
            return Utilities.extractItems(run.data.toString());
        }
        return null;
    }

    @WorkerThread
    public void submitForm(Map<String, String> params, String parameterizedUrl) {
        VoiceStormApp.appContext.getJobManager().submit(new BackgroundTask() {

            private void notifySubmitted(Map params, int responseCode) {
                listener.onFormSubmitted(params, responseCode);
            }

            @Override
            public void execute() throws IOException {
                Log.d("CustomPageFragment", "submitUrl: " + params.get("submitUrl"));
                Log.d("CustomPageFragment", "parameter: " + parameterizedUrl);
                // If creating or opening the URL throws, the IOException leaves execute before the
                // try, and no callback is posted.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(params.get("submitUrl")).openConnection());
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");

                // Stays 404 when writing the body or reading the status throws inside the try.
                int responseCode = 404;

                try (OutputStream os = new BufferedOutputStream(connection.getOutputStream());
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {

                    // The body must be written and the streams closed before getResponseCode,
                    // which completes the request and blocks for the reply.
                    writer.write(parameterizedUrl);
                    writer.flush();
                    writer.close();
                    os.close();
                    connection.connect();

                    responseCode = connection.getResponseCode();
                    Log.d("CustomPageFragment", "Response Code: " + responseCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The lambda needs an effectively final copy, because responseCode is reassigned
                // above.
                final int finalResponseCode = responseCode;
                executor.post(() -> notifySubmitted(params, finalResponseCode));
            }
        });
    }

    /**
     * Holds one listener; a later call replaces the earlier one for all future callbacks.
     */
    public void setListener(CustomPageListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the key and value straight to CustomPageCache.
     */
    public void setPreference(String key, boolean value) {
        CustomPageCache.savePreference(key, value);
    }

    /**
     * A null URL is ignored. When the cache is fresh, the job returns without any callback, so
     * callers read getCachedSections for that case.
     */
    public void loadPage(String url) {
        if (url == null) {
            return;
        }

        VoiceStormApp.appContext.getJobManager().submit(new BackgroundTask() {

            private void notifySectionsLoaded(Map modules) {
                listener.onSectionsLoaded(modules);
            }

            private void notifyError(DsApiResponse response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void execute() {
                if (!shouldRefresh(url)) {
                    return;
                }

                DsApiResponse<DsApiCustomPageSections> response = DsApiRequests.getCustomPageSections(url);
                if (ApiLogger.isSuccess(response)) {
                    // The raw sections are saved before building, and the built map is saved under
                    // the URL, which is what getCachedSections later returns.
                    CustomPageCache.saveCustomPageSections(response.result);

                    Map<Long, CustomPageItemData> modules = buildSections(response.result.sections);

                    CustomPageCache.saveCustomPageItems(url, modules);

                    // The listener is checked on the job thread at post time; notifySectionsLoaded
                    // does not check it again when it runs.
                    if (listener != null) {
                        executor.post(() -> notifySectionsLoaded(modules));
                    }

                } else {
                    // The error is always posted, and notifyError checks the listener when it
                    // runs.
                    executor.post(() -> notifyError(response));
                }
            }
        });
    }

    /**
     * Reads only the cache, never the network; whatever loadCachedSections returns for an uncached
     * URL is passed through.
     */
    public Map<Long, CustomPageItemData> getCachedSections(String url) {
        return CustomPageCache.loadCachedSections(url);
    }

    @WorkerThread
    public List<DsApiPost> fetchCategoryPosts(long categoryId, int sortType, Boolean includeSticky, boolean excludeAnnouncement, boolean excludeSurveys) {
        DsApiResponse<DsApiPostStream> response = DsApiRequests.getPostStream(categoryId, sortType, includeSticky, 0, 20, excludeAnnouncement);
        if (ResponseUtils.isSuccessful(response) && response.result != null && response.result.posts != null) {
            CustomPageCache.cachePosts(response.result.posts);
            if (excludeSurveys){
                for (Iterator<DsApiPost> iterator = response.result.posts.iterator(); iterator.hasNext();){
                    DsApiPost post = iterator.next();
                    if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Survey){
                        iterator.remove();
                    }
                }
            }
            return response.result.posts;
        }
        return null;
    }

    @WorkerThread
    public List<DsApiPost> fetchRecommendedPosts() {
        DsApiResponse<DsApiRecommendedPosts> response = DsApiRequests.getRecommendedPosts(20, null, 465);

        if (ResponseUtils.isSuccessful(response) && response.result != null) {
            CustomPageCache.cachePosts(response.result.posts);
            return response.result.posts;
        }

        return null;
    }

    @WorkerThread
    public List<DsApiPost> fetchTrendingPosts(DsApiEnums.TrendingTypeEnum type) {
        DsApiResponse<DsApiTrendingPosts> response = DsApiRequests.getTrendingPosts(type, 0, 5, 465);

        if (ResponseUtils.isSuccessful(response) && response.result != null) {
            CustomPageCache.cachePosts(response.result.posts);
            return response.result.posts;
        }

        return null;
    }

    @WorkerThread
    public List<DsApiPost> fetchTopTrendingPosts() {
        DsApiResponse<DsApiTrendingPosts> response = DsApiRequests.getTrendingPosts(DsApiEnums.TrendingTypeEnum.Score, 0, 20, 465);

        if (ApiLogger.isSuccess(response)){
            CustomPageCache.cachePosts(response.result.posts);
            return response.result.posts;
        }

        return null;
    }

    /**
     * True when the cached copy is stale or there is none, so a first visit always fetches.
     */
    public boolean shouldRefresh(String url) {
        return CustomPageCache.isStale(url) ||
                !CustomPageCache.isCached(url);
    }
}
