/*
 * Hosts SurveyWelcomeFragment with the launching intent's extras as its arguments, and closes when
 * the toolbar's up button is pressed.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

/**
 * An activity for viewing information about a survey, before answering questions.
 *
 * @see SurveyWelcomeFragment
 * @see SurveyQuestionsActivity
 */
class SurveyWelcomeActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_survey_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return

        // Adds the fragment only on first creation; on recreation the fragment manager restores
        // the existing one under the same tag.
        if (savedInstanceState == null) {
            val fragment: SurveyWelcomeFragment = SurveyWelcomeFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(com.garlevio.enterprise.iamvz.R.id.container, fragment, SurveyWelcomeFragment.tag)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled here so that up finishes this activity rather than going through default up
        // navigation.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
