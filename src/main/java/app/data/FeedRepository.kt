package app.data

import android.content.Context
import android.os.Bundle
import app.ui.PostRepository
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.dsapi.v1.type.DsApiPost

/**
 * The feed's view of the post cache: finds a loaded post and opens it.
 */
class FeedRepository private constructor() {
    companion object {
        private val instance = FeedRepository()

        @JvmStatic
        fun getInstance(): FeedRepository = instance
    }

    fun getPost(postId: String): DsApiPost? = PostRepository.getPost(postId)

    /** Opens the post screen for the post at this position of the feed. */
    fun openPost(context: Context, post: DsApiPost?, index: Int, priority: String) {
        val postId = post?.postId ?: return
        val extras = Bundle()
        extras.putString("com.garlevio.android.voicestorm.PostId", postId)
        extras.putInt("com.garlevio.android.voicestorm.PostIndex", index)
        extras.putString("com.garlevio.android.voicestorm.Priority", priority)
        ActivityNavigator.start(context, ActivityNavigator.Destination.ViewPostFull, extras)
    }
}
