/*
 * Rebuilds its children from a post: for each survey question, in order, a text line and a
 * PollOptionGroupView, which is kept in groups so that results can later be matched to it by
 * index. The click listener is stored so that groups built later receive it, and it is also pushed
 * to the groups that already exist. Results are drawn at the end of each bind and whenever
 * showResults is called again.
 */
package com.garlevio.android.voicestorm.imagequickpoll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import java.util.ArrayList;
import java.util.List;

import survey.SurveyRepository;

/**
 * An image quick poll of a post: per question its text and a PollOptionGroupView of the option
 * images; showResults draws each option's share of the votes once the poll shows its results.
 */
public class ImageQuickPollView extends LinearLayout {
    private PollOptionGroupView.OnItemPollOptionImageClickListener listener;
    private final List<PollOptionGroupView> groups = new ArrayList<>();
    private DsApiPost post;

    public ImageQuickPollView(Context context) {
        this(context, null);
    }

    public ImageQuickPollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemPollOptionImageClickLister(@Nullable PollOptionGroupView.OnItemPollOptionImageClickListener listener) {
        this.listener = listener;
        for (PollOptionGroupView group : groups) {
            group.setListener(listener);
        }
    }

    public void bindPost(DsApiPost post) {
        // Old views and groups are removed first, so a post with no survey or no questions leaves
        // the view empty.
        removeAllViews();
        groups.clear();
        this.post = post;
        if (post == null || post.survey == null || post.survey.questions == null) {
            return;
        }
        for (DsApiQuestionWithOptions question : post.survey.questions) {
            TextView text = new TextView(getContext());
            text.setText(question.text);
            addView(text);
            PollOptionGroupView group = new PollOptionGroupView(getContext());
            group.setListener(listener);
            group.bind(post, question);
            addView(group);
            groups.add(group);
        }
        showResults();
    }

    /** Shows the results the survey repository holds, when the poll shows them (as the quick poll decides). */
    public void showResults() {
        // No results are drawn while the member has no answers or while the quick poll keeps them
        // hidden.
        if (post == null || post.survey == null || post.survey.answers == null || !QuickPollView.hasVisibleResults(post.survey)) {
            return;
        }
        DsApiSurveyResults results = SurveyRepository.INSTANCE.getSurveyResults(post.survey.id, post.postId);
        // Groups and result questions are paired by position up to the shorter list: with 3 groups
        // and 2 result questions only groups 0 and 1 get results; a null result set draws nothing.
        for (int i = 0; results != null && results.questions != null && i < Math.min(groups.size(), results.questions.size()); i++) {
            if (results.questions.get(i).answers != null) {
                groups.get(i).showResults(results.questions.get(i).answers);
            }
        }
    }
}
