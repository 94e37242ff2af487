/*
 * A translate toggle shown under a post, which switches the post between its original text and a
 * cached translation. bindPost hides the view for posts that cannot be translated and picks the
 * starting state from TranslationCache. Every state change goes through setCurrentState, which
 * stores the state and calls updateView to show the matching controls. The translated flag lives
 * on the cache entry rather than in this view, and the listener is called with the post whenever a
 * translation is shown or hidden. Translation results are posted to the main looper before the UI
 * changes, so the callback may arrive on any thread.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import com.garlevio.enterprise.iamvz.R
import app.binding.TranslateViewBinding
import translation.TranslationCache

class TranslateView : LinearLayout {
    /**
     * SeeTranslation offers to translate, OriginalTranslation offers to go back while the
     * translation is shown, and Loading and Error cover a fetch in progress or a failed one.
     */
    enum class TranslationState {
        Loading,
        Error,
        SeeTranslation,
        OriginalTranslation
    }

    private lateinit var binding: TranslateViewBinding
    private var post: DsApiPost? = null
    private var actionListener: TranslateActionListener? = null
    /**
     * initView draws this default during construction, so the "see translation" button shows
     * before any post is bound.
     */
    private var state: TranslationState = TranslationState.SeeTranslation
    
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initView(context)
    }

    private fun bindListeners() {
        binding.actionButton.setOnClickListener { v: View -> onTranslateToggled(v) }
        // Closing the error returns to the plain "see translation" button without changing the
        // cache.
        binding.closeButton.setOnClickListener { setCurrentState(TranslationState.SeeTranslation) }
        binding.setProgress(VoiceStormApp.appContext.themeColor)
    }

    interface TranslateActionListener {
        fun onTranslationReady(post: DsApiPost?)
    }

    /**
     * Error hides both the button and the progress and shows only the message container.
     */
    private fun showError() {
        binding.progressContainer.visibility = GONE
        binding.actionButton.visibility = GONE
        binding.container.visibility = VISIBLE
        binding.titleView.text = resources.getString(R.string.translation_error)
    }

    private fun showLoading() {
        binding.container.visibility = GONE
        binding.actionButton.visibility = GONE
        binding.progressContainer.visibility = VISIBLE
    }

    /**
     * With no bound post a tap does nothing. There are three cases: a cached entry that is
     * translated is switched off right away; a cached entry that is not translated is fetched
     * again with no loading state; with no entry the view shows Loading and waits for the fetch.
     */
    private fun onTranslateToggled(view: View) {
        val post = this.post ?: return
        var translatedPost = TranslationCache.get(post.postId)
        // Already showing the translation: switch back to the original text.
        if (translatedPost != null && translatedPost.isTranslated) {
            val finalTranslatedPost = translatedPost
            finalTranslatedPost.isTranslated = false
            setCurrentState(TranslationState.SeeTranslation)
            val actionListener = this.actionListener
            actionListener?.onTranslationReady(post)
            return
        }
        // Only a post without a cached entry needs to show the loading state.
        if (translatedPost == null) {
            setCurrentState(TranslationState.Loading)
        }
        // The entry found at tap time is captured, so the callback updates that entry and not one
        // looked up later.
        val finalTranslatedPost = translatedPost
        TranslationCache.translate(post) { translation: DsApiPostTranslation? ->
            finalTranslatedPost?.isTranslated = translation != null
            // State changes touch views, so they run on the main thread even when translate calls
            // back from elsewhere.
            Handler(Looper.getMainLooper()).post {
                if (translation == null) {
                    setCurrentState(TranslationState.Error)
                } else {
                    setCurrentState(TranslationState.OriginalTranslation)
                    // actionListener is read when the callback runs, so a listener set by a later
                    // bindPost gets this notice.
                    actionListener?.onTranslationReady(post)
                }
            }
        }
    }

    private fun showOriginal() {
        binding.progressContainer.visibility = GONE
        binding.container.visibility = GONE
        binding.actionButton.visibility = VISIBLE
        binding.actionButton.text = resources.getString(R.string.translation_original)
    }

    private fun showSeeTranslation() {
        binding.progressContainer.visibility = GONE
        binding.container.visibility = GONE
        binding.actionButton.visibility = VISIBLE
        binding.actionButton.text = resources.getString(R.string.translation_see)
    }

    private fun initView(context: Context) {
        binding = TranslateViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
        updateView()
    }

    /**
     * The when covers all four states, so every state shows exactly one of the button, the
     * progress or the message container.
     */
    private fun updateView() {
        when (this.state) {
            TranslationState.SeeTranslation -> {
                showSeeTranslation()
            }
            TranslationState.OriginalTranslation -> {
                showOriginal()
            }
            TranslationState.Loading -> {
                showLoading()
            }
            TranslationState.Error -> {
                showError()
            }
        }
    }

    private fun setCurrentState(newState: TranslationState) {
        state = newState
        updateView()
    }

    /**
     * For example, a post whose cache entry has isTranslated true starts in OriginalTranslation
     * and shows the "original" button. A post that is not userTranslatable is hidden, yet its post
     * and listener are still stored and its state is left as it was.
     */
    fun bindPost(post: DsApiPost, actionListener: TranslateActionListener) {
        val canTranslatePost = post.userTranslatable

        setVisibility(if (canTranslatePost) VISIBLE else GONE)
        this.post = post
        this.actionListener = actionListener
        if (canTranslatePost) {
            val translatedPost = TranslationCache.get(post.postId)
            val state = if (translatedPost != null && translatedPost.isTranslated) TranslationState.OriginalTranslation else TranslationState.SeeTranslation
            setCurrentState(state)
        }
    }
}
