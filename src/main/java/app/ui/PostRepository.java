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
    }
}
