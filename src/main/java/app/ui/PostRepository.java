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

    public static synchronized void setDedicatedAreas(Map<String, Long> areas) {
        dedicatedAreas = areas;
    }

    public static synchronized Map<String, Long> getDedicatedAreas() {
        return dedicatedAreas;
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

    public static boolean isInForeground() {
        return inForeground;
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
    }
}
