package com.garlevio.android.voicestorm.survey;

import static apptest.AppTestRule.withText;
import static apptest.AppTestRule.notificationOf;
import static apptest.AppTestRule.push;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.enterprise.iamvz.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTestRule;
import app.net.DsApiRequests;
import survey.SurveyRepository;

/**
 * From Home: the push of a survey broadcast pops up; its detail offers the survey, whose question asks for
 * an answer before it can be submitted; answered and submitted, the survey's results count it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SurveyAnswerTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void surveyAnsweredFromItsBroadcast() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        push(notificationOf(603L));
        Activity popup = AppTestRule.next(home);
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.call_to_action) != null ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(R.id.call_to_action).performClick();
        Activity detail = AppTestRule.next(popup);
        // the survey broadcast shows the survey: its title and what it asks of the member
        waitForText(detail, "Office move");
        show(detail);
        detail.findViewById(R.id.broadcast_cta).performClick();

        Activity survey = AppTestRule.next(detail);
        waitForText(survey, "How do you like the new office?");
        View submit = survey.findViewById(R.id.survey_button_next);
        // no answer yet: the survey says what is missing
        submit.performClick();
        Dialog missing = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        waitFor(() -> withText(missing.getWindow().getDecorView(), "1 required question has no answer"));
        missing.findViewById(android.R.id.button1).performClick();
        AppTestRule.frames(survey);

        View row = withText(survey.getWindow().getDecorView(), "Great");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        show(survey);
        submit.performClick();
        waitFor(survey::isFinishing);

        DsApiSurveyResults results = DsApiRequests.getSurveyResults(301L, null).result;
        assertEquals(2, results.totalCompleted);
        assertEquals(1, results.questions.get(0).answers.get(0).count);
    }

    @Test
    public void aSurveyThatFailsToLoadIsAskedForOnce() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        List<DsApiError> errors = new ArrayList<>();
        SurveyRepository.INSTANCE.getErrorLiveData().observeForever(errors::add);
        // an error an earlier test left is handed over at once
        errors.clear();
        // the stand-in has no survey 999: the fetch fails and its error is told once, with no new fetch queued
        SurveyRepository.INSTANCE.getSurvey(999L);
        waitFor(() -> !errors.isEmpty());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, errors.size());
    }
}
