package survey

import android.view.View
import android.widget.Toast
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.garlevio.enterprise.iamvz.R

/**
 * Reads the per-question flags that mark required questions still without an answer (index-aligned with the questions).
 */
object RequiredQuestionTracker {
    @JvmStatic
    fun countMissing(missing: BooleanArray): Int = missing.count { it }

    /** The first question still missing its answer, -1 when none (or no flags yet). */
    @JvmStatic
    fun indexOfFirstMissing(missing: BooleanArray?): Int = missing?.indexOfFirst { it } ?: -1

    /** Tells the member how many required questions of the survey still have no answer (nothing when none). */
    @JvmStatic
    fun highlightMissing(survey: DsApiSurveyWithAnswers?, view: View?) {
        if (survey == null || view == null) return
        val answered = survey.answers.orEmpty().map { it.questionId }.toSet()
        val missing = survey.questions.orEmpty().count { !it.isOptional && it.id !in answered }
        if (missing > 0) {
            Toast.makeText(view.context, view.resources.getQuantityString(
                R.plurals.survey_error_required_questions_without_answers, missing, missing), Toast.LENGTH_LONG).show()
        }
    }
}
