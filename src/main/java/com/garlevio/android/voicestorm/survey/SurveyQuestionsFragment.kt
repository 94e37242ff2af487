/*
 * Runs a paged survey screen with one ViewPager page per question, a strip of question indexes, a
 * back arrow and a next/submit button. The survey comes from the view model's cache or its survey
 * live data, and bindSurvey builds the pager adapter and the requiredQuestions flags from it. On
 * each navigation, answers are read from the current page's views and sent through the view model
 * only when complete and changed; the answers live data reply then rebinds that page or, after a
 * submit on the last page, dismisses the survey. requiredQuestions is shared by every navigation
 * method and must exist (bindSurvey has run) before they are used, since most dereference it with
 * !!. Forward movement, by button, index tap or swipe, is held at the first question still flagged
 * as missing.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.binding.SurveyQuestionBinding
import app.binding.SurveyQuestionsFragmentBinding
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.garlevio.enterprise.iamvz.R
import survey.RequiredQuestionTracker
import survey.SurveyAnswerValidator
import survey.SurveyNavigationListener
import survey.SurveyPagerAdapter
import survey.hasAnswerFor

class SurveyQuestionsFragment : HelperFragment(), ViewPager.OnPageChangeListener, SurveyNavigationListener {
    /**
     * Obtained in onCreate and scoped to this fragment; it holds the survey cache, the changed
     * flag and the submit and dismiss calls.
     */
    private lateinit var viewModel: SurveyAnswerValidator
    /**
     * Read from the arguments; stays 0 when absent, and onCreateView then builds no view.
     */
    private var surveyId: Long = 0
    private lateinit var binding: SurveyQuestionsFragmentBinding
    /**
     * One flag per question, true while that question is counted as missing its required answer;
     * null until bindSurvey runs or a saved copy is restored.
     */
    private var requiredQuestions: BooleanArray? = null
    /**
     * Captured when a drag starts or scrolling goes idle, so the settling step saves the page the
     * user left, not the one being landed on.
     */
    private var currentPageBeforeScroll = 0
    private var lastScrollState = 0
    /**
     * Width of one index item, set by addQuestionIndexes; also the distance the index strip
     * scrolls per question, plus 20 for the item's two 10-pixel margins.
     */
    private var questionItemWidth = 0
    /**
     * Nested bundle written by onSaveInstanceState, holding the page position and that page's
     * unsaved answers; read by bindSurvey and onResume.
     */
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surveyId = argumentsBundle.getLong("com.garlevio.android.voicestorm.SurveyId", 0L)
        if (savedInstanceState != null) {
            // bindSurvey recomputes and replaces these flags, so the restored copy only holds
            // until the survey is bound.
            requiredQuestions = savedInstanceState.getBooleanArray(BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS)
            savedState = savedInstanceState.getBundle(BUNDLE_SAVED_STATE)
        }
        viewModel = ViewModelProviders.of(this).get(SurveyAnswerValidator::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a valid id no view is built and the lateinit binding stays uninitialized, which
        // onResume and onSaveInstanceState check before touching it.
        if (surveyId <= 0) return null
        binding = SurveyQuestionsFragmentBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        // A survey already cached in the view model is bound at once; otherwise binding waits for
        // the survey live data.
        val surveyWithAnswers = viewModel.findSurvey(surveyId)
        if (surveyWithAnswers != null) {
            bindSurvey(surveyWithAnswers)
        }
        // Observers use viewLifecycleOwner so they detach when this view is destroyed.
        observeViewModel()
        return binding.root
    }

    private fun observeViewModel() {
        viewModel.getSubmitErrorLiveData().observe(viewLifecycleOwner) { error -> showSubmitError(error) }
        viewModel.getSurveyLiveData().observe(viewLifecycleOwner) { surveyWithAnswers -> onSurveyLoaded(surveyWithAnswers) }
        viewModel.getAnswersLiveData().observe(viewLifecycleOwner) { answers -> onAnswersLoaded(answers) }
    }

    private fun showSubmitError(error: DsApiError) {
        handleApiErrors(true, getString(R.string.survey_submit_error_default), null, error)
    }

    private fun onSurveyLoaded(surveyWithAnswers: DsApiSurveyWithAnswers) {
        val surveyId = surveyWithAnswers.id
        // Surveys for other ids arriving on the shared live data are ignored.
        if (surveyId == this.surveyId) {
            bindSurvey(surveyWithAnswers)
        }
    }

    /**
     * Runs when an answers reply arrives; the changed flag is set true only by submitSurvey and
     * false by page navigation, so a reply on the last page after a submit finishes the screen,
     * and any other reply just rebinds the current page.
     */
    private fun onAnswersLoaded(answers: DsApiAnswers) {
        val position = binding.viewPager.currentItem

        val storedSurvey = viewModel.findSurvey(surveyId)
        val isLastPage = storedSurvey != null && storedSurvey.questions != null
                && position == storedSurvey.questions!!.size - 1
        // Example: with 5 questions, position 4 and submit pressed, isLastPage and the changed
        // flag are both true, so the survey is dismissed and the activity finishes with RESULT_OK.
        if (isLastPage && viewModel.getChanged()) {
            viewModel.dismissSurvey(surveyId) {
                requireActivity().setResult(Activity.RESULT_OK, Intent())
                requireActivity().finish()
            }
        } else {
            val surveyWithAnswers = viewModel.findSurvey(surveyId)
            if (null != surveyWithAnswers) {
                val questions = surveyWithAnswers.questions
                if (null != questions) {
                    val question = questions[position]
                    // The answers are bound only when the question's displayOrder equals its page
                    // index and the reply holds an answer for it, so a reply is not shown on the
                    // wrong page.
                    if (null != question && question.displayOrder.toInt() == position && answers.hasAnswerFor(question)) {
                        val rawAnswers = if (null != answers.answers) answers.answers else emptyList()
                        bindAnswersToPage(question, rawAnswers)
                    }
                }
            }
        }
    }

    /**
     * False for any position past the end of the list or when no survey is bound.
     */
    private fun isFreeFormQuestion(position: Int): Boolean {
        val surveyWithAnswers = binding.survey
        val questions = surveyWithAnswers?.questions ?: emptyList()
        return (position < questions.size
                && questions[position].type === DsApiEnums.SurveyQuestionTypeEnum.FreeForm)
    }

    private fun showRequiredQuestionsError(incompleteQuestionCount: Int) {
        // The count picks the plural form and is also the formatted number; the dialog's OK result
        // is routed to onErrorMessage.
        val message = resources.getQuantityString(
            R.plurals.survey_error_required_questions_without_answers,
            incompleteQuestionCount, incompleteQuestionCount
        )
        GenericDialogFragment().setMessage(message)
            .setPositiveButtonText(resources.getString(R.string.ok))
            .setResultCallback(createFragmentCallback("onErrorMessage"))
            .show(parentFragmentManager, GenericDialogFragment.TAG)
    }

    // called by name through the dialog's result callback
    @CallbackKeep
    private fun onErrorMessage(args: Bundle?) {
        Log.w("SurveyQuestionsFragment", "onErrorMessage: args: $args")
        // After the error dialog, jumps to the first question still flagged missing, a position
        // goToQuestion always allows.
        val firstIndex = RequiredQuestionTracker.indexOfFirstMissing(requiredQuestions!!)
        goToQuestion(firstIndex)
    }

    private fun updateKeyboard(position: Int) {
        val openKeyboard = isFreeFormQuestion(position)
        // Free-form questions take typed text, so the keyboard is opened for them and hidden for
        // every other type.
        if (openKeyboard) helperActivity!!.showKeyboard(null) else helperActivity!!.hideKeyboard(null)
    }

    private fun updateSoftInputMode(position: Int) {
        // Free-form pages show the keyboard and resize the window so the input stays visible;
        // other pages keep it hidden.
        val mode =
            if (isFreeFormQuestion(position)) WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE else WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        helperActivity!!.window.setSoftInputMode(mode)
    }

    private fun bindAnswersToPage(question: DsApiQuestionWithOptions, answers: List<DsApiAnswer?>?, position: Int = binding.viewPager.currentItem) {
        // The page view is found by question id; offscreenPageLimit keeps all pages alive, but a
        // page without a view is skipped.
        val pagerAdapter = binding.viewPager.adapter as SurveyPagerAdapter?
        val questionBinding = findQuestionBinding(question.id)
        if (null != questionBinding) {
            pagerAdapter!!.bindQuestion(questionBinding, question, answers, position)
        }
    }

    fun goToPreviousQuestion() {
        // Clearing the changed flag first makes the answers reply to this save rebind the page
        // instead of dismissing the survey.
        viewModel.setChanged(false)
        saveAnswersForQuestion()
        val position = binding.viewPager.currentItem
        if (position > 0) {
            goToQuestion(position - 1)
            binding.horizontalScrollView.smoothScrollBy(-questionItemWidth - 20, 0)
        } else if (position == 0) {
            activity?.setResult(Activity.RESULT_CANCELED, Intent())
            activity?.finish()
        }
    }

    /**
     * Does nothing on the last question; the index strip scrolls only when the pager actually
     * moved, because goToQuestion refuses positions past the first missing question.
     */
    private fun goToNextQuestion() {
        val survey = binding.survey ?: return

        val position = binding.viewPager.currentItem
        // Example: with 3 questions at position 1, 2 < 3 and the pager moves; at position 2
        // nothing happens.
        if (position + 1 < if (null != survey.questions) survey.questions!!.size else 0) {
            viewModel.setChanged(false)
            saveAnswersForQuestion()
            goToQuestion(position + 1)
            if (binding.viewPager.currentItem == position + 1) {
                binding.horizontalScrollView.smoothScrollBy(questionItemWidth + 20, 0)
            }
        }
    }

    override fun onAnswerInvalidated() {
        // On the last page only the submit button is disabled, since the right arrow is hidden
        // there; on other pages both arrow and button stop navigating.
        val position = binding.viewPager.currentItem
        if (null != requiredQuestions && position + 1 == requiredQuestions!!.size) {
            disableNextButton()
        } else {
            disableNavigation()
        }
        layoutIndexes(position)
    }

    override fun onQuestionUpdated(position: Int) {
        // Only the page currently shown re-enables navigation.
        if (position == binding.viewPager.currentItem) onAnswerValidated()
    }

    override fun onAnswerValidated() {
        val position = binding.viewPager.currentItem
        if (null != requiredQuestions && position + 1 == requiredQuestions!!.size) {
            enableSubmitButton()
        } else {
            enableNavigation()
        }
        layoutIndexes(position)
    }

    private fun submitSurvey() {
        // The changed flag is set before saving so the answers reply from that save dismisses the
        // survey in onAnswersLoaded.
        val survey = binding.survey ?: return

        viewModel.setChanged(true)
        val saved = saveAnswersForQuestion()
        // Counted after the save, so the current page's freshly updated flag is included.
        val incompleteQuestionCount = RequiredQuestionTracker.countMissing(requiredQuestions!!)
        if (incompleteQuestionCount > 0) {
            showRequiredQuestionsError(incompleteQuestionCount)
        } else if (!saved) {
            viewModel.dismissSurvey(survey.id) {
                requireActivity().setResult(Activity.RESULT_OK, Intent())
                requireActivity().finish()
            }
        }
    }

    private fun showSubmitButton() {
        binding.imgRightArrow.setVisibility(View.INVISIBLE)
        binding.nextButton.text = resources.getString(R.string.survey_button_submit)
    }

    private fun showNextButton() {
        binding.imgRightArrow.setVisibility(View.VISIBLE)
        binding.nextButton.text = resources.getString(R.string.survey_button_next)
    }

    /**
     * Reads the answers from the page's views, updates that question's missing flag and sends them
     * only when complete and different from the survey's stored answers; returns true only when a
     * send was issued, and false for an unbound survey or an out-of-range position.
     */
    private fun saveAnswersForQuestion(position: Int = binding.viewPager.currentItem): Boolean {
        val survey = binding.survey ?: return false
        val questions = if (null != survey.questions) survey.questions!! else emptyList()
        val isInIndex = position >= 0 && position < questions.size
        if (isInIndex) {
            val question = questions[position]
            val questionAnswers = readAnswers(question)

            // The flag is written before it is checked, so a page that became incomplete is
            // counted as missing and nothing is sent.
            requiredQuestions?.set(position, viewModel.isQuestionIncomplete(question, questionAnswers))
            if (!requiredQuestions!![position]) {
                val prevAnswers = viewModel.answersForQuestion(question.id, survey.answers)
                if (viewModel.hasAnswerChanged(question.type, questionAnswers, prevAnswers)) {
                    viewModel.submitAnswers(surveyId, question.id, questionAnswers!!)
                    return true
                }
            }
        }
        return false
    }

    private fun readAnswers(question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer>? {
        val pagerAdapter = binding.viewPager.adapter as SurveyPagerAdapter?
        val questionBinding = findQuestionBinding(question.id)
        // Null when the question's page view cannot be found.
        return if (null != questionBinding) pagerAdapter!!.collectAnswers(questionBinding, question) else null
    }

    /**
     * Restores the saved page and its unsaved answers, computes the missing flags, builds the
     * pager adapter and sets up the index strip and buttons.
     */
    private fun bindSurvey(surveyWithAnswers: DsApiSurveyWithAnswers) {
        binding.survey = surveyWithAnswers

        val questions = if (null != surveyWithAnswers.questions) surveyWithAnswers.questions!! else emptyList()
        // The activity title is cleared while the survey is shown.
        helperActivity!!.title = null
        @Suppress("LocalVariableName") val ungroupedAnswers = surveyWithAnswers.answers
        val groupedAnswers = viewModel.groupByQuestion(ungroupedAnswers)
        var position = 0
        // On recreation, the saved page's unsaved answers replace the stored ones for that
        // question, so the page shows the user's input from before.
        if (null != savedState) {
            position = savedState!!.getInt(BUNDLE_QUESTION_CURRENT)
            if (position >= 0 && position < questions.size) {
                val hiddenQuestion = questions[position]
                val freeFormOptionIds = savedState!!.getLongArray(BUNDLE_ANSWERS_OPTION_IDS)
                val freeFormTexts = savedState!!.getStringArray(BUNDLE_ANSWERS_TEXTS)
                if (null != freeFormOptionIds && null != freeFormTexts) {
                    // Both arrays are written together in onSaveInstanceState and read pairwise by
                    // index; each answer's displayOrder is its index and it is free-form when it
                    // carries text, e.g. ids [7, 9] with texts [null, "x"] give two answers, the
                    // second free-form.
                    val hiddenFreeFormAnswers = ArrayList<DsApiAnswer>(freeFormOptionIds.size)
                    for (i in 0 until freeFormOptionIds.size) {
                        val answer = DsApiAnswer()
                        answer.questionId = hiddenQuestion.id
                        answer.displayOrder = i.toLong()
                        answer.optionId = freeFormOptionIds[i]
                        answer.text = freeFormTexts[i]
                        answer.isFreeForm = null != answer.text
                        hiddenFreeFormAnswers.add(answer)
                    }
                    groupedAnswers.put(hiddenQuestion.id, hiddenFreeFormAnswers)
                }
            }
        }
        // Computed after the overlay, so restored input counts toward completeness.
        requiredQuestions = viewModel.findMissingRequired(questions, groupedAnswers)
        // Keeping every page alive lets findViewWithTag reach each question's view for reading and
        // binding answers.
        binding.viewPager.offscreenPageLimit = questions.size
        // Removing first keeps a rebind from registering this listener twice.
        binding.viewPager.removeOnPageChangeListener(this)
        binding.viewPager.addOnPageChangeListener(this)
        val pagerAdapter = SurveyPagerAdapter(binding.root.context, questions, groupedAnswers)
        pagerAdapter.setNavigationListener(this)
        pagerAdapter.attachActivity(helperActivity)
        binding.viewPager.adapter = pagerAdapter
        // A single question hides the whole button row, so no indexes or buttons are laid out.
        if (questions.size == 1) {
            binding.buttonLayout.visibility = View.GONE
        } else {
            binding.buttonLayout.visibility = View.VISIBLE
            layoutIndexes(position)
            updateNavigationButtons(position)
        }
    }

    // the next button's click through the layout's binding: the action the button shows; a page that still lacks its
    // required answer says so
    fun onNextButtonClicked() {
        val position = binding.viewPager.currentItem
        // Nothing happens until the missing flags exist.
        val missing = requiredQuestions ?: return
        // Ranking questions never block; the error reports the total number of missing questions,
        // not just this one.
        if (missing[position] && binding.survey?.questions?.get(position)?.type !== DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
            showRequiredQuestionsError(RequiredQuestionTracker.countMissing(missing))
            return
        }
        // Steps forward while another question exists, otherwise submits.
        if (position + 1 < missing.size) goToNextQuestion() else submitSurvey()
    }

    private fun enableNavigation() {
        // Arrow and button both go to the next question; they are tinted only when the app defines
        // a theme colour.
        binding.imgRightArrow.setImageResource(R.drawable.ic_arrow_right_enabled)

        binding.imgRightArrow.setOnClickListener { goToNextQuestion() }
        binding.nextButton.setOnClickListener { goToNextQuestion() }
        val themeColor = VoiceStormApp.appContext.themeColor
        if (null != themeColor) {
            DrawableCompat.setTint(binding.imgRightArrow.drawable, themeColor)
            binding.nextButton.setTextColor(themeColor)
        }
    }

    private fun enableSubmitButton() {
        val themeColor = VoiceStormApp.appContext.themeColor
        if (null != themeColor) binding.nextButton.setTextColor(themeColor)
        // On the last page the button submits instead of moving on.
        binding.nextButton.setOnClickListener { submitSurvey() }
    }

    private fun findQuestionBinding(questionId: Long): SurveyQuestionBinding? {
        // Each page view is tagged with its question id; its data binding is fetched from that
        // view.
        val view = binding.viewPager.findViewWithTag<View>(questionId)
        return if (null != view) DataBindingUtil.getBinding(view) else null
    }

    private fun goToQuestion(position: Int) {
        // Any position up to and including the first missing question is allowed, and every
        // position when none is missing; e.g. flags [false, true, false] allow 0 and 1 and ignore
        // 2.
        val firstIncompleteQuestion = RequiredQuestionTracker.indexOfFirstMissing(requiredQuestions!!)
        if (firstIncompleteQuestion == -1 || position <= firstIncompleteQuestion) {
            updateKeyboard(position)
            layoutIndexes(position)
            updateNavigationButtons(position)
            // The keyboard, indexes and buttons are updated before the page change, which then
            // calls onPageSelected.
            binding.viewPager.currentItem = position
        }
    }

    private fun disableNavigation() {
        binding.imgRightArrow.setImageResource(R.drawable.ic_arrow_right_disabled)
        // Removing the click listeners keeps the greyed arrow and button from navigating.
        binding.imgRightArrow.setOnClickListener(null)

        binding.nextButton.setTextColor(Color.parseColor("#9C9B9C"))
        binding.nextButton.setOnClickListener(null)
    }

    private fun disableNextButton() {
        // Used on the last page, where only the submit button needs disabling.
        binding.nextButton.setTextColor(Color.parseColor("#9C9B9C"))
        binding.nextButton.setOnClickListener(null)
    }

    /**
     * Tints the back arrow, shows next or submit depending on whether this is the last question,
     * and disables it while the page is flagged missing unless it is a Ranking question.
     */
    private fun updateNavigationButtons(position: Int) {
        val themeColor = VoiceStormApp.appContext.themeColor
        if (null != themeColor) DrawableCompat.setTint(binding.imgLeftArrow.drawable, themeColor)
        val questionType = binding.survey?.questions?.get(position)?.type
        if (position + 1 < requiredQuestions!!.size) {
            showNextButton()
            if (requiredQuestions!![position] && questionType !== DsApiEnums.SurveyQuestionTypeEnum.Ranking) disableNavigation() else enableNavigation()
        } else {
            showSubmitButton()
            if (requiredQuestions!![position] && questionType !== DsApiEnums.SurveyQuestionTypeEnum.Ranking) disableNextButton() else enableSubmitButton()
        }
    }

    // each index takes questionItemWidth plus a margin on both sides; five of them fill the scroll view.
    // with two to four questions the container is shifted so the indexes are centred
    private fun addQuestionIndexes(position: Int) {
        val scrollViewPadding = 50
        val questionItemMargin = 10
        // Example: a 1080-pixel container gives (1080 - 100) / 5 = 196 pixels per item.
        questionItemWidth = (containerWidth - scrollViewPadding * 2) / 5
        // With 3 questions the start margin is (196 + 20) * (5 - 3) / 2 = 216 pixels, i.e. one
        // item's slot on each side.
        if (binding.survey!!.questionCount in 2..4) {
            (binding.hslv.layoutParams as FrameLayout.LayoutParams).marginStart = (questionItemWidth + 2 * questionItemMargin) * (5 - binding.survey!!.questionCount) / 2
            // Assigning the layout params again makes the container lay out with the changed
            // margin.
            binding.hslv.layoutParams = binding.hslv.layoutParams
        }
        // The indexes are rebuilt from scratch on every call.
        binding.hslv.removeAllViews()
        val firstIncompleteQuestion = RequiredQuestionTracker.indexOfFirstMissing(requiredQuestions)
        // max is one below the first missing question (0 when the first is missing), or the last
        // index when none is missing; e.g. flags [false, false, true, false] give 1.
        val max = when {
            firstIncompleteQuestion != -1 -> if (firstIncompleteQuestion == 0) 0 else firstIncompleteQuestion - 1
            else -> requiredQuestions!!.size-1
        }
        for (i in 0 until binding.survey!!.questionCount) {
            val indexItem = SurveyQuestionIndex(binding.root.context, i,
                position, max, questionItemWidth, questionItemMargin)
            binding.hslv.addView(indexItem)
            // Taps go through goToQuestion, so they are held at the first missing question like
            // the buttons.
            indexItem.setOnClickListener { goToQuestion(i) }
        }
    }

    /**
     * Measured width of the index scroll view; 0 until it has been measured once.
     */
    @Suppress("WeakerAccess")
    var containerWidth = 0

    // scrollview may not be laid out to the correct size initially.
    // in order to ensure we have the correct width to place the indexes we need to wait for layout
    private fun layoutIndexes(position: Int) {
        if (containerWidth == 0) {
            // Several calls can queue listeners before the first layout; each removes itself, and
            // only the first to run while the width is still 0 measures and draws, using the
            // position it captured.
            binding.horizontalScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.horizontalScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (containerWidth == 0) {
                        containerWidth = binding.horizontalScrollView.measuredWidth
                        addQuestionIndexes(position)
                    }
                }
            })
        } else addQuestionIndexes(position)
    }

    /**
     * Scroll offsets are not used.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The position is kept in the binding for onSaveInstanceState; a swipe that lands past the
        // first missing question is sent back to it.
        binding.position = position
        val firstIncompleteQuestion = RequiredQuestionTracker.indexOfFirstMissing(requiredQuestions)
        if (firstIncompleteQuestion != -1 && position > firstIncompleteQuestion) {
            binding.viewPager.currentItem = firstIncompleteQuestion
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Dragging or idle records the current page; settling right after a drag marks a finished
        // user swipe, so the page left is saved and the new page's keyboard, indexes and buttons
        // are updated.
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_IDLE) {
            currentPageBeforeScroll = binding.viewPager.currentItem
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // Settling that follows idle, as when currentItem is set in code, is skipped because
            // goToQuestion already did that work.
            if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                viewModel.setChanged(false)
                saveAnswersForQuestion(currentPageBeforeScroll) // save answers of the page left by the drag
                goToQuestion(binding.viewPager.currentItem)
            }
        }
        lastScrollState = state
    }

    override fun onResume() {
        super.onResume()
        // No view was built for an invalid survey id, so there is nothing to update.
        if (!this::binding.isInitialized) return
        updateSoftInputMode(binding.viewPager.currentItem)
        // Replays page selection with the saved position, or 0, so a restored page past the first
        // missing question is moved back.
        onPageSelected(if (null != savedState) savedState!!.getInt(BUNDLE_QUESTION_CURRENT) else 0)
    }

    /**
     * Saves the missing flags and a nested bundle with the shown page and its unsaved answers as
     * parallel option-id and text arrays, which bindSurvey turns back into answers.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (null != requiredQuestions) outState.putBooleanArray(BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS, requiredQuestions!!)
        if (this::binding.isInitialized) {
            val survey = binding.survey
            val position = binding.position
            val instanceState = Bundle()
            instanceState.putInt(BUNDLE_QUESTION_CURRENT, position)
            val question = survey?.questions?.get(position)
            val questionAnswers = if (null != question) readAnswers(question) else null
            // When the page has no answers the arrays are left out, and bindSurvey then keeps the
            // stored answers for that question.
            if (questionAnswers != null && questionAnswers.isNotEmpty()) {
                instanceState.putLongArray(BUNDLE_ANSWERS_OPTION_IDS, viewModel.getOptionIds(questionAnswers))
                instanceState.putStringArray(BUNDLE_ANSWERS_TEXTS, viewModel.getFreeFormTexts(questionAnswers))
            }
            outState.putBundle(BUNDLE_SAVED_STATE, instanceState)
        }
    }

    companion object {
        /**
         * Tag string made from the class name.
         */
        val fragmentTag = SurveyQuestionsFragment::class.java.name + ".FRAGMENT_TAG"
        /**
         * Keys inside the nested saved-state bundle and the outer state bundle.
         */
        private const val BUNDLE_QUESTION_CURRENT = "BUNDLE_QUESTION_CURRENT"
        private const val BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS = "BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS"
        private const val BUNDLE_SAVED_STATE = "BUNDLE_SAVED_STATE"
        private const val BUNDLE_ANSWERS_OPTION_IDS = "BUNDLE_ANSWERS_OPTION_IDS"
        private const val BUNDLE_ANSWERS_TEXTS = "BUNDLE_ANSWERS_TEXTS"
    }
}
