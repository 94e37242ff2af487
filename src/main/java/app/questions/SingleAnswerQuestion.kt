/*
 * Holds a user's edited text answer for a profile question and submits it against the question's
 * first answer id. The stored text from ProfileRepository seeds savedValue on question change, on
 * reset and after a successful save, and isEditable reports whether the two differ.
 */
package app.questions

import android.text.TextUtils
import app.net.ApiLogger
import app.profile.ProfileRepository
import app.util.Utilities
import com.garlevio.dsapi.v1.DsApiResponse

class SingleAnswerQuestion : ProfileViewModel() {
    var savedValue: String? = null
        private set

    private fun submitAnswer() {
        // Runs on the executor. savedValue must be non-null and answers must be non-empty at this
        // point.
        val answer = profileRepository.answerProfileQuestion(
            profileQuestion.question!!.questionId,
            profileQuestion.answers!![0].answerId,
            savedValue!!
        )
        uiHandler.post { handleSubmitResult(answer) }
    }

    private fun handleSubmitResult(response: DsApiResponse<*>) {
        if (ApiLogger.isSuccessful(response)) {
            // Reloads savedValue from the repository's stored text rather than keeping the
            // submitted value.
            savedValue = Utilities.deepCopy<String?>(answerKey)
            callback.onSaved()
        } else {
            callback.onError(response) { retrySubmit() }
        }
    }

    private fun retrySubmit() {
        onLoad()
    }

    override fun onLoad() {
        executor.execute { submitAnswer() }
    }

    override val isChecked: Boolean
        get() {
            // An optional question passes even when savedValue is null or empty.
            return (!profileQuestion.question!!.required
                    || !TextUtils.isEmpty(savedValue))
        }

    override val isEditable: Boolean
        get() {
            return !Utilities.equalsNullSafe(savedValue, answerKey)
        }

    private val answerKey: String?
        get() {
            return ProfileRepository
                .getProfileAnswerText(profileQuestion.question!!.questionId)
        }

    fun setSavedValue(value: String?) {
        savedValue = value
    }

    override fun onQuestionChanged() {
        super.onQuestionChanged()
        savedValue = Utilities.deepCopy<String?>(answerKey)
    }

    override fun onReset() {
        super.onReset()
        savedValue = Utilities.deepCopy<String?>(answerKey)
    }
}
