/*
 * Extends ExoPlayer's SimpleExoPlayer so screens can share one player per media address and
 * control its subtitle track. obtain either returns the player cached for the stream address or
 * builds a new one. A new player gets an adaptive track selector, an HTTP source that sends the
 * given cookies, and an HLS or progressive media source chosen from the MIME type; release drops
 * it from the cache. The text-track methods turn renderer types into renderer positions through a
 * cached index map, read the available languages from the current mapped track info, and change
 * the track selector's parameters.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import app.util.Utilities;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

public class TrackPlayer extends SimpleExoPlayer {
    /**
     * This is the same selector given to the player builder, and every text-track query and change
     * goes through it.
     */
    private DefaultTrackSelector trackSelector;
    private int[] rendererIndexMap;
    /**
     * isListenerRegistered searches this stack from the top.
     */
    private Stack<Player.EventListener> renderHistory;

    protected TrackPlayer(
            SimpleExoPlayer.Builder playerBuilder, DefaultTrackSelector trackSelector) {
        super(playerBuilder);
        this.trackSelector = trackSelector;
        initRenderHistory();
    }

    private static void applyPreferredTextLanguage(
            @NonNull Context context,
            @NonNull DefaultTrackSelector trackSelector,
            String preferredLanguage) {
        // A null or empty language leaves the selector untouched; otherwise its current parameters
        // are rebuilt with only the preferred text language changed.
        if (!TextUtils.isEmpty(preferredLanguage)) {
            DefaultTrackSelector.ParametersBuilder parametersBuilder
                    = trackSelector.buildUponParameters();
            parametersBuilder.setPreferredTextLanguage(preferredLanguage);
            trackSelector.setParameters(parametersBuilder.build());
        }
    }

    @NonNull
    private static DataSource.Factory
    createDataSourceFactory(Context context,
            Map<String, String> cookieParams) {

        String userAgent = Util.getUserAgent(context, "VoiceStorm");
        String joinedCookieParams = null;
        HttpDataSource.BaseFactory httpDataSourceFactory
                = new HttpDataSourceFactory(userAgent);
        if (cookieParams != null && !cookieParams.isEmpty()) {
            // Entries are joined by their toString, which for the standard maps is key=value, so
            // {a=1, b=2} gives a=1;b=2 in the map's iteration order. That string is then sent as
            // the Cookie header on each HTTP request from this factory.
            joinedCookieParams = TextUtils.join(";", cookieParams.entrySet());
            httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", joinedCookieParams);
        }
        // DefaultDataSourceFactory uses the HTTP factory for network addresses and its own sources
        // for local ones such as files, with no transfer listener.
        return new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
    }

    @NonNull
    private static com.google.android.exoplayer2.source.hls.HlsExtractorFactory createHlsExtractorFactory() {
        // Every HLS segment extractor is made through extractHlsMedia.
        return (uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders,
                allocator) ->
                extractHlsMedia(uri, format, muxedCaptionFormats, timestampAdjuster,
                        responseHeaders, allocator);
    }

    @NonNull
    private static MediaSource createMediaSource(@NonNull Context context,
            @NonNull Uri streamUri,
            @Nullable String mimeType, @Nullable Map<String, String> cookieParams) {
        DataSource.Factory dataSourceFactory
                = createDataSourceFactory(context, cookieParams);
        // Only the exact string application/x-mpegURL selects HLS. Null, other spellings such as
        // application/vnd.apple.mpegurl, and every other type go to the progressive source.
        SourceType type = "application/x-mpegURL".equals(mimeType)
                ? SourceType.Hls
                : SourceType.Extractors;
        com.google.android.exoplayer2.source.BaseMediaSource mediaSource
                = null;
        switch (type) {
            case Hls: {
                com.google.android.exoplayer2.source.hls.HlsExtractorFactory hLSExtractorFactory
                        = createHlsExtractorFactory();
                mediaSource = new HlsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory(dataSourceFactory))
                        .setExtractorFactory(hLSExtractorFactory)
                        .createMediaSource(streamUri);
            }
            break;

            case Extractors:
            default: {
                mediaSource =
                        new ProgressiveMediaSource
                                .Factory(dataSourceFactory)
                                .createMediaSource(streamUri);
            }
            break;
        }
        return mediaSource;
    }

    @NonNull
    private static DefaultTrackSelector
    createTrackSelector(@NonNull Context context, @Nullable String preferredLanguage) {
        // Adaptive selection lets the selector switch between variant bitrates; the preferred text
        // language is applied once, at creation.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory
                trackSelectionFactory
                = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector
                = new DefaultTrackSelector(context, trackSelectionFactory);

        applyPreferredTextLanguage(context, trackSelector, preferredLanguage);

        return trackSelector;
    }

    // Reuses the cached player for the same media, otherwise builds and caches a new one
    public static TrackPlayer obtain(
            @NonNull Context context,
            @NonNull Uri streamUri,
            @Nullable String mimeType,
            @Nullable Map<String, String> cookieParams,
            @Nullable String preferredLanguage)
    {
        MediaSourceCache.CachedMediaSource entry;

        // A cached player is reused as is: playback resumes through setPlayWhenReady(true), and
        // the MIME type, cookies and language passed in this call are ignored. The lookup uses
        // cacheKey, so addresses that differ only in their query string share a player.
        if (MediaSourceCache.isCached(streamUri)) {
            entry = MediaSourceCache.getEntry(streamUri);
            entry.player.setPlayWhenReady(true);
        } else {
            DefaultTrackSelector trackSelector = createTrackSelector(context, preferredLanguage);
            com.google.android.exoplayer2.util.Clock clock = com.google.android.exoplayer2.util.Clock.DEFAULT;

            // The player is bound to the main looper, so it has to be called from the main thread.
            SimpleExoPlayer.Builder playerBuilder
                    = new SimpleExoPlayer.Builder(context, new com.google.android.exoplayer2.DefaultRenderersFactory(context))
                    .setTrackSelector(trackSelector)
                    .setLoadControl(new com.google.android.exoplayer2.DefaultLoadControl())
                    .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
                    .setAnalyticsCollector(new AnalyticsCollector(clock))
                    .setLooper(Looper.getMainLooper())
                    .setClock(clock);
            SimpleExoPlayer player
                    = new TrackPlayer(playerBuilder, trackSelector);

            // The media source is attached, but the player is not prepared in this method.
            player.setMediaSource(createMediaSource(context, streamUri,
                    mimeType, cookieParams));

            entry = MediaSourceCache.put(streamUri, player);
        }

        // The cast holds because every cache entry is made by put in this method, with a
        // TrackPlayer.
        return (TrackPlayer) entry.player;
    }


    private void initRenderHistory() {
        renderHistory = new Stack<>();
    }

    private static com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor extractHlsMedia(
            Uri uri,
            Format format,
            List muxedCaptionFormats,
            TimestampAdjuster timestampAdjuster, Map responseHeaders,
            ExtractorInput allocator)
            throws IOException {
        // The caption formats passed in are replaced with an empty list before delegating, so the
        // default factory is told of no muxed caption formats.
        List<Format> captionFormats = Collections.emptyList();
        return com.google.android.exoplayer2.source.hls.HlsExtractorFactory.DEFAULT
                .createExtractor(uri, format, captionFormats, timestampAdjuster, responseHeaders, allocator);
    }

    public static void release(TrackPlayer player) {
        // Drops only the cache entry holding this exact instance, and the next obtain for its
        // address builds a new player; release() is not called on the player here.
        MediaSourceCache.remove(player);
    }

    public void setPreferredTextLanguage(@NonNull Context context,
            String preferredLanguage) {
        if (trackSelector != null) {
            applyPreferredTextLanguage(context, trackSelector, preferredLanguage);
        }
    }

    public void setTextTrackEnabled(boolean enabled) {
        // Disables or re-enables the renderer found for track type 3, which ExoPlayer uses for
        // text, by rebuilding the selector parameters.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setRendererDisabled(getRendererIndex(3), !enabled));
    }

    public int getRendererIndex(int exoPlayerRendererIndex) {
        // Types outside 0 to 5 give -1, and so do types that no renderer reported, since the map
        // starts filled with -1.
        return exoPlayerRendererIndex >= 0 && exoPlayerRendererIndex <= 5
                ? buildRendererIndexMap()[exoPlayerRendererIndex] : -1;
    }

    @NonNull
    public TrackGroupArray getTrackGroups(int exoPlayerRendererIndex) {
        int rendererIndex = getRendererIndex(exoPlayerRendererIndex);
        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
                mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Before the player has mapped any tracks there is no mapped info, so an empty group array
        // is returned.
        return mappedTrackInfo == null ? new TrackGroupArray()
                : mappedTrackInfo.getTrackGroups(rendererIndex);
    }

    @NonNull
    public int[] buildRendererIndexMap() {
        // Built once and cached, so later changes are not picked up. Slot k holds the last
        // position i whose getRendererType(i) returned k. Example: getRendererType returning 1, 2, 3 for i = 0..2 gives {-1,
        // 0, 1, 2, -1, -1}.
        if (rendererIndexMap == null) {
            int retVal = getRendererCount();
            rendererIndexMap = new int[6];
            Arrays.fill(rendererIndexMap, -1);
            for (int i = 0; i < retVal; ++i) {
                int rendererRetVal = getRendererType(i);
                if (rendererRetVal >= 0 && rendererRetVal <= 5) {
                    rendererIndexMap[rendererRetVal] = i;
                }
            }
        }

        return rendererIndexMap;
    }

    @NonNull
    public TextTrackLanguages getTextTrackLanguages() {
        TextTrackLanguages textTrackLanguages = new TextTrackLanguages();

        String preferredLanguage = null;
        // The preferred language is only marked as selected while the text renderer is not
        // disabled; otherwise selectedTextTrackLanguage stays 0, meaning Off.
        if (isSelectionEmpty()) {
            List<String> preferredLanguages = trackSelector.getParameters()
                    .preferredTextLanguages;
            preferredLanguage = preferredLanguages.isEmpty() ? null : preferredLanguages.get(0);
        }

        TrackGroupArray groupArray = getTrackGroups(3);
        TrackGroup group;
        int groupIndex = 0;
        while (groupIndex < groupArray.length) {
            group = groupArray.get(groupIndex);
            for (int inGroupIndex = 0; inGroupIndex < group.length; ++inGroupIndex) {
                Format format = group.getFormat(inGroupIndex);
                if (!TextUtils.isEmpty(format.language)) {
                    // The recorded index is the list size before the add, which is the new entry's
                    // index because Off holds 0. E.g. languages en and fr with fr preferred give
                    // [Off, en, fr] and 2. Formats without a language are skipped, and when
                    // several match, the last one wins.
                    if (format.language.equals(preferredLanguage)) {
                        textTrackLanguages.selectedTextTrackLanguage
                                = textTrackLanguages.textTrackLanguages.size();
                    }
                    textTrackLanguages.textTrackLanguages.add(format.language);
                }
            }
            ++groupIndex;
        }

        return textTrackLanguages;
    }

    public boolean isTextTrackEnabled() {
        int rendererState = 0;

        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
                mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Without mapped info the result is false, and a value above 3 throws. A true result only
        // says that playable text tracks exist, not that the text renderer is enabled.
        if (mappedTrackInfo != null) {
            rendererState = mappedTrackInfo.getTypeSupport(3);
            // 0 to 2 are treated as no tracks, 3 means playable tracks
            switch (rendererState) {
                case 1:
                case 0:
                case 2:
                    rendererState = 0;
                    break;

                case 3:
                    break;

                default:
                    throw new IllegalStateException("Unexpected value: " + rendererState);
            }
        }
        return rendererState
                == 3;
    }

    public boolean isSelectionEmpty() {
        // Returns true when the text renderer is not disabled in the current parameters.
        return !trackSelector.getParameters()
                .getRendererDisabled(getRendererIndex(3));
    }

    public boolean isListenerRegistered(Player.EventListener listener) {
        Player.EventListener registered;
        int count = renderHistory.size();

        // Walks from the newest entry down and decides on the first entry of the listener's class.
        // The result is true only if that entry is the same instance, so an older registration of
        // this instance under a newer one of the same class gives false.
        for (int i = count - 1; i > -1; --i) {
            registered = renderHistory.get(i);

            if (registered.getClass().equals(listener.getClass())) {
                return registered == listener;
            }
        }

        return false;
    }

    public static class TextTrackLanguages {
        // index 0 is always the "Off" option
        public List<String> textTrackLanguages = Utilities
                .asNonNullList(new String[]{"Off"});
        /**
         * This is the position of the current language in textTrackLanguages; 0 selects Off.
         */
        public int selectedTextTrackLanguage = 0;

        @Override
        public String toString() {
            return "TextTrackLanguages{" +
                    "textTrackLanguages=" + textTrackLanguages +
                    ", selectedTextTrackLanguage=" + selectedTextTrackLanguage +
                    '}';
        }
    }

    public enum SourceType {
        Hls, Extractors
    }

    private static class HttpDataSourceFactory
            extends HttpDataSource.BaseFactory {
        private String userAgent;

        public HttpDataSourceFactory(String ua) {
            userAgent = ua;
        }

        @Override
        protected DefaultHttpDataSource
        createDataSourceInternal(HttpDataSource.RequestProperties listener) {
            // Sets 8000 ms connect and read timeouts and allows cross-protocol redirects. The
            // factory's default request properties, including any Cookie, go on each request.
            return new DefaultHttpDataSource(userAgent,
                    8000,
                    8000,
                    true,
                    listener);
        }
    }

    private static class MediaSourceCache {
        /**
         * The map is static, so cached players outlive any screen and stay until release removes
         * them; keys come from cacheKey.
         */
        private static Map<String, CachedMediaSource> sources
                = new HashMap<>();

        public static boolean isCached(final Uri mediaUri) {
            return sources.containsKey(cacheKey(mediaUri));
        }

        public static CachedMediaSource getEntry(final Uri mediaUri) {
            return sources.get(cacheKey(mediaUri));
        }

        // The query string is dropped; for the image proxy the wrapped "u" URL is used instead
        static String cacheKey(final Uri mediaUri) {
            String mediaUriString;
            if (mediaUri.getPath().equals("/imgproxy")) {
                mediaUriString = mediaUri.getQueryParameter("u");
                if (TextUtils.isEmpty(mediaUriString)) {
                    mediaUriString = mediaUri.toString();
                } else {
                    int questionMarkIndex = mediaUriString.indexOf('?');
                    if (questionMarkIndex > 0) {
                        mediaUriString = mediaUriString
                                .substring(0, questionMarkIndex);
                    }
                }
            } else {
                mediaUriString = mediaUri.toString();
                int questionMarkIndex = mediaUriString.indexOf('?');
                if (questionMarkIndex > 0) {
                    mediaUriString = mediaUriString.substring(0, questionMarkIndex);
                }
            }
            return mediaUriString;
        }

        public static CachedMediaSource put(final Uri mediaUri, final SimpleExoPlayer player) {
            CachedMediaSource item = new CachedMediaSource(mediaUri, player);
            // An entry already stored under the same key is replaced, and its player is no longer
            // reachable through the cache.
            sources.put(cacheKey(mediaUri), item);
            return item;
        }

        public static void remove(SimpleExoPlayer player) {
            final Iterator<CachedMediaSource> iterator = sources.values().iterator();
            while (iterator.hasNext()) {
                // Players are compared by identity, and only the first matching entry is removed.
                if (player == iterator.next().player) {
                    iterator.remove();
                    break;
                }
            }
        }

        private static class CachedMediaSource {
            Player player;

            CachedMediaSource(final Uri mediaUri, final SimpleExoPlayer player) {
                this.player = player;
            }
        }
    }
}
