package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.net.URISyntaxException;

/** Intents to share, mail and open links with other apps. */
public final class IntentUtils {
    private static final String TAG = "IntentUtils";

    private IntentUtils() {
    }

    /** A chooser for target; initial intents put on target are offered first. */
    public static Intent createChooser(Intent target, @Nullable CharSequence title) {
        Intent chooser = Intent.createChooser(target, title);
        Parcelable[] initial = target.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        if (initial != null) {
            target.removeExtra(Intent.EXTRA_INITIAL_INTENTS);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initial);
        }
        return chooser;
    }

    /**
     * Shares subject and message as text; with nativeSharing off they go into an e-mail instead.
     * withChooser wraps the intent in a chooser; initialIntents are offered first in the chooser.
     */
    public static Intent createShareIntent(Context context, @Nullable String subject, @Nullable String message,
                                           boolean withChooser, boolean nativeSharing, Intent... initialIntents) {
        Intent intent;
        if (nativeSharing) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            if (initialIntents != null && initialIntents.length > 0) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
            }
        } else {
            intent = createEmailIntent(context, subject, message, null, null);
        }
        return withChooser ? createChooser(intent, subject) : intent;
    }

    /** An e-mail with the link as its body. */
    public static Intent createLinkEmailIntent(Context context, @Nullable String url) {
        return createEmailIntent(context, null, url, null, null);
    }

    /** An e-mail to recipients with subject, body and an optional attachment. */
    public static Intent createEmailIntent(Context context, @Nullable String subject, @Nullable CharSequence body,
                                           @Nullable String[] recipients, @Nullable Uri attachment) {
        Intent intent;
        if (attachment != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        }
        if (recipients != null) intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        return toEmailClient(intent);
    }

    /** Hands the e-mail to the client the device's administrator named (DSEmailClientPackageName), when one is set. */
    private static Intent toEmailClient(Intent intent) {
        String client = app.config.AppConfig.getPackageName();
        if (!TextUtils.isEmpty(client)) intent.setPackage(client);
        return intent;
    }

    /** Shares an image. */
    public static Intent createImageIntent(Context context, Uri image) {
        return new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, image)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** A mail intent for a mailto: link. */
    public static Intent mailtoIntent(Context context, String mailto) {
        return toEmailClient(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)));
    }

    /** Whether url is for another app (tel:, mailto:, market:, intent: ...) rather than a web page. */
    public static boolean isExternalIntent(@Nullable String url) {
        String scheme = url != null ? Uri.parse(url).getScheme() : null;
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /** The intent that opens url: parsed from an intent: link, else a VIEW intent. */
    public static Intent createIntent(Context context, String url) {
        if (url.startsWith("intent:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                return intent;
            } catch (URISyntaxException e) {
                Log.w(TAG, "createIntent: " + url, e);
            }
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** An intent for an app that handles a non-web url, or null (web pages and unhandled links). */
    @Nullable
    public static Intent resolveIntent(Context context, @Nullable String url) {
        if (TextUtils.isEmpty(url) || !isExternalIntent(url)) return null;
        Intent intent = createIntent(context, url);
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /** The Twitter web intent that tweets text with url. */
    public static String getTweetUrl(String url, String text) {
        return "https://twitter.com/intent/tweet?url=" + encode(url) + "&text=" + encode(text);
    }

    /** The Twitter web intent for a like, reply or retweet of the post's tweet; null for a share or a post from elsewhere. */
    public static String getReactionUrl(DsApiPost post, DsApiEnums.ProviderReactionTypeEnum reaction) {
        if (post == null || reaction == null || !com.garlevio.android.voicestorm.channel.ChannelFormatter.isTwitter(post.provider)) {
            return null;
        }
        String id = encode(post.providerPostId);
        switch (reaction) {
            case Like:
                return "https://twitter.com/intent/like?tweet_id=" + id;
            case Comment:
                return "https://twitter.com/intent/tweet?in_reply_to=" + id;
            default:
                return "https://twitter.com/intent/retweet?tweet_id=" + id;
        }
    }

    private static String encode(@Nullable String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
