package app.ui;

import com.garlevio.dsapi.v1.type.DsApiCustomLink;

import java.util.List;
import java.util.Map;

/**
 * The app-wide cache of what the feed shows: the community's dedicated areas and custom links,
 * and whether the app is in the foreground.
 */
public final class PostRepository {

    private static Map<String, Long> dedicatedAreas;
    private static List<DsApiCustomLink> links;
    private static boolean inForeground;
    private static final java.util.Set<String> viewedPosts = new java.util.HashSet<>();
    private static final Map<Long, com.garlevio.dsapi.v1.type.DsApiAuthGetSphere> spheres = new java.util.HashMap<>();

    private static io.adaptivecards.objectmodel.AdaptiveCard pendingCard;

    /** The card a custom page's ShowCard action opens, kept for the screen that shows it. */
    public static synchronized void setPendingCard(io.adaptivecards.objectmodel.AdaptiveCard card) {
        pendingCard = card;
    }

    public static synchronized io.adaptivecards.objectmodel.AdaptiveCard getPendingCard() {
        return pendingCard;
    }

    /** Caches a community (sphere) found by a sign-in lookup, by its id. */
    public static synchronized void putSphere(com.garlevio.dsapi.v1.type.DsApiAuthGetSphere sphere) {
        if (sphere != null) spheres.put(sphere.id, sphere);
    }

    /** The cached community with this id, or null. */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiAuthGetSphere getSphere(long sphereId) {
        return spheres.get(sphereId);
    }

    /** Drops the cached community with this id. */
    public static synchronized void remove(long sphereId) {
        spheres.remove(sphereId);
    }

    /** Takes the feed's parts of a freshly loaded community: its dedicated areas and links. */
    public static synchronized void setCommunityValue(com.garlevio.dsapi.v1.type.DsApiCommunity community) {
        if (community != null) {
            dedicatedAreas = community.dedicatedAreas;
            links = community.links;
        }
    }

    public static synchronized void setDedicatedAreas(Map<String, Long> areas) {
        dedicatedAreas = areas;
    }

    public static synchronized void setLinks(List<DsApiCustomLink> customLinks) {
        links = customLinks;
    }

    public static synchronized List<DsApiCustomLink> getLinks() {
        return links;
    }

    /** Remembers that the member has seen the post. */
    public static synchronized void markPostViewed(String postId) {
        viewedPosts.add(postId);
    }

