/*
 * Static predicates over a post's survey, returning false at the first null. An image quick poll
 * must first pass isQuickPoll.
 */
package quickpoll;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** Tells quick-poll posts (a one-question QuickPoll survey) and image quick polls (options with images). */
public final class QuickPollChecker {
    private QuickPollChecker() {
    }

    public static boolean isQuickPoll(DsApiPost post) {
        return post != null && post.survey != null && post.survey.type == DsApiEnums.SurveyType.QuickPoll
                && post.survey.questions != null && !post.survey.questions.isEmpty();
    }

    public static boolean isImageQuickPoll(DsApiPost post) {
        // isQuickPoll already guarantees questions is non-null and non-empty, so get(0) cannot
        // fail here.
        if (!isQuickPoll(post) || post.survey.questions.get(0).options == null) return false;
        for (DsApiOption option : post.survey.questions.get(0).options) {
            if (option.images != null && !option.images.isEmpty()) return true;
        }
        return false;
    }
}
