/*
 * Tracks the option ids a user ticks for a profile question and submits them as a list.
 * selectedIds is seeded from the stored answer ids when the question changes or resets, and
 * isChecked and isEditable judge it against the question's rules and those stored ids. onLoad runs
 * the submission on the executor and posts the result to uiHandler, where the callback either
 * hears of success or gets a retry that resubmits the current selection.
 */
package app.questions

import app.net.ApiLogger
import app.profile.ProfileRepository
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums

class MultiAnswerQuestion : ProfileViewModel {
    private val selectedIds = HashSet<Long>()

    constructor() : super() {
        setAnswerMode(ProfileViewModel.MultiAnswerMode())
    }

    private fun submitSelections() {
        val optionCopy = ArrayList<Long>()

        for (value in selectedIds) {
            optionCopy.add(value)
        }

        val requestApi = profileRepository.answerProfileQuestions(
            profileQuestion.question!!.questionId,
            optionCopy
        )
        uiHandler.post { handleSubmitResult(requestApi) }
    }

    private fun handleSubmitResult(response: DsApiResponse<*>) {
        if (ApiLogger.isSuccessful(response)) {
            callback.onSaved()
        } else {
            callback.onError(response) { retrySubmit() }
        }
    }

    private fun retrySubmit() {
        onLoad()
    }

    fun addSelection(optionId: Long): Boolean {
        // a single-answer question keeps only the latest selection
        if (profileQuestion.question!!.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer
            && selectedIds.size > 0
        ) {
            selectedIds.clear()
            // The listener is handed the set itself while it is momentarily empty.
            callback.onSelectionChanged(selectedIds)
        }

        selectedIds.add(optionId)

        toggleChecked()

        return true
    }

    fun isSelected(optionId: Long): Boolean {
        return selectedIds.contains(optionId)
    }

    private val optionIds: Set<Long>
        get() {
            return ProfileRepository
                .getProfileAnswerIds(profileQuestion.question!!.questionId)
        }

    fun removeSelection(optionId: Long): Boolean {
        // Keeps the last selection of a required question. With {5} selected, removeSelection(5)
        // returns false; with {5, 7}, it removes 5 and returns true. It also returns false when
        // the id was not selected.
        return (!profileQuestion.question!!.required || selectedIds.size != 1)
                && selectedIds.remove(optionId)
    }

    override fun onLoad() {
        val optionCopy = ArrayList<Long>()

        for (value in selectedIds) {
            optionCopy.add(value)
        }

        executor.execute { submitSelections() }
    }

    override val isChecked: Boolean
        get() {
            // For a required single-answer question, {} fails, {3} passes and {3, 4} fails.
            return ((!profileQuestion.question!!.required || selectedIds.size >= 1)
                    && (profileQuestion.question!!.getQuestionType()
                    != DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer || selectedIds.size <= 1))
        }

    override val isEditable: Boolean
        get() {
            // True whenever the selection differs from the stored ids. If a stored id is missing
            // the loop returns early; otherwise the sizes are compared, so stored {1, 2} with
            // selected {1, 2, 3} gives 3 versus 2 and returns true.
            for (longValue in ProfileRepository
                .getProfileAnswerIds(profileQuestion.question!!.questionId)) {
                if (!selectedIds.contains(longValue)) {
                    return true
                }
            }

            val answerIds = optionIds
            return selectedIds.size != answerIds.size
        }

    override fun onQuestionChanged() {
        super.onQuestionChanged()
        selectedIds.addAll(optionIds)
    }

    override fun onReset() {
        super.onReset()
        selectedIds.clear()
        selectedIds.addAll(optionIds)
    }
}
