package com.garlevio.android.voicestorm.imagequickpoll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * An image quick poll of a post: per question its text and a PollOptionGroupView of the option
 * images; showResults adds the option names under each question.
 */
public class ImageQuickPollView extends LinearLayout {
    private PollOptionGroupView.OnItemPollOptionImageClickListener listener;
    private final List<PollOptionGroupView> groups = new ArrayList<>();
    private final List<TextView> results = new ArrayList<>();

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
        removeAllViews();
        groups.clear();
        results.clear();
        if (post == null || post.survey == null || post.survey.questions == null) {
            return;
        }
        for (DsApiQuestionWithOptions question : post.survey.questions) {
            TextView text = new TextView(getContext());
            text.setText(question.text);
            addView(text);
            PollOptionGroupView group = new PollOptionGroupView(getContext());
            group.setListener(listener);
            group.bind(question);
            addView(group);
            groups.add(group);
            TextView names = new TextView(getContext());
            StringBuilder labels = new StringBuilder();
            if (question.options != null) {
                for (DsApiOption option : question.options) {
                    if (labels.length() > 0) {
                        labels.append(" · ");
                    }
                    labels.append(option.text);
                }
            }
            names.setText(labels);
            names.setVisibility(View.GONE);
            addView(names);
            results.add(names);
        }
    }

    /** Shows the option names under the images. */
    public void showResults() {
        for (TextView names : results) {
            names.setVisibility(View.VISIBLE);
        }
    }
}