    public static void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    /** Under memory pressure in the background, what can be loaded again is dropped. */
    public static void trimMemory(int level) {
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clear();
        }
    }

    public static synchronized void clear() {
        dedicatedAreas = null;
        links = null;
        viewedPosts.clear();
        // the member's feed: its posts, categories and the one selected
        clearAll();
        categories = null;
        storedCategories = null;
        categoryId = 0;
    }

    // ---- the feed (feed helper): posts of the selected category, the categories, search and observers

    /** Told when a post changes; the feed, post and discussion screens register per post. */
    public interface PostObserver {
        void onPostChanged(com.garlevio.dsapi.v1.type.DsApiPost post);

        void onPostUpdated(com.garlevio.dsapi.v1.type.DsApiPost post, int type, Object... args);

        default void onBookmarkChanged(com.garlevio.dsapi.v1.type.DsApiPost post) {
        }

        default void onPostDeleted(com.garlevio.dsapi.v1.type.DsApiPost post) {
        }

        /** A request about the post failed (type as in onPostUpdated). */
        default void onRequestError(com.garlevio.dsapi.v1.DsApiResponse response, int type, Object payload) {
        }

        default void onSurveyResultsUpdated(com.garlevio.dsapi.v1.type.DsApiPost post, com.garlevio.dsapi.v1.type.DsApiSurveyResults results) {
        }

        default void onPostFollowChanged() {
        }
    }

    /** The observers of one post. */
    public static class BroadcastObserver extends android.database.Observable<PostObserver> {
        public boolean isRegistered(PostObserver observer) {
            synchronized (mObservers) {
                return mObservers.contains(observer);
            }
        }

        private List<PostObserver> snapshot() {
            synchronized (mObservers) {
                return new java.util.ArrayList<>(mObservers);
            }
        }
    }

    /** A loaded notifications summary (data is null until one arrives). */
    public static class NotificationsSummary {
        public com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary data;
    }

    /** Screens that show the notifications summary (the feed's badge). */
    public interface NotificationListener {
        default void onNotificationsSummary(NotificationsSummary summary, int notificationType) {
        }

        default void onEmptyEvent() {
        }

        default void onNotificationsLoaded(List<com.garlevio.dsapi.v1.type.DsApiUserNotification> notifications,
                                           com.garlevio.dsapi.v1.type.DsApiCursors cursors, int type) {
        }

        default void onNotificationClicked(com.garlevio.dsapi.v1.type.DsApiUserNotification notification, int type,
                                           android.os.Bundle extras) {
        }

        /**
         * A notification changed: action 0 = removed (dismissed), 1 = read (acknowledged), 2 = loaded
         * (fetched, shown again).
         */
        default void onNotificationUpdated(com.garlevio.dsapi.v1.type.DsApiUserNotification notification, int action, android.os.Bundle extras) {
        }

        /** The result of a task run for the screen (which = the queue id it passed, data = its post). */
        default void onTaskResult(com.garlevio.dsapi.v1.DsApiResponse<?> response, int which, Object data) {
        }
    }

    private static List<com.garlevio.dsapi.v1.type.DsApiPost> posts;
    private static final Map<String, com.garlevio.dsapi.v1.type.DsApiPost> postCache = new java.util.HashMap<>();
    private static final Map<String, BroadcastObserver> postObservers = new java.util.HashMap<>();
    private static final List<NotificationListener> notificationListeners = new java.util.ArrayList<>();
    private static List<com.garlevio.dsapi.v1.type.DsApiCategory> categories;
    private static final Map<Long, com.garlevio.dsapi.v1.type.DsApiCategory> savedCategories = new java.util.HashMap<>();
    private static long categoryId;
    private static boolean landingLoaded;
    private static boolean categorySubscriptionEnabled;
    private static boolean requireSubscriptionSelection;
    private static boolean subscriptionChanged;
    private static boolean refreshing;
    private static boolean notificationPending = true;
    private static final NotificationsSummary summary = new NotificationsSummary();
    private static String searchQuery;
    private static List<com.garlevio.dsapi.v1.type.DsApiSearchResult> searchResults;
    private static String streamRefName;

    /** The cached post with this id, or null. */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiPost getPost(String postId) {
        return postId == null ? null : postCache.get(postId);
    }

    public static synchronized void cachePost(com.garlevio.dsapi.v1.type.DsApiPost post) {
        if (post != null && post.postId != null) {
            postCache.put(post.postId, post);
        }
    }

    /** Posts of the public feed (readable without signing in), kept apart from the member's posts. */
    private static final Map<String, com.garlevio.dsapi.v1.type.DsApiPost> publicPostCache = new java.util.HashMap<>();

    public static synchronized com.garlevio.dsapi.v1.type.DsApiPost getPublicPost(String postId) {
        return postId == null ? null : publicPostCache.get(postId);
    }

    public static synchronized void cachePublicPosts(List<com.garlevio.dsapi.v1.type.DsApiPost> list) {
        if (list != null) {
            for (com.garlevio.dsapi.v1.type.DsApiPost post : list) {
                if (post != null && post.postId != null) publicPostCache.put(post.postId, post);
            }
        }
    }

    public static synchronized void cachePosts(List<com.garlevio.dsapi.v1.type.DsApiPost> list) {
        if (list != null) {
            for (com.garlevio.dsapi.v1.type.DsApiPost post : list) {
                cachePost(post);
            }
        }
    }

    /** The posts of the selected category (first page), cached too. */
    public static synchronized void setPosts(List<com.garlevio.dsapi.v1.type.DsApiPost> list) {
        posts = new java.util.ArrayList<>(list);
        cachePosts(list);
    }

    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiPost> getPosts() {
        return posts == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(posts);
    }

    /** The posts of a further page that the feed doesn't hold yet; they are added to it. */
    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiPost> filterNewPosts(List<com.garlevio.dsapi.v1.type.DsApiPost> page) {
        List<com.garlevio.dsapi.v1.type.DsApiPost> added = new java.util.ArrayList<>();
        if (page == null) {
            return added;
        }
        if (posts == null) {
            posts = new java.util.ArrayList<>();
        }
        java.util.Set<String> known = new java.util.HashSet<>();
        for (com.garlevio.dsapi.v1.type.DsApiPost post : posts) {
            known.add(post.postId);
        }
        for (com.garlevio.dsapi.v1.type.DsApiPost post : page) {
            if (known.add(post.postId)) {
                added.add(post);
            }
        }
        posts.addAll(added);
        return added;
    }

    /** Marks the cached post (un)bookmarked and tells its observers. */
    public static void setBookmarked(String postId, boolean bookmarked) {
        com.garlevio.dsapi.v1.type.DsApiPost post;
        BroadcastObserver observer;
        synchronized (PostRepository.class) {
            post = postCache.get(postId);
            if (post == null) {
                return;
            }
            post.isBookmarkedByUser = bookmarked;
            observer = postObservers.get(postId);
        }
        if (observer != null) {
            for (PostObserver o : observer.snapshot()) {
                o.onBookmarkChanged(post);
            }
        }
    }

    /** The member's like of the post changed: the cached post and its count follow, and its observers hear. */
    public static void setLiked(String postId, boolean liked) {
        com.garlevio.dsapi.v1.type.DsApiPost post;
        BroadcastObserver observer;
        synchronized (PostRepository.class) {
            post = postCache.get(postId);
            if (post == null || post.isLikedByUser == liked) {
                return;
            }
            post.isLikedByUser = liked;
            if (post.statistics == null) {
                post.statistics = new com.garlevio.dsapi.v1.type.DsApiPostStatistics();
            }
            post.statistics.likeCount = Math.max(0, post.statistics.likeCount + (liked ? 1 : -1));
            observer = postObservers.get(postId);
        }
        if (observer != null) {
            for (PostObserver o : observer.snapshot()) {
                o.onPostUpdated(post, 0);
            }
        }
    }

    /** A like request failed: the screens listening hear the response with the post. */
    public static void reportLikeStatus(int queueId, String postId, com.garlevio.dsapi.v1.DsApiResponse<?> response) {
        com.garlevio.dsapi.v1.type.DsApiPost post = getPost(postId);
        List<NotificationListener> listeners;
        synchronized (PostRepository.class) {
            listeners = new java.util.ArrayList<>(notificationListeners);
        }
        for (NotificationListener listener : listeners) {
            listener.onTaskResult(response, queueId, post);
        }
    }

    private static boolean sharedPostsChanged;
    private static boolean scheduledPostsChanged;

    /** The member's shares changed (a share went out): the shares history reloads when next shown. */
    public static synchronized void setSharedPostsChanged(boolean changed) {
        sharedPostsChanged = changed;
    }

    public static synchronized boolean isSharedPostsChanged() {
        return sharedPostsChanged;
    }

    /** The member's scheduled shares changed: the scheduled list reloads when next shown. */
    public static synchronized void setScheduledPostsChanged(boolean changed) {
        scheduledPostsChanged = changed;
    }

    public static synchronized boolean isScheduledPostsChanged() {
        return scheduledPostsChanged;
    }

    /** The member shared the cached post (through any way of sharing); its observers hear. */
    public static void markShared(String postId) {
        com.garlevio.dsapi.v1.type.DsApiPost post;
        BroadcastObserver observer;
        synchronized (PostRepository.class) {
            post = postCache.get(postId);
            if (post == null) {
                return;
            }
            post.isSharedByUser = true;
            observer = postObservers.get(postId);
        }
        if (observer != null) {
            for (PostObserver o : observer.snapshot()) {
                o.onPostUpdated(post, 0);
            }
        }
    }

    /** Fetches the post again in the background; the fresh copy is cached and its observers hear. */
    public static void refreshPost(String postId) {
        if (postId == null) {
            return;
        }
        new Thread(() -> {
            com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiPosts> response =
                    app.net.DsApiRequests.getPostsByIds(java.util.Collections.singletonList(postId), 0, null);
            if (response == null || response.result == null || response.result.posts == null
                    || response.result.posts.isEmpty()) {
                return;
            }
            com.garlevio.dsapi.v1.type.DsApiPost post = response.result.posts.get(0);
            cachePost(post);
            BroadcastObserver observer;
            synchronized (PostRepository.class) {
                observer = postObservers.get(postId);
            }
            if (observer != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    for (PostObserver o : observer.snapshot()) {
                        o.onPostChanged(post);
                    }
                });
            }
        }, "refreshPost").start();
    }

    /** The observers of the post, made on first use. */
    public static synchronized BroadcastObserver observe(String postId) {
        return postObservers.computeIfAbsent(postId, id -> new BroadcastObserver());
    }

    /** Told when a post's survey results arrive (SurveyRepository.cacheResults); one screen per post. */
    public interface SurveyResultsListener {
        void onSurveyResults(com.garlevio.dsapi.v1.type.DsApiPost post, com.garlevio.dsapi.v1.type.DsApiSurveyResults results);
    }

    private static final Map<String, SurveyResultsListener> surveyResultsListeners = new java.util.HashMap<>();

    /** The screen showing the post's poll registers here to hear its results (null removes it). */
    public static synchronized void setSurveyResultsListener(String postId, SurveyResultsListener listener) {
        if (listener == null) {
            surveyResultsListeners.remove(postId);
        } else {
            surveyResultsListeners.put(postId, listener);
        }
    }

    public static synchronized SurveyResultsListener getSurveyResultsListener(String postId) {
        return surveyResultsListeners.get(postId);
    }

    /** The screen goes away: it hears no more results. */
    public static synchronized void removeSurveyResultsListener(SurveyResultsListener listener) {
        surveyResultsListeners.values().removeIf(registered -> registered == listener);
    }

    /** Unregisters the observer from every post. */
    public static synchronized void removeObserver(PostObserver observer) {
        for (BroadcastObserver o : postObservers.values()) {
            if (o.isRegistered(observer)) {
                o.unregisterObserver(observer);
            }
        }
    }

    public static synchronized void addObserver(NotificationListener listener) {
        if (!notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    public static synchronized void clearObserver(NotificationListener listener) {
        notificationListeners.remove(listener);
    }

    // categories

    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiCategory> getCategories() {
        return categories;
    }

    public static synchronized void setCategories(List<com.garlevio.dsapi.v1.type.DsApiCategory> list) {
        categories = list == null ? null : new java.util.ArrayList<>(list);
    }

    private static com.garlevio.dsapi.v1.type.DsApiCategories storedCategories;

    /** The member's categories as last loaded, with their settings (empty before the first load). */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiCategories getStoredCategories() {
        return storedCategories != null ? storedCategories : new com.garlevio.dsapi.v1.type.DsApiCategories();
    }

    /** Keeps the member's categories (subscriptions) and their settings as loaded. */
    public static synchronized void storeCategories(com.garlevio.dsapi.v1.type.DsApiCategories result) {
        if (result != null) {
            storedCategories = result;
            setCategories(result.categories);
            categorySubscriptionEnabled = result.enableCategorySubscription;
            requireSubscriptionSelection = result.requireSubscriptionSelection;
        }
    }

    /** The member's categories after a subscription change, and the landing category. */
    public static synchronized void updateCategories(List<com.garlevio.dsapi.v1.type.DsApiCategory> list, long landingCategoryId) {
        setLandingCategory(list, landingCategoryId);
    }

    /** The categories of the spinner and the one selected at landing. */
    public static synchronized void setLandingCategory(List<com.garlevio.dsapi.v1.type.DsApiCategory> list, long landingCategoryId) {
        setCategories(list);
        if (landingCategoryId != 0 && getCategoryIndex(landingCategoryId) >= 0) {
            categoryId = landingCategoryId;
        } else if (categories != null && !categories.isEmpty() && getCategoryIndex(categoryId) < 0) {
            categoryId = categories.get(0).id;
        }
    }

    public static synchronized void setLandingLoaded(boolean loaded) {
        landingLoaded = loaded;
    }

    /** A category loaded on its own (the landing category the member doesn't subscribe to). */
    public static synchronized void saveCategory(com.garlevio.dsapi.v1.type.DsApiCategory category, long savedCategoryId) {
        savedCategories.put(savedCategoryId, category);
    }

    /** Whether the categories must be loaded before a feed can be shown. */
    public static synchronized boolean isFetchRequired() {
        return categories == null;
    }

    public static synchronized int getCategoryCount() {
        return categories == null ? 0 : categories.size();
    }

    /** The index of the category in the spinner list, -1 if absent. */
    public static synchronized int getCategoryIndex(long id) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static synchronized int getSelectedIndex() {
        return Math.max(0, getCategoryIndex(categoryId));
    }

    public static synchronized long getCategoryId() {
        return categoryId;
    }

    /** Selects the category; true when its posts must be loaded (another category, or none loaded yet). */
    public static synchronized boolean selectCategory(long id) {
        boolean changed = id != categoryId || posts == null;
        if (id != categoryId) {
            posts = null;
        }
        categoryId = id;
        return changed;
    }

    public static synchronized String getCategoryName() {
        int index = getCategoryIndex(categoryId);
        if (index >= 0) {
            return categories.get(index).name;
        }
        com.garlevio.dsapi.v1.type.DsApiCategory saved = savedCategories.get(categoryId);
        return saved == null ? null : saved.name;
    }

    /** The title of the feed a post is opened from: the selected category's name. */
    public static String getTitle() {
        return getCategoryName();
    }

    public static synchronized java.util.List<com.garlevio.dsapi.v1.type.DsApiCategory> getSubscribedCategories() {
        List<com.garlevio.dsapi.v1.type.DsApiCategory> subscribed = new java.util.ArrayList<>();
        if (categories != null) {
            for (com.garlevio.dsapi.v1.type.DsApiCategory category : categories) {
                if (category.isSubscribed) {
                    subscribed.add(category);
                }
            }
        }
        return subscribed;
    }

    /** Whether the member follows every category listed. */
    public static synchronized boolean isSubscribedAll() {
        return categories != null && getSubscribedCategories().size() == categories.size();
    }

    public static synchronized void setCategorySubscriptionEnabled(boolean enabled) {
        categorySubscriptionEnabled = enabled;
    }

    /** Whether the feed's empty state may offer its action (managing the subscriptions). */
    public static synchronized boolean isBroadcastAllowed() {
        return categorySubscriptionEnabled;
    }

    /** Whether members may manage their subscriptions (the spinner's "manage" entry). */
    public static synchronized boolean isManageEnabled() {
        return categorySubscriptionEnabled;
    }

    public static synchronized void setRequireSubscriptionSelection(boolean required) {
        requireSubscriptionSelection = required;
    }

    public static synchronized boolean isRequireSubscriptionSelection() {
        return requireSubscriptionSelection;
    }

    public static synchronized void setSubscriptionChanged(boolean changed) {
        subscriptionChanged = changed;
        // the list now holds the subscription screen's category tree: the feed reloads the
        // member's categories when it shows again
        categories = null;
    }

    // showcase (the dedicated area above the feed)

    /** The id of the community's page for the dedicated area, or null. */
    public static synchronized String getShowcaseArea(com.garlevio.dsapi.v1.type.DsApiEnums.DedicatedAreaEnum area) {
        Long id = dedicatedAreas == null ? null : dedicatedAreas.get(area.name());
        return id == null || id == 0 ? null : String.valueOf(id);
    }

    /** Whether the area's custom page must be loaded: it has a page id and no fresh copy is kept (else its cached sections show). */
    public static boolean isCustomPage(String areaId) {
        return areaId != null && (data.CustomPageCache.isStale(areaId) || !data.CustomPageCache.isCached(areaId));
    }

    /** Whether the landing page is a custom page rather than a feed. */
    public static synchronized boolean isLandingCustom() {
        return false;
    }

    // search

    public static synchronized void setSearchQuery(String query) {
        searchQuery = query;
    }

    public static synchronized String getSearchQuery() {
        return searchQuery;
    }

    public static synchronized void setSearchResults(List<com.garlevio.dsapi.v1.type.DsApiSearchResult> results) {
        searchResults = results == null ? null : new java.util.ArrayList<>(results);
        toPostsFromSearch(results);
    }

    /** Where the search terms matched in the post (by MatchTypeEnum name), or null. */
    public static synchronized Map<String, com.garlevio.dsapi.v1.type.DsApiMatchRegion> getMatchRegions(String postId) {
        if (searchResults != null) {
            for (com.garlevio.dsapi.v1.type.DsApiSearchResult result : searchResults) {
                if (result.post != null && java.util.Objects.equals(result.post.postId, postId)) {
                    return result.matchRegions;
                }
            }
        }
        return null;
    }

    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiPost> getSearchPosts() {
        return toPostsFromSearch(searchResults);
    }

    /** The posts of search results, cached. */
    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiPost> toPostsFromSearch(List<com.garlevio.dsapi.v1.type.DsApiSearchResult> results) {
        List<com.garlevio.dsapi.v1.type.DsApiPost> found = new java.util.ArrayList<>();
        if (results != null) {
            for (com.garlevio.dsapi.v1.type.DsApiSearchResult result : results) {
                if (result.post != null) {
                    found.add(result.post);
                }
            }
        }
        cachePosts(found);
        return found;
    }

    /** Sets the stream the feed shows; true when it changed. */
    public static synchronized boolean setStreamRefName(String name) {
        boolean changed = !java.util.Objects.equals(streamRefName, name);
        streamRefName = name;
        return changed;
    }

    /** Drops the loaded posts, the cache and the search. */
    public static synchronized void clearAll() {
        posts = null;
        postCache.clear();
        searchQuery = null;
        searchResults = null;
    }

    public static synchronized void setRefreshing(boolean value) {
        refreshing = value;
    }

    public static synchronized boolean isRefreshing() {
        return refreshing;
    }

    /** Whether the device has a connection. */
    public static boolean isOnline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) com.garlevio.android.voicestorm.VoiceStormApp.appContext
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // notifications summary

    /** Whether a fresh summary is due (none requested since the last one was shown). */
    public static synchronized boolean isNotificationPending() {
        return notificationPending;
    }

    public static synchronized void setNotificationPending(boolean pending) {
        notificationPending = pending;
    }

    public static synchronized NotificationsSummary getSummary() {
        return summary;
    }

    /** Shows the summary: it becomes the current one and nothing is pending. */
    public static synchronized void notifySummary(com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary data) {
        if (data != null) {
            summary.data = data;
        }
        notificationPending = false;
    }

    // ---- phone contacts (profile helper): the contacts imported for an invitation, kept between searches

    private static final List<com.garlevio.android.voicestorm.contacts.Contact> cachedContacts = new java.util.ArrayList<>();

    public static synchronized void cacheContacts(List<com.garlevio.android.voicestorm.contacts.Contact> contacts) {
        cachedContacts.clear();
        cachedContacts.addAll(contacts);
    }

    public static synchronized List<com.garlevio.android.voicestorm.contacts.Contact> getCachedContacts() {
        return new java.util.ArrayList<>(cachedContacts);
    }

    // ---- notification preferences (profile helper): the member's last loaded or saved preferences
    // (a NotificationTaskFragment.NotificationPreferencesResult)

    private static Object notificationPreferences;

    public static synchronized void setNotificationPreferences(Object result) {
        notificationPreferences = result;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getNotificationPreferences() {
        return (T) notificationPreferences;
    }

    /** Nothing loaded yet: the settings screen fetches the preferences. */
    public static synchronized boolean shouldFetchNotificationPreferences() {
        return notificationPreferences == null;
    }

    // ---- broadcasts (broadcast helper): the manager's sent broadcasts, opened broadcasts and reports,
    // the recipients and divisions picked while composing

    private static List<com.garlevio.dsapi.v1.type.DsApiBroadcastInfo> sentBroadcasts;
    private static final Map<Long, com.garlevio.dsapi.v1.type.DsApiBroadcastInfo> broadcastInfos = new java.util.HashMap<>();
    private static final Map<Long, com.garlevio.dsapi.v1.type.DsApiBroadcastDetails> broadcastDetails = new java.util.HashMap<>();
    private static final Map<String, com.garlevio.dsapi.v1.type.DsApiTypeAheadResult> recipients = new java.util.HashMap<>();
    private static final Map<Long, com.garlevio.dsapi.v1.type.DsApiDivision> knownDivisions = new java.util.HashMap<>();
    private static boolean surveyAnswered;

    /** The first page of the manager's sent broadcasts replaces the list. */
    public static synchronized void setBroadcasts(List<com.garlevio.dsapi.v1.type.DsApiBroadcastInfo> list) {
        sentBroadcasts = new java.util.ArrayList<>(list);
    }

    public static synchronized void appendBroadcasts(List<com.garlevio.dsapi.v1.type.DsApiBroadcastInfo> list) {
        if (sentBroadcasts == null) sentBroadcasts = new java.util.ArrayList<>();
        sentBroadcasts.addAll(list);
    }

    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiBroadcastInfo> getBroadcasts() {
        return sentBroadcasts;
    }

    /** Whether the sent broadcasts must be loaded (none loaded yet). */
    public static synchronized boolean needsRefresh() {
        return sentBroadcasts == null;
    }

    public static synchronized void cacheBroadcastInfo(com.garlevio.dsapi.v1.type.DsApiBroadcastInfo info) {
        broadcastInfos.put(info.id, info);
    }

    public static synchronized com.garlevio.dsapi.v1.type.DsApiBroadcastInfo getBroadcastInfo(Long broadcastId) {
        return broadcastInfos.get(broadcastId);
    }

    /** A broadcast's report (keyed by its id). */
    public static synchronized void putBroadcastDetails(com.garlevio.dsapi.v1.type.DsApiBroadcastDetails details) {
        broadcastDetails.put(details.id, details);
    }

    public static synchronized com.garlevio.dsapi.v1.type.DsApiBroadcastDetails getBroadcastDetails(long broadcastId) {
        return broadcastDetails.get(broadcastId);
    }

    /** Whether the broadcast's report must be (re)loaded: none is held, or everything is refreshing. */
    public static synchronized boolean isRefreshing(long broadcastId) {
        return refreshing || !broadcastDetails.containsKey(broadcastId);
    }

    /** Remembers a picked recipient (member, group or tag) by id, for the summaries shown later. */
    public static synchronized void recordRecipient(com.garlevio.dsapi.v1.type.DsApiTypeAheadResult recipient) {
        recipients.put(recipient.id, recipient);
    }

    public static synchronized com.garlevio.dsapi.v1.type.DsApiTypeAheadResult getUserById(String id) {
        return recipients.get(id);
    }

    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiTypeAheadResult> getUsersByIds(List<Long> ids) {
        List<com.garlevio.dsapi.v1.type.DsApiTypeAheadResult> result = new java.util.ArrayList<>();
        for (Long id : ids) {
            if (recipients.containsKey(String.valueOf(id))) result.add(recipients.get(String.valueOf(id)));
        }
        return result;
    }

    /** Sorts the divisions by name and remembers them for the summaries shown later. */
    public static synchronized void sortDivisions(List<com.garlevio.dsapi.v1.type.DsApiDivision> divisions) {
        java.util.Collections.sort(divisions, (a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name)));
        for (com.garlevio.dsapi.v1.type.DsApiDivision d : divisions) knownDivisions.put(d.divisionId, d);
    }

    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiDivision> getDivisionsByIds(List<Long> ids) {
        List<com.garlevio.dsapi.v1.type.DsApiDivision> result = new java.util.ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                if (knownDivisions.containsKey(id)) result.add(knownDivisions.get(id));
            }
        }
        return result;
    }

    /** A survey broadcast's survey was answered. */
    public static synchronized void setSurveyAnswered(boolean answered) {
        surveyAnswered = answered;
    }

    // ---- notifications (conversations helper): the member's notifications, newest first

    private static final List<com.garlevio.dsapi.v1.type.DsApiUserNotification> storedNotifications = new java.util.ArrayList<>();

    private static List<NotificationListener> listenersSnapshot() {
        synchronized (PostRepository.class) {
            return new java.util.ArrayList<>(notificationListeners);
        }
    }

    /** The result of a notification request, for the screens listening (queueId: the one they passed). */
    public static void postResponseEvent(com.garlevio.dsapi.v1.DsApiResponse<?> response, int queueId, Object data) {
        for (NotificationListener listener : listenersSnapshot()) {
            listener.onTaskResult(response, queueId, data);
        }
    }

    /** The id a notification is known by (its first id), or null. */
    public static Long getNotificationId(com.garlevio.dsapi.v1.type.DsApiUserNotification notification) {
        return notification == null || notification.notificationIds == null || notification.notificationIds.isEmpty()
                ? null : notification.notificationIds.get(0);
    }

    /** The stored notification with this id, or null. */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiUserNotification getNotification(Long notificationId) {
        for (com.garlevio.dsapi.v1.type.DsApiUserNotification notification : storedNotifications) {
            if (notification.notificationIds != null && notification.notificationIds.contains(notificationId)) {
                return notification;
            }
        }
        return null;
    }

    private static void notificationChanged(com.garlevio.dsapi.v1.type.DsApiUserNotification notification, int action) {
        for (NotificationListener listener : listenersSnapshot()) {
            listener.onNotificationUpdated(notification, action, null);
        }
    }

    /** A fetched notification: stored (replacing the one with its id) and shown; false when it has no id. */
    public static boolean handleNotification(com.garlevio.dsapi.v1.type.DsApiUserNotification notification) {
        if (getNotificationId(notification) == null) {
            return false;
        }
        synchronized (PostRepository.class) {
            storedNotifications.remove(getNotification(getNotificationId(notification)));
            storedNotifications.add(0, notification);
        }
        notificationChanged(notification, 2);
        return true;
    }

    public static void markNotificationAcknowledged(com.garlevio.dsapi.v1.type.DsApiUserNotification notification) {
        notificationChanged(notification, 1);
    }

    public static void removeNotification(com.garlevio.dsapi.v1.type.DsApiUserNotification notification) {
        synchronized (PostRepository.class) {
            storedNotifications.remove(notification);
        }
        notificationChanged(notification, 0);
    }

    /** A loaded summary becomes the current one; the screens showing it hear it. */
    public static void updateNotificationsSummary(com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary> response) {
        notifySummary(response.result);
        for (NotificationListener listener : listenersSnapshot()) {
            listener.onNotificationsSummary(getSummary(), 0);
        }
    }

    /** A first page of notifications replaces the stored ones. */
    public static void replaceNotifications(com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiUserNotifications> response, int type) {
        synchronized (PostRepository.class) {
            storedNotifications.clear();
        }
        appendNotifications(response, type);
    }

    public static void appendNotifications(com.garlevio.dsapi.v1.DsApiResponse<com.garlevio.dsapi.v1.type.DsApiUserNotifications> response, int type) {
        List<com.garlevio.dsapi.v1.type.DsApiUserNotification> all;
        synchronized (PostRepository.class) {
            if (response.result != null && response.result.notifications != null) {
                storedNotifications.addAll(response.result.notifications);
            }
            all = new java.util.ArrayList<>(storedNotifications);
        }
        for (NotificationListener listener : listenersSnapshot()) {
            listener.onNotificationsLoaded(all, response.result == null ? null : response.result.cursors, type);
        }
    }

    /** A notifications request failed: the screens hear the response (queueId: the one they passed). */
    public static void reportNotificationStatus(com.garlevio.dsapi.v1.DsApiResponse<?> response, int queueId, Object data) {
        postResponseEvent(response, queueId, data);
    }

    // ---- discussions (conversations helper): the comments of a post per parent comment (0 = top level),
    // newest first, with their paging cursors and observers

    /** Told what changed in one list of comments (positions index that list, newest first). */
    public interface CommentsObserver {
        default void onCommentsChanged() {
        }

        /** A page arrived: comments now stand from startIndex on. */
        default void onCommentsLoaded(String postId, Long parentCommentId, int startIndex, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> comments) {
        }

        default void clearMessage() {
        }

        default void onCommentAdded(com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, int position) {
        }

        default void scrollToComment(com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, int position) {
        }

        default void onCommentUpdated(com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, int position, String payload) {
        }

        /** A comment of this list was stored after the member posted, edited or deleted it (the comment bar starts over). */
        default void onCommentDeleted(com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, int position, String payload) {
        }

        /** The comment these replies answer was removed. */
        default void onParentCommentRemoved(com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, int position) {
        }

        /** A request for this list failed; requestType is the queue id its job was given. */
        default void onApiError(com.garlevio.dsapi.v1.DsApiResponse response, int requestType) {
        }
    }

    public static class CommentsObservable extends android.database.Observable<CommentsObserver> {
        public boolean hasObserver(CommentsObserver observer) {
            synchronized (mObservers) {
                return mObservers.contains(observer);
            }
        }

        List<CommentsObserver> snapshot() {
            synchronized (mObservers) {
                return new java.util.ArrayList<>(mObservers);
            }
        }
    }

    /** Told when a post's discussion is (re)loading or changed. */
    public interface PostListener {
        default void onLoadingStarted() {
        }

        default void onLoadingFinished() {
        }

        default void onDiscussionUpdated() {
        }

        default void onDiscussionReset() {
        }
    }

    public static class DiscussionObservable extends android.database.Observable<PostListener> {
        public void unregisterIfRegistered(PostListener listener) {
            synchronized (mObservers) {
                mObservers.remove(listener);
            }
        }

        List<PostListener> snapshot() {
            synchronized (mObservers) {
                return new java.util.ArrayList<>(mObservers);
            }
        }
    }

    private static final Map<String, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment>> comments = new java.util.HashMap<>();
    private static final Map<String, com.garlevio.dsapi.v1.type.DsApiCursors> commentCursors = new java.util.HashMap<>();
    private static final Map<String, CommentsObservable> commentObservables = new java.util.HashMap<>();
    private static final Map<String, DiscussionObservable> discussionObservables = new java.util.HashMap<>();
    private static final Map<String, com.garlevio.dsapi.v1.type.DsApiDiscussionComment> pendingComments = new java.util.HashMap<>();

    private static String commentsKey(String postId, long parentCommentId) {
        return postId + "/" + parentCommentId;
    }

    private static synchronized List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> commentList(String postId, long parentCommentId) {
        return comments.computeIfAbsent(commentsKey(postId, parentCommentId), k -> new java.util.ArrayList<>());
    }

    private static final Map<Long, com.garlevio.dsapi.v1.type.DsApiUserOverview> userOverviews = new java.util.HashMap<>();

    /** Keeps the members of a list (likes, shares) for getUserOverview and returns their ids in order. */
    public static synchronized List<Long> extractUserIds(List<com.garlevio.dsapi.v1.type.DsApiUserOverview> users) {
        List<Long> ids = new java.util.ArrayList<>();
        if (users != null) {
            for (com.garlevio.dsapi.v1.type.DsApiUserOverview user : users) {
                userOverviews.put(user.userId, user);
                ids.add(user.userId);
            }
        }
        return ids;
    }

    public static synchronized com.garlevio.dsapi.v1.type.DsApiUserOverview getUserOverview(Long userId) {
        return userOverviews.get(userId);
    }

    /** The stored comments of the post under the parent (0 = top level), newest first. */
    public static synchronized List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> getComments(String postId, long parentCommentId) {
        return commentList(postId, parentCommentId);
    }

    public static synchronized CommentsObservable getCommentsObservable(String postId, long parentCommentId) {
        return commentObservables.computeIfAbsent(commentsKey(postId, parentCommentId), k -> new CommentsObservable());
    }

    public static synchronized DiscussionObservable getDiscussionObservable(String postId) {
        return discussionObservables.computeIfAbsent(postId, k -> new DiscussionObservable());
    }

    /** The cursors of the last page stored (empty before any). */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiCursors getCursors(String postId, long parentCommentId) {
        com.garlevio.dsapi.v1.type.DsApiCursors cursors = commentCursors.get(commentsKey(postId, parentCommentId));
        return cursors != null ? cursors : new com.garlevio.dsapi.v1.type.DsApiCursors();
    }

    /** A first page is being loaded: the discussion's listeners hear it. */
    public static void loadComments(String postId, long parentCommentId) {
        for (PostListener listener : getDiscussionObservable(postId).snapshot()) {
            listener.onLoadingStarted();
        }
    }

    /** A first page: it replaces what was stored. */
    public static void setComments(String postId, long parentCommentId, com.garlevio.dsapi.v1.type.DsApiDiscussionComments page, com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        synchronized (PostRepository.class) {
            List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list = commentList(postId, parentCommentId);
            list.clear();
            if (page != null && page.comments != null) {
                list.addAll(page.comments);
            }
            commentCursors.put(commentsKey(postId, parentCommentId), cursors);
        }
        for (CommentsObserver observer : getCommentsObservable(postId, parentCommentId).snapshot()) {
            observer.onCommentsChanged();
            observer.clearMessage();
        }
        discussionChanged(postId);
    }

    /** An older page: added after the stored comments. */
    public static void appendComments(String postId, long parentCommentId, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> page, com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        int start;
        List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> added;
        synchronized (PostRepository.class) {
            List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list = commentList(postId, parentCommentId);
            start = list.size();
            added = newComments(list, page);
            list.addAll(added);
            commentCursors.put(commentsKey(postId, parentCommentId), cursors);
        }
        pageLoaded(postId, parentCommentId, start, added);
    }

    /** A newer page: added before the stored comments. */
    public static void prependComments(String postId, long parentCommentId, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> page, com.garlevio.dsapi.v1.type.DsApiCursors cursors) {
        List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> added;
        synchronized (PostRepository.class) {
            List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list = commentList(postId, parentCommentId);
            added = newComments(list, page);
            list.addAll(0, added);
        }
        pageLoaded(postId, parentCommentId, 0, added);
    }

    private static List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> newComments(List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> page) {
        List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> added = new java.util.ArrayList<>();
        if (page != null) {
            for (com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment : page) {
                if (indexOf(list, comment.commentId) < 0) {
                    added.add(comment);
                }
            }
        }
        return added;
    }

    private static void pageLoaded(String postId, long parentCommentId, int start, List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> added) {
        for (CommentsObserver observer : getCommentsObservable(postId, parentCommentId).snapshot()) {
            observer.onCommentsLoaded(postId, parentCommentId, start, added);
            observer.clearMessage();
        }
        discussionChanged(postId);
    }

    private static void discussionChanged(String postId) {
        for (PostListener listener : getDiscussionObservable(postId).snapshot()) {
            listener.onLoadingFinished();
            listener.onDiscussionUpdated();
        }
    }

    private static int indexOf(List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list, long commentId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).commentId == commentId) {
                return i;
            }
        }
        return -1;
    }

    /** The stored comment with this id under the parent, or null. */
    public static synchronized com.garlevio.dsapi.v1.type.DsApiDiscussionComment findComment(String postId, long parentCommentId, long commentId) {
        List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list = commentList(postId, parentCommentId);
        int i = indexOf(list, commentId);
        return i < 0 ? null : list.get(i);
    }

    /**
     * A new comment: kept aside when pending (takePendingComment hands it out later), else added as
     * the newest of its list; the parent's reply count and the post's comment count follow.
     */
    public static void saveComment(String postId, long parentCommentId, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, boolean pending) {
        if (comment == null) {
            return;
        }
        if (pending) {
            synchronized (PostRepository.class) {
                pendingComments.put(commentsKey(postId, parentCommentId) + "/" + comment.commentId, comment);
            }
            return;
        }
        synchronized (PostRepository.class) {
            List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list = commentList(postId, parentCommentId);
            if (indexOf(list, comment.commentId) >= 0) {
                return;
            }
            list.add(0, comment);
        }
        for (CommentsObserver observer : getCommentsObservable(postId, parentCommentId).snapshot()) {
            observer.onCommentAdded(comment, 0);
            observer.scrollToComment(comment, 0);
            observer.onCommentDeleted(comment, 0, comment.commentText);
        }
        if (parentCommentId > 0) {
            com.garlevio.dsapi.v1.type.DsApiDiscussionComment parent = findParent(postId, parentCommentId);
            if (parent != null) {
                parent.numberOfReplies++;
                commentChanged(postId, parent, "ADDED_REPLY");
            }
        }
        changeCommentCount(postId, 1);
    }

    private static com.garlevio.dsapi.v1.type.DsApiDiscussionComment findParent(String postId, long commentId) {
        return findComment(postId, 0, commentId);
    }

    private static void changeCommentCount(String postId, int delta) {
        com.garlevio.dsapi.v1.type.DsApiPost post;
        BroadcastObserver observer;
        synchronized (PostRepository.class) {
            post = postCache.get(postId);
            if (post == null) {
                return;
            }
            if (post.statistics == null) {
                post.statistics = new com.garlevio.dsapi.v1.type.DsApiPostStatistics();
            }
            post.statistics.commentCount = Math.max(0, post.statistics.commentCount + delta);
            observer = postObservers.get(postId);
        }
        if (observer != null) {
            for (PostObserver o : observer.snapshot()) {
                o.onPostUpdated(post, 2);
            }
        }
    }

    /** Tells the observers of the comment's list that it changed (payload as the adapter reads it). */
    private static void commentChanged(String postId, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment, String payload) {
        int position;
        synchronized (PostRepository.class) {
            position = indexOf(commentList(postId, comment.parentCommentId), comment.commentId);
        }
        if (position < 0) {
            return;
        }
        for (CommentsObserver observer : getCommentsObservable(postId, comment.parentCommentId).snapshot()) {
            observer.onCommentUpdated(comment, position, payload);
        }
    }

    /** An edited (or reloaded) comment replaces the stored one with its id. */
    public static void updateComment(String postId, com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment) {
        if (comment == null) {
            return;
        }
        synchronized (PostRepository.class) {
            List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> list = commentList(postId, comment.parentCommentId);
            int i = indexOf(list, comment.commentId);
            if (i < 0) {
                return;
            }
            list.set(i, comment);
        }
        commentChanged(postId, comment, null);
        for (CommentsObserver observer : getCommentsObservable(postId, comment.parentCommentId).snapshot()) {
            observer.onCommentDeleted(comment, indexOf(getComments(postId, comment.parentCommentId), comment.commentId), comment.commentText);
        }
        if (comment.getVisibilityStatus() == com.garlevio.dsapi.v1.type.DsApiEnums.CommentVisibilityStatus.MemberDeleted) {
            for (CommentsObserver observer : getCommentsObservable(postId, comment.commentId).snapshot()) {
                observer.onParentCommentRemoved(comment, 0);
            }
        }
    }

    /** The member's like of a stored comment changed: its flag and count follow. */
    public static void setCommentLiked(String postId, long parentCommentId, long commentId, boolean liked) {
        com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment = findComment(postId, parentCommentId, commentId);
        if (comment == null || comment.isLikedByUser == liked) {
            return;
        }
        comment.isLikedByUser = liked;
        comment.numberOfLikes = Math.max(0, comment.numberOfLikes + (liked ? 1 : -1));
        commentChanged(postId, comment, "LIKE");
    }

    /** Hands out (and forgets) a pending comment as (position to add it at, comment), or null. */
    public static synchronized androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment> takePendingComment(String postId, long parentCommentId, Long commentId) {
        com.garlevio.dsapi.v1.type.DsApiDiscussionComment comment = pendingComments.remove(commentsKey(postId, parentCommentId) + "/" + commentId);
        return comment == null ? null : androidx.core.util.Pair.create(0, comment);
    }

    /** Adds a pending comment taken with takePendingComment (null: nothing to do). */
    public static void applyPendingChange(androidx.core.util.Pair<Integer, com.garlevio.dsapi.v1.type.DsApiDiscussionComment> pending) {
        if (pending != null) {
            saveComment(pending.second.postId, pending.second.parentCommentId, pending.second, false);
        }
    }

    /** A comment request ended: on failure the observers of the list hear it; the discussion is no longer loading. */
    public static void reportCommentStatus(int queueId, String postId, long parentCommentId, com.garlevio.dsapi.v1.DsApiResponse<?> response) {
        if (app.net.ResponseUtils.isSuccessful(response)) {
            return;
        }
        for (CommentsObserver observer : getCommentsObservable(postId, parentCommentId).snapshot()) {
            observer.onApiError(response, queueId);
        }
        for (PostListener listener : getDiscussionObservable(postId).snapshot()) {
            listener.onLoadingFinished();
        }
    }
}
