/*
 * Shows a survey's welcome page in a broadcast detail view and starts the question flow from its
 * call-to-action. onCreateView shows a loading message, reads the survey id and subscribes to
 * SurveyRepository's survey and error LiveData. It then tries to bind from the repository. Without
 * a stored survey, loading stays until a matching survey is emitted. When the questions activity
 * returns OK, missing required questions are highlighted and the page is rebound.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.net.ApiLogger
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView
import com.garlevio.android.voicestorm.viewpost.MediaSelection
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.garlevio.enterprise.iamvz.R
import app.binding.BroadcastDetailBinding
import app.ui.BundleBuilder
import survey.RequiredQuestionTracker
import survey.SurveyRepository

/**
 * Show information about a survey and allow the user to start answering questions.
 *
 * @see SurveyWelcomeActivity
 */
class SurveyWelcomeFragment : ProgressFragment(), BroadcastDetailView.Listener {
    private lateinit var binding: BroadcastDetailBinding
    /**
     * This refers to the SurveyRepository object itself, so the survey data and LiveData are
     * shared with anything else that uses it and are not scoped to this fragment.
     */
    private val viewModel = SurveyRepository
    private lateinit var broadcastDetailView: BroadcastDetailView
    private lateinit var surveyArticleBroadcast: ArticleBroadcast.ArticleBroadcastSurvey
    private var surveyId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BroadcastDetailBinding.inflate(inflater, container, false)
        broadcastDetailView = binding.broadcastDetailView
        setContentView(binding.root)
        showMessage(getString(R.string.progress_bar_loading), true)

        surveyId = argumentsBundle.getLong("com.garlevio.android.voicestorm.SurveyId")
        observeViewModel()
        bindSurvey()

        return rootView
    }

    override fun onPause() {
        super.onPause()
        dispatchAttachmentDisplayHint(View.INVISIBLE)
    }

    override fun onResume() {
        super.onResume()
        dispatchAttachmentDisplayHint(View.VISIBLE)
    }

    private fun dispatchAttachmentDisplayHint(displayHint: Int) {
        val attachmentMedia = binding.content.container.mediaContainer
        attachmentMedia.dispatchDisplayHint(displayHint)
    }

    /**
     * Called on creation, on each matching survey emission and after the questions return, and
     * each call builds a fresh ArticleBroadcastSurvey. It returns early, leaving the loading
     * message, when the fragment is detached or the repository has no survey for this id.
     */
    private fun bindSurvey() {
        if (activity == null) return

        surveyArticleBroadcast = ArticleBroadcast.ArticleBroadcastSurvey(context)
        val survey = viewModel.getSurvey(surveyId!!) ?: return
        surveyArticleBroadcast.survey = survey
        // onCtaClick only proceeds when the clicked view's tag is an ArticleBroadcastSurvey, as
        // set here.
        broadcastDetailView.tag = surveyArticleBroadcast
        broadcastDetailView.setBroadcast(surveyArticleBroadcast)

        val viewWidth = helperActivity!!.estimateViewWidth(broadcastDetailView, binding.root)
        // Picks an image from the survey's images for the estimated view width; a null result
        // skips openImage below.
        val videoUrl = ApiLogger.selectImage(surveyArticleBroadcast.images, viewWidth)
        val attachment = MediaSelection(videoUrl, null, null)
        broadcastDetailView.setAttachmentView(
            attachment,
            surveyArticleBroadcast.title,
            surveyArticleBroadcast.subtitle,
            surveyArticleBroadcast
        )

        if (videoUrl != null) broadcastDetailView.openImage(videoUrl)

        // Reactions, sender, date, priority and documents are cleared with null; only the title,
        // description and call-to-action come from the survey.
        broadcastDetailView.setReactions(null)
        broadcastDetailView.setSenderInfo(null)
        broadcastDetailView.setSentDate(null)
        broadcastDetailView.setBroadcastPriority(null)
        broadcastDetailView.setBroadcastTitle(surveyArticleBroadcast.headline)
        broadcastDetailView.setBroadcastDescription(surveyArticleBroadcast.messageText)
        broadcastDetailView.setCallToActionButton(surveyArticleBroadcast)
        broadcastDetailView.setDocumentsView(null)
        broadcastDetailView.setEventListener(this)
        broadcastDetailView.trackViewDelayed()

        // Hides the loading message and switches off pull-to-refresh; updates arrive only through
        // the observed LiveData.
        showMessage(null, false)
        swipeRefreshLayout.isEnabled = false
    }

    private fun observeViewModel() {
        viewModel.getErrorLiveData().observe(viewLifecycleOwner, Observer { showError(it) })
        viewModel.getSurveyLiveData().observe(viewLifecycleOwner, Observer { onSurveyLoaded(it) })
    }

    private fun showError(error: DsApiError) {
        handleApiErrors(true, null, null, error)
    }

    private fun onSurveyLoaded(survey: DsApiSurveyWithAnswers) {
        val loadedSurveyId = survey.id

        // Emissions for any other id, or arriving before surveyId is set, are ignored.
        if (surveyId != null && loadedSurveyId == surveyId) {
            bindSurvey()
        }
    }

    override fun onCtaClick(v: View) {
        if (v.tag is ArticleBroadcast.ArticleBroadcastSurvey) {
            // The request code is checked again in onActivityResult, and FLAG_ACTIVITY_CLEAR_TOP
            // clears any activities above an existing questions activity in the task.
            startActivityForResult(
                ActivityNavigator.createIntent(
                    context,
                    ActivityNavigator.Destination.SurveyQuestion, // Go to questions.
                    BundleBuilder.of()
                        .putBoxedLong("com.garlevio.android.voicestorm.SurveyId", surveyId)
                        .bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                ),
                1074
            )
        }
    }

    override fun onReactionSelected(
        view: View,
        reactionType: DsApiEnums.ProviderReactionTypeEnum
    ) {
    }

    override fun onAttachmentClick(v: View) {
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        resultIntent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // 1074 is the request code used when starting the survey questions.
        if (requestCode == 1074 && resultCode == Activity.RESULT_OK) {
            // This is read before bindSurvey, which replaces surveyArticleBroadcast with a new
            // object.
            val survey = surveyArticleBroadcast.survey
            RequiredQuestionTracker.highlightMissing(survey, requireView())
            bindSurvey()
        }
    }

    companion object {
        /**
         * The class name serves as the tag that SurveyWelcomeActivity uses when adding this
         * fragment.
         */
        private val className = SurveyWelcomeFragment::class.java.name
        val tag: String
            get() = className
    }
}
