package com.garlevio.android.voicestorm.notification;

import android.content.Context;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;

import app.net.SessionManager;

/**
 * What notifications and broadcasts show about their sender and, for surveys, the member's next step.
 */
public final class Notification {
    private Notification() {
    }

    /** Whether the sender is the signed-in member (a broadcast sent without a person: no sender). */
    public static boolean isCurrentUser(DsApiUserOverview sender) {
        return sender == null || sender.userId <= 0 || sender.userId == SessionManager.getInstance().getUserId();
    }

    public static final class ArticleBroadcastSurveyNotification {
        private ArticleBroadcastSurveyNotification() {
        }

        /**
         * The call to action of a survey: take it, continue it, or edit the answers where the survey
         * allows it; null once it has ended or was completed for good.
         */
        public static CharSequence getStatusText(Context context, String status, Date userStartDate, Date userCompleteDate,
                                                 DsApiSurveySettings settings) {
            if (DsApiEnums.SurveyStatusEnum.Finished.name().equals(status)) {
                return null;
            }
            if (userCompleteDate != null) {
                return settings != null && settings.isEditableAfterComplete ? context.getString(R.string.survey_cta_edit) : null;
            }
            return context.getString(userStartDate != null ? R.string.survey_cta_continue : R.string.survey_cta_start);
        }
    }
}
