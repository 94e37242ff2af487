package app.ui

import android.net.Uri
import com.garlevio.android.voicestorm.viewpost.MediaSelection
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostMedia
import java.util.Date

/**
 * Tells which media a post carries (native video, web video such as YouTube or Vimeo, GIF) and fills
 * a [MediaSelection] with the media to show at a given width.
 */
object MediaTypeChecker {
    private const val HLS = "application/x-mpegURL"
    private val nativeExtensions = listOf(".mp4", ".m3u8", ".webm", ".mov", ".3gp")
    private val imageExtensions = listOf(".jpg", ".jpeg", ".png", ".webp", ".bmp")

    /** Video the app's own player plays: a video MIME type, HLS, or a video file URL. */
    fun isNativePlayable(media: DsApiPostMedia?): Boolean {
        if (media?.url == null) return false
        val mime = media.mimeType.orEmpty()
        if (mime.startsWith("video/", true) || mime.equals(HLS, true)) return true
        val path = Uri.parse(media.url).path.orEmpty().lowercase()
        return nativeExtensions.any { path.endsWith(it) }
    }

    /** HLS streams play in the full-screen player when the view allows no inline video. */
    fun requiresFullscreen(media: DsApiPostMedia?): Boolean = media?.mimeType.equals(HLS, true)

    private fun isGifMedia(media: DsApiPostMedia) = media.mimeType.equals("image/gif", true)

    /** A web page video that is not an image. */
    private fun isWebVideo(media: DsApiPostMedia) =
        !media.mimeType.orEmpty().startsWith("image/", true) && WebVideo.isSupported(media.url)

    private fun playable(media: DsApiPostMedia) =
        isNativePlayable(media) || isWebVideo(media) || isGifMedia(media)

    /**
     * Puts the post's first playable media (native video, web video or GIF) into [selection],
     * sized for [width], with its live-stream state; false when the post has none.
     */
    @JvmStatic
    fun selectVideo(post: DsApiPost, width: Int, selection: MediaSelection): Boolean {
        selection.isLiveStream = post.isLiveStream
        selection.isLiveStreamEnded = post.isLiveStream && post.getLiveStreamState() != DsApiEnums.LiveStreamStateEnum.Running &&
            post.eventStartDate?.after(Date()) != true
        if (width > 0) selection.maxWidth = width
        val media = post.media?.firstOrNull { playable(it) } ?: return false
        selection.media = media
        val w = if (width > 0) width else media.width
        selection.height = if (media.width > 0 && media.height > 0) w * media.height / media.width else w * 9 / 16
        if (!isNativePlayable(media)) {
            val videoId = WebVideo.getVideoId(media.url)
            val embedUrl = WebVideo.toEmbedUrl(media.url)
            selection.isYouTube = videoId != null && WebVideo.isYouTube(media.url)
            selection.isDirectUrl = embedUrl == null
            selection.embedHtml = embedUrl?.let {
                "<iframe width=\"100%\" height=\"100%\" src=\"$it\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>"
            }
        }
        return true
    }

    @JvmStatic
    fun selectMedia(post: DsApiPost, width: Int, selection: MediaSelection) = selectVideo(post, width, selection)

    @JvmStatic
    fun hasPrimaryMedia(post: DsApiPost, width: Int, selection: MediaSelection) = selectVideo(post, width, selection)

    @JvmStatic
    fun populate(post: DsApiPost, width: Int, selection: MediaSelection) = selectVideo(post, width, selection)

    @JvmStatic
    fun fillMediaSelection(post: DsApiPost, width: Int, selection: MediaSelection) = selectVideo(post, width, selection)

    @JvmStatic
    fun hasMedia(post: DsApiPost): Boolean = !post.media.isNullOrEmpty()

    @JvmStatic
    fun isVideoPost(post: DsApiPost): Boolean =
        post.getPostType() == DsApiEnums.ArticleTypeEnum.Video ||
            post.media.orEmpty().any { isNativePlayable(it) || isWebVideo(it) }

    /** Video hosted by the community (native video) cannot be shared to LinkedIn. */
    @JvmStatic
    fun isLinkedInRestricted(post: DsApiPost?): Boolean = post?.media.orEmpty().any { isNativePlayable(it) }

    @JvmStatic
    fun hasChannelRestrictions(post: DsApiPost): Boolean = isLinkedInRestricted(post)

    object Video {
        @JvmStatic
        fun isVideo(post: DsApiPost): Boolean = isVideoPost(post)
    }

    object VideoChecker {
        @JvmStatic
        fun isVideo(post: DsApiPost): Boolean = isVideoPost(post)
    }

    object GifChecker {
        @JvmStatic
        fun isGif(post: DsApiPost): Boolean = post.media.orEmpty().any { isGifMedia(it) }
    }

    object NativeVideo {
        @JvmStatic
        fun isSupported(media: DsApiPostMedia?): Boolean = isNativePlayable(media)

        /** The first natively playable media of the list. */
        @JvmStatic
        fun getMedia(media: List<DsApiPostMedia>?, width: Int): DsApiPostMedia? = media?.firstOrNull { isNativePlayable(it) }
    }

    object WebVideo {
        private val youTube = Regex("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{6,})")
        private val vimeo = Regex("vimeo\\.com/(?:video/)?(\\d+)")

        fun isYouTube(url: String?): Boolean = url != null && youTube.containsMatchIn(url)

        /** A web page video: http(s) URL that is not a file the native player plays nor an image file. */
        @JvmStatic
        fun isSupported(url: String?): Boolean =
            url != null && (url.startsWith("http://") || url.startsWith("https://")) &&
                !isNativePlayable(DsApiPostMedia(url = url)) &&
                imageExtensions.none { Uri.parse(url).path.orEmpty().lowercase().endsWith(it) }

        /** The URL of the first web video of the list. */
        @JvmStatic
        fun getUrl(media: List<DsApiPostMedia>?, width: Int): String? = media?.firstOrNull { isSupported(it.url) }?.url

        /** The YouTube or Vimeo id in a video page URL, null for other pages. */
        @JvmStatic
        fun getVideoId(url: String?): String? {
            if (url == null) return null
            return (youTube.find(url) ?: vimeo.find(url))?.groupValues?.get(1)
        }

        /** The embeddable player URL for a video page URL or a bare YouTube id; null when there is none. */
        @JvmStatic
        fun toEmbedUrl(urlOrId: String?): String? {
            if (urlOrId.isNullOrEmpty()) return null
            if (!urlOrId.contains("/")) return "https://www.youtube.com/embed/$urlOrId"
            youTube.find(urlOrId)?.let { return "https://www.youtube.com/embed/${it.groupValues[1]}" }
            vimeo.find(urlOrId)?.let { return "https://player.vimeo.com/video/${it.groupValues[1]}" }
            return null
        }
    }
}
