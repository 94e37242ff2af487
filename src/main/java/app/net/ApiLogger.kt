package app.net

import android.util.Log
import com.garlevio.dsapi.v1.DsApiResponse
import com.google.gson.Gson
import modules.HttpApiClientModule

/**
 * Shared helpers for API responses and their JSON.
 */
object ApiLogger {
    private val sharedGson: Gson by lazy { HttpApiClientModule.provide() }

    @JvmStatic
    fun getGson(): Gson = sharedGson

    /** "Reported by: <email>" for a member known only by e-mail; empty without one. */
    @JvmStatic
    fun getUserLabel(context: android.content.Context?, email: String?): String =
        if (context == null || email.isNullOrEmpty()) "" else context.getString(com.garlevio.enterprise.iamvz.R.string.rpe_body_user_display, email)

    @JvmStatic
    fun hasError(response: DsApiResponse<*>?): Boolean = !ResponseUtils.isSuccessful(response)

    @JvmStatic
    fun isSuccess(response: DsApiResponse<*>?): Boolean = ResponseUtils.isSuccessful(response)

    @JvmStatic
    fun isSuccessful(response: DsApiResponse<*>?): Boolean = ResponseUtils.isSuccessful(response)

    /** A date as the API writes it (ISO 8601, as DsDates.format), or null when absent or unreadable. */
    @JvmStatic
    fun parseDate(text: String?): java.util.Date? = if (text.isNullOrEmpty()) null else try {
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", java.util.Locale.US).parse(text)
    } catch (e: java.text.ParseException) {
        null
    }

    /** Logs the outcome of a request and gives back its response. */
    @JvmStatic
    fun <T> execute(tag: String, method: String, response: DsApiResponse<T>): DsApiResponse<T> {
        logResponse(tag, method, response)
        return response
    }

    /** Writes the outcome of a request to the log. */
    @JvmStatic
    fun logResponse(tag: String, method: String, response: DsApiResponse<*>?) {
        Log.d(tag, "$method: " + if (ResponseUtils.isSuccessful(response)) "ok" else "failed: ${response?.error} ${response?.exception}")
    }

    /** A comment that stands as a row of its own in a post's list: it has an id and no parent. */
    @JvmStatic
    fun isValid(comment: com.garlevio.dsapi.v1.type.DsApiDiscussionComment?): Boolean =
        comment != null && comment.commentId > 0 && isTopLevelComment(comment)

    /** A comment on the post itself, not a reply (parent id 0). */
    @JvmStatic
    fun isTopLevelComment(comment: com.garlevio.dsapi.v1.type.DsApiDiscussionComment?): Boolean =
        comment != null && comment.parentCommentId <= 0

    /** The name a comment's or message's author is shown with ("" when unknown). */
    @JvmStatic
    fun getCreatorDisplayName(context: android.content.Context?, creator: com.garlevio.dsapi.v1.type.DsApiUserOverview?): String =
        creator?.displayName ?: ""

    /** Logs the outcome like logResponse and hands the response back. */
    @JvmStatic
    fun <T> log(tag: String, method: String, response: DsApiResponse<T>?): DsApiResponse<T>? {
        logResponse(tag, method, response)
        return response
    }

    /** The smallest rendition at least [width] wide, else the widest one; null when there is none. */
    @JvmStatic
    fun selectImage(images: Map<String, com.garlevio.dsapi.v1.type.DsApiImageInfo>?, width: Int): com.garlevio.dsapi.v1.type.DsApiImageInfo? {
        val all = images?.values?.filter { !it.url.isNullOrEmpty() } ?: return null
        return all.filter { it.width >= width }.minByOrNull { it.width } ?: all.maxByOrNull { it.width }
    }

    /** The post's image rendition for this width (selectImage of its images), else its first gallery image. */
    @JvmStatic
    fun selectImage(post: com.garlevio.dsapi.v1.type.DsApiPost?, width: Int): com.garlevio.dsapi.v1.type.DsApiImageInfo? =
        post?.let { selectImage(it.images, width) ?: it.imageGallery?.firstOrNull { image -> !image.url.isNullOrEmpty() } }

    /** Gallery images scaled (aspect kept) to fit maxWidth x maxHeight; copies, the list's order. */
    @JvmStatic
    fun selectGalleryImages(images: List<com.garlevio.dsapi.v1.type.DsApiImageInfo>?, maxWidth: Int, maxHeight: Int): List<com.garlevio.dsapi.v1.type.DsApiImageInfo> =
        images.orEmpty().filter { !it.url.isNullOrEmpty() }.map { image ->
            if (image.width <= 0 || image.height <= 0) image.copy()
            else {
                val scale = minOf(maxWidth.toFloat() / image.width, maxHeight.toFloat() / image.height)
                image.copy(width = Math.round(image.width * scale), height = Math.round(image.height * scale))
            }
        }

    /** The name a conversation shows for a participant: the display name, or "" when it has none. */
    @JvmStatic
    fun getParticipantDisplayName(context: android.content.Context?, participant: com.garlevio.dsapi.v1.type.DsApiConversationParticipant?): String =
        participant?.displayName?.trim().orEmpty()

    /** A member's name as lists show it: the display name, else first and last name, else the handle; "" for none. */
    @JvmStatic
    fun formatUserName(context: android.content.Context?, user: com.garlevio.dsapi.v1.type.DsApiUser?): String {
        if (user == null) return ""
        user.displayName?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        val full = listOfNotNull(user.firstName, user.lastName).joinToString(" ").trim()
        return if (full.isNotEmpty()) full else user.handle.orEmpty()
    }

    /** A member as others see them: the display name ("" when unknown). */
    /** The line under a member's name in member lists: marks a member who is no longer active. */
    @JvmStatic
    fun userSubtitle(context: android.content.Context?, user: com.garlevio.dsapi.v1.type.DsApiUserOverview?): String? =
        if (context != null && user != null && !user.isActive) context.getString(com.garlevio.enterprise.iamvz.R.string.user_inactive) else null

    @JvmStatic
    fun formatUserName(context: android.content.Context?, user: com.garlevio.dsapi.v1.type.DsApiUserOverview?): String =
        user?.displayName?.trim().orEmpty()

    /** A name as written in a mention: trimmed ("" when there is none). */
    @JvmStatic
    fun formatUserName(context: android.content.Context?, name: String?): String = name?.trim().orEmpty()

    /** Details for a log entry from alternating keys and values; a null value is written as "null". */
    @JvmStatic
    fun createParams(vararg keysAndValues: Any?): HashMap<String, String> {
        val params = HashMap<String, String>()
        for (i in 0 until keysAndValues.size - 1 step 2) {
            params[keysAndValues[i].toString()] = keysAndValues[i + 1].toString()
        }
        return params
    }
}
