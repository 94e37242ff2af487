/*
 * Extensions test whether the first answer belongs to a question; hasAnswerFor gives false for
 * null or empty answers, while firstAnswerMatches throws on an empty list.
 */
package survey

import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions

fun DsApiAnswers.hasAnswerFor(question: DsApiQuestionWithOptions) =
    answers?.firstOrNull()?.questionId == question.id

fun List<DsApiAnswer>.firstAnswerMatches(question: DsApiQuestionWithOptions) =
    firstOrNull()!!.questionId == question.id
