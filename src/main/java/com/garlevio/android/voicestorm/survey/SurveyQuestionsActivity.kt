/*
 * Hosts SurveyQuestionsFragment and hands it the launching intent's extras as arguments, with a
 * cross close icon on a tinted toolbar.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

/**
 * An activity hosting the survey questions.
 *
 * @see SurveyQuestionsFragment
 */
class SurveyQuestionsActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_survey_question

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any fragment work when the lifecycle controller says creation should
        // stop.
        if (lifecycleController.shouldAbortCreate()) return

        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment: SurveyQuestionsFragment = SurveyQuestionsFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(com.garlevio.enterprise.iamvz.R.id.container, fragment, SurveyQuestionsFragment.fragmentTag)
                .commit()
        }
        setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description)
        tintToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button closes the screen instead of navigating up.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
