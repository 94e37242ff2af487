/*
 * Decides whether survey answers are complete or differ from what was stored, and forwards
 * submissions and dismissals to SurveyRepository. Completeness goes through isQuestionIncomplete,
 * which falls back to hasMissingFreeForm once a question has answers. groupByQuestion builds the
 * per-question map that findMissingRequired reads, and hasAnswerChanged compares a pending
 * submission with stored answers by question type. Submissions are queued rather than awaited, so
 * their outcome arrives through the shared answers LiveData from getAnswersLiveData.
 */
package survey

import android.text.TextUtils
import androidx.collection.ArraySet
import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum.FreeForm
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum.MultiSelect
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum.Ranking
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum.Rating
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer

class SurveyAnswerValidator : BaseViewModel() {

    /**
     * Set and read only through setChanged and getChanged; nothing else in this class consults it.
     */
    private var changed: Boolean = false

    /**
     * True when a choice question has an answer pointing to a free-form option whose text is null
     * or empty; other question types always give false, and answers to unknown options are
     * skipped.
     */
    private fun hasMissingFreeForm(
        question: DsApiQuestionWithOptions,
        answers: List<DsApiSubmittedAnswer>
    ): Boolean {
        val type = question.type
        if (type == MultipleChoice || type == MultiSelect) {
            for (answer in answers) {
                val options = question.options ?: emptyList()
                // -1 when the answered option is not among the question's options
                val optionsIndex = SurveyOptions.indexOfOption(options, answer.optionId)
                if (optionsIndex != -1 && options[optionsIndex].isFreeForm && TextUtils.isEmpty(answer.freeFormText)) {
                    return true
                }
            }
        }
        return false
    }

    fun isQuestionIncomplete(
        question: DsApiQuestionWithOptions,
        answers: List<DsApiSubmittedAnswer>?
    ): Boolean {
        // Missing answers make only a required question incomplete; once something is answered,
        // only free-form text is checked, so an optional question with a blank free-form pick
        // still counts as incomplete.
        if (answers.isNullOrEmpty()) {
            if (!question.isOptional) {
                return true
            }
        } else if (hasMissingFreeForm(question, answers)) {
            return true
        }
        return false
    }

    /**
     * Each answer is appended to its question's list in input order, e.g. answers for questions 5,
     * 5, 7 give {5: [first, second], 7: [third]}; null input gives an empty map.
     */
    fun groupByQuestion(answers: List<DsApiAnswer>?): LongSparseArray<List<DsApiAnswer>> {
        val answerMap = LongSparseArray<List<DsApiAnswer>>()
        answers?.forEach { answer ->
            val questionId = answer.questionId
            val oldList = answerMap[questionId]?.toMutableList() ?: mutableListOf()
            oldList.add(answer)
            answerMap.put(questionId, oldList)
        }
        return answerMap
    }

    fun submitAnswers(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>) {
        SurveyRepository.submitQuestionAnswers(
            surveyId = surveyId,
            questionId = questionId,
            answers = answers
        )
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    fun dismissSurvey(surveyId: Long, onDismissed: (() -> Unit)?) {
        SurveyRepository.dismissSurvey(surveyId, onDismissed)
    }

    /**
     * Returns a new list of matching answers in input order, empty when none match or answers is
     * null.
     */
    fun answersForQuestion(questionId: Long, answers: List<DsApiAnswer>?): List<DsApiAnswer> = ArrayList<DsApiAnswer>(1).also {
        answers?.forEach { answer ->
            if (questionId == answer.questionId) {
                it.add(answer)
            }
        }

    }

    /**
     * Index i is true only for a required question with no map entry or an empty list; with
     * questions [required 1, optional 2, required 3] and answers only for 1, the result is [false,
     * false, true].
     */
    fun findMissingRequired(
        questions: List<DsApiQuestionWithOptions>,
        answerMap: LongSparseArray<List<DsApiAnswer>>
    ) = BooleanArray(questions.size).also {
        questions.forEachIndexed { index, question ->
            if (question.isOptional) return@forEachIndexed
            it[index] = answerMap[question.id]?.isEmpty() ?: true
        }
    }


    /**
     * getOptionIds and getFreeFormTexts build arrays parallel to answers, so index i in both
     * refers to the same answer.
     */
    fun getOptionIds(answers: List<DsApiSubmittedAnswer>) = LongArray(answers.size).also {
        answers.forEachIndexed { index, answer ->
            it[index] = answer.optionId
        }
    }

    fun getAnswersLiveData(): LiveData<DsApiAnswers> = SurveyRepository.getAnswersLiveData()

    fun getFreeFormTexts(answers: List<DsApiSubmittedAnswer>) = Array<String?>(answers.size) {
        answers[it].freeFormText
    }

    /**
     * False when nothing is submitted, true when something is submitted but nothing was stored;
     * otherwise single-answer types compare only each list's first element, and unhandled or null
     * types report no change.
     */
    fun hasAnswerChanged(
        questionType: DsApiEnums.SurveyQuestionTypeEnum?,
        submittedAnswers: List<DsApiSubmittedAnswer>?,
        originalAnswers: List<DsApiAnswer>?
    ): Boolean = if (submittedAnswers.isNullOrEmpty())
        false
    else if (originalAnswers.isNullOrEmpty()) {
        true
    } else {
        val submitted = submittedAnswers[0]
        val original = originalAnswers[0]
        when (questionType) {
            FreeForm -> TextUtils.equals(
                submitted.freeFormText,
                original.text
            ).not()
            // Changed if another option is picked, or the stored option is free-form and its text
            // differs; TextUtils.equals treats two nulls as equal.
            Rating,
            NetPromoterScore,
            MultipleChoice ->
                submitted.optionId != original.optionId ||
                    (original.isFreeForm && !TextUtils.equals(submitted.freeFormText, original.text))
            // Order-insensitive: [1, 2] against [2, 1] is unchanged, but sets are compared only
            // when sizes match, so any size difference counts as a change.
            MultiSelect -> {
                if (submittedAnswers.size == originalAnswers.size) {
                    val submittedIds = ArraySet<Long>(submittedAnswers.size)
                    for (answer in submittedAnswers) {
                        submittedIds.add(answer.optionId)
                    }
                    val originalIds = ArraySet<Long>(originalAnswers.size)
                    for (answer in originalAnswers) {
                        originalIds.add(answer.optionId)
                    }
                    if (submittedIds == originalIds) {
                        return false
                    }
                }
                true
            }
            // Order matters: [1, 2] against [2, 1] is a change, since the lists are compared
            // element by element.
            Ranking -> {
                val submittedIds = ArrayList<Long>(submittedAnswers.size)
                for (answer in submittedAnswers) {
                    submittedIds.add(answer.optionId)
                }
                val originalIds = ArrayList<Long>(originalAnswers.size)
                for (answer in originalAnswers) {
                    originalIds.add(answer.optionId)
                }
                submittedIds != originalIds
            }
            else -> false
        }
    }

    fun getChanged() = changed
}
