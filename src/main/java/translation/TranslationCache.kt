package translation

import app.net.DsApiRequests
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Translations of posts into the member's language (POST post/{id}/translate), fetched once per post
 * and kept for the session, with whether each post currently shows its translation.
 */
object TranslationCache {
    class TranslatedPost(@JvmField val translation: DsApiPostTranslation) {
        /** Whether the post's screens show the translation (true) or the original text. */
        @JvmField
        var isTranslated = true
    }

    /** Every translatable part of a post, as an includes bit set. */
    private val ALL_ITEMS = (1 shl DsApiEnums.TranslationItemEnum.values().size) - 1
    private val entries = ConcurrentHashMap<String, TranslatedPost>()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "translation").apply { isDaemon = true } }

    @JvmStatic
    fun get(postId: String?): TranslatedPost? = postId?.let { entries[it] }

    /** The translation a post shows now, or null when it shows its original text. */
    @JvmStatic
    fun shown(post: DsApiPost?): DsApiPostTranslation? = get(post?.postId)?.takeIf { it.isTranslated }?.translation

    /**
     * Calls back with the post's translation (null on failure), from the cache or fetched on a
     * background thread; a newly fetched translation is shown at once.
     */
    @JvmStatic
    fun translate(post: DsApiPost?, callback: (DsApiPostTranslation?) -> Unit) {
        val postId = post?.postId ?: return callback(null)
        entries[postId]?.let { return callback(it.translation) }
        executor.execute {
            val translation = try {
                DsApiRequests.getPostTranslation(postId, ALL_ITEMS).result
            } catch (e: Exception) {
                null
            }
            if (translation != null) entries[postId] = TranslatedPost(translation)
            callback(translation)
        }
    }

    @JvmStatic
    fun clear() = entries.clear()
}
