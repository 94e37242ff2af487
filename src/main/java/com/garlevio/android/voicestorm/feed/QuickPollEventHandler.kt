/*
 * Base fragment that fetches or stubs quick-poll results for each post with a survey that reaches
 * it, and submits votes. Posts arrive through handlePosts, handleSearchResults, or the
 * SurveyViewModel's post LiveData observed from onCreate. For each survey, a subclass that
 * implements PostRepository.SurveyResultsListener is registered for that post's results, and
 * onDestroy removes it.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.categories.SurveyViewModel
import app.ui.PostRepository
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSearchResult
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

open class QuickPollEventHandler : ProgressFragment(), QuickPollView.VoteListener {
    private lateinit var quickPollViewModel: SurveyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        quickPollViewModel = ViewModelProviders.of(this).get(SurveyViewModel::class.java)

        quickPollViewModel.getPostLiveData().observe(this, Observer<DsApiPost> { post: DsApiPost ->
            handlePost(post)
        })
    }

    override fun onDestroy() {
        (this as? PostRepository.SurveyResultsListener)?.let { PostRepository.removeSurveyResultsListener(it) }
        super.onDestroy()
    }

    private fun handlePost(post: DsApiPost) {
        handlePosts(listOf(post))
    }

    private fun handlePoll(post: DsApiPost) {
        post.survey?.let { survey: DsApiSurveyWithAnswers ->
            // The screen that shows the poll hears its results when they arrive.
            (this as? PostRepository.SurveyResultsListener)?.let { PostRepository.setSurveyResultsListener(post.postId, it) }
            // Polls that show results ask the view model for them; the others store counts of -1
            // instead of making a request.
            if (QuickPollView.hasVisibleResults(survey)) {
                // postId must be non-null here, because a null id throws.
                quickPollViewModel.getSurveyResults(post.surveyId, post.postId!!)
            } else {
                // Results are not shown for this poll, so store placeholder counts
                val results = DsApiSurveyResults()
                results.participants = -1
                results.totalCompleted = -1
                quickPollViewModel.saveSurveyResults(post.postId!!, post.surveyId, results)
            }
        }
    }

    protected fun handlePosts(posts: List<DsApiPost>?) {
        posts?.forEach { post: DsApiPost ->
            handlePoll(post)
        }
    }

    override fun onVote(postId: String, surveyId: Long, pollId: Long, optionId: Long) {
        // The survey is dismissed before the single chosen option is submitted as a one-item
        // answer list.
        quickPollViewModel.dismissSurvey(surveyId)

        val submittedAnswers = DsApiSubmittedAnswer()
        submittedAnswers.optionId = optionId

        quickPollViewModel.submitAnswers(postId, surveyId, pollId, mutableListOf(submittedAnswers))
    }

    protected fun handleSearchResults(results: List<DsApiSearchResult>) {
        results.forEach { result: DsApiSearchResult ->
            val post = result.post
            if (post != null) {
                handlePoll(post)
            }
        }
    }
}
