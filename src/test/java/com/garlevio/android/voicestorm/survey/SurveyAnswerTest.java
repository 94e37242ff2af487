package com.garlevio.android.voicestorm.survey;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import apptest.AppTestRule;
import app.net.DsApiRequests;
import app.ui.BundleBuilder;

/** Answering the survey's question and submitting stores the answer; the survey's results count it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SurveyAnswerTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void answeringStoresTheAnswerAndResultsCountIt() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Intent intent = ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.SurveyQuestion,
                BundleBuilder.of().putLong("com.garlevio.android.voicestorm.SurveyId", 301L).getBundle(), null);
        Activity screen = Robolectric.buildActivity(SurveyQuestionsActivity.class, intent).setup().get();
        waitForText(screen, "How do you like the new office?");
        View page = screen.getWindow().getDecorView().findViewWithTag(3011L);
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, "Great", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        show(screen);
        screen.findViewById(R.id.survey_button_next).performClick();
        waitFor(screen::isFinishing);

        DsApiSurveyResults results = DsApiRequests.getSurveyResults(301L, null).result;
        assertEquals(2, results.totalCompleted);
        assertEquals(1, results.questions.get(0).answers.get(0).count);
        assertEquals(1, results.questions.get(0).answers.get(1).count);
    }
}
