package util;

import android.net.Uri;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.AppConfig;
import app.ui.BundleBuilder;
import app.ui.PostRepository;

/**
 * Tells links that open a screen of the app instead of a browser: a post of the community, by its
 * permalink or by a /post/{id} (or /posts/{id}) link on the community's web host. isInternalUrl
 * remembers the screen and its extras for getTargetActivity and buildExtras.
 */
public final class InternalUrlHandler {
    private static final InternalUrlHandler INSTANCE = new InternalUrlHandler();
    private static final Pattern POST_PATH = Pattern.compile("/posts?/(\\d+)(?:/|$)");

    private ActivityNavigator.Destination target;
    private BundleBuilder extras = new BundleBuilder();

    public static InternalUrlHandler getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInternalUrl(String url) {
        target = null;
        extras = new BundleBuilder();
        if (url == null) return false;
        String postId = null;
        for (DsApiPost post : PostRepository.getPosts()) {
            if (url.equals(post.permaLink) || url.equals(post.cleanPermaLink)) postId = post.postId;
        }
        if (postId == null) {
            Uri uri = Uri.parse(url);
            String host = Uri.parse(AppConfig.getInstance().getBaseUrlForNonApiCall()).getHost();
            Matcher matcher = POST_PATH.matcher(uri.getPath() == null ? "" : uri.getPath());
            if (host != null && host.equalsIgnoreCase(uri.getHost()) && matcher.find()) postId = matcher.group(1);
        }
        if (postId == null) return false;
        target = ActivityNavigator.Destination.ViewPostFull;
        extras.putString("com.garlevio.android.voicestorm.PostId", postId);
        return true;
    }

    public synchronized ActivityNavigator.Destination getTargetActivity() {
        return target;
    }

    public synchronized BundleBuilder buildExtras() {
        return extras;
    }
}
