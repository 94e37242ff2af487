package survey

/**
 * Told by the survey pages when the answers on a page become valid or invalid, so the screen can enable its navigation.
 */
interface SurveyNavigationListener {
    fun onAnswerValidated()

    fun onAnswerInvalidated()

    /** The page at [position] was bound again. */
    fun onQuestionUpdated(position: Int)
}
