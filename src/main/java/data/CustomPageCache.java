package data;

import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.SessionManager;
import app.ui.PostRepository;

/**
 * The custom pages' cache: each page's built modules by page URL (stale after five minutes), the
 * posts the modules show, and the member's page preferences.
 */
public final class CustomPageCache {
    private static final long STALE_AFTER_MS = 5 * 60 * 1000L;
    private static final Map<String, Map<Long, CustomPageItemData>> pages = new HashMap<>();
    private static final Map<String, Long> savedAt = new HashMap<>();
    private static DsApiCustomPageSections lastSections;

    private CustomPageCache() {
    }

    public static void cachePosts(List<DsApiPost> posts) {
        PostRepository.cachePosts(posts);
    }

    /** The member's session token, which script runs carry. */
    public static String getSessionToken() {
        return SessionManager.getInstance().getAccessToken();
    }

    public static synchronized boolean isCached(String url) {
        return pages.containsKey(url);
    }

    public static synchronized boolean isStale(String url) {
        Long at = savedAt.get(url);
        return at == null || System.currentTimeMillis() - at > STALE_AFTER_MS;
    }

    public static synchronized Map<Long, CustomPageItemData> loadCachedSections(String url) {
        return pages.get(url);
    }

    public static synchronized void saveCustomPageItems(String url, Map<Long, CustomPageItemData> modules) {
        pages.put(url, modules);
        savedAt.put(url, System.currentTimeMillis());
    }

    /** The sections of the page loaded last. */
    public static synchronized void saveCustomPageSections(DsApiCustomPageSections sections) {
        lastSections = sections;
    }

    public static void savePreference(String key, boolean value) {
        VoiceStormApp.appContext.getSharedPreferences("custom_pages", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
