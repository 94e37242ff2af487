package com.garlevio.android.voicestorm.imagequickpoll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dscore.ui.components.PollOptionView;
import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;

import java.util.ArrayList;
import java.util.List;

import app.util.Utilities;
import viewmodel.ImageQuickPollViewModel;

/**
 * The options of one image quick-poll question, one PollOptionView each (its image and text); a tap
 * on an image tells the listener which option and which image (its index among the question's
 * images) was tapped. Picking an option votes through the same listener, once: the options then
 * lock, as the quick poll's buttons do.
 */
public class PollOptionGroupView extends LinearLayout {

    /** Told when an option's image is tapped, and of the vote when an option is picked (the feed and the post screen hand the same listener to both polls). */
    public interface OnItemPollOptionImageClickListener extends QuickPollView.VoteListener {
        void onPollOptionImageClick(PollOptionGroupView optionGroupView, long optionPosition, int imageIndex);
    }

    /** The post screen's listener. */
    public interface PollOptionImageClickListener extends OnItemPollOptionImageClickListener {
    }

    /** The feed's listener, told with the option id and the image position. */
    public interface PollOptionImageListener extends OnItemPollOptionImageClickListener {
        void onPollImageClick(PollOptionGroupView pollOptionGroupView, long tagId, int position);

        @Override
        default void onPollOptionImageClick(PollOptionGroupView optionGroupView, long optionPosition, int imageIndex) {
            onPollImageClick(optionGroupView, optionPosition, imageIndex);
        }
    }

    private ImageQuickPollViewModel viewModel;
    private OnItemPollOptionImageClickListener listener;

    public PollOptionGroupView(Context context) {
        this(context, null);
    }

    public PollOptionGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(@Nullable OnItemPollOptionImageClickListener listener) {
        this.listener = listener;
    }

    /** Shows the question's options that have an image; once the member has answered, his option stays picked and none takes another tap (his answers are read again at the tap, should he have answered elsewhere since). */
    public void bind(DsApiPost post, DsApiQuestionWithOptions question) {
        viewModel = new ImageQuickPollViewModel(question);
        removeAllViews();
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        List<DsApiOption> options = viewModel.getOptions();
        List<DsApiAnswer> answers = post.survey.answers != null ? post.survey.answers : new ArrayList<>();
        int imageIndex = 0;
        for (DsApiOption option : options) {
            DsApiImageInfo image = ImageQuickPollViewModel.selectImage(option.images, size);
            if (image == null) {
                continue;
            }
            PollOptionView optionView = new PollOptionView(getContext());
            optionView.bind(new PollOptionView.PollOptionModel(option.optionId, option.text == null ? "" : option.text, image.url));
            final long optionId = option.optionId;
            final int index = imageIndex++;
            optionView.setOnClickImageListener(v -> {
                if (listener != null) {
                    listener.onPollOptionImageClick(this, optionId, index);
                }
            });
            for (DsApiAnswer answer : answers) {
                if (answer.optionId == optionId) {
                    optionView.setSelected(true);
                }
            }
            optionView.setSubmitted(!answers.isEmpty());
            optionView.setOnSelectionChangedListener(picked -> {
                // the member's answers are read at the tap, as the quick poll does: one given since the card was drawn (on the post's own screen) stays, and the poll is drawn again with it and its results
                if (post.survey.answers != null && !post.survey.answers.isEmpty()) {
                    ((ImageQuickPollView) getParent()).bindPost(post);
                    return;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    ((PollOptionView) getChildAt(i)).setSubmitted(true);
                }
                if (listener != null) {
                    listener.onVote(post.postId, post.surveyId, question.id, optionId);
                }
            });
            addView(optionView);
        }
    }

    /** Each option's share of the votes, as a bar with its percentage. */
    public void showResults(List<DsApiSurveyAnswerResults> answers) {
        int total = 0;
        for (DsApiSurveyAnswerResults result : answers) {
            total += result.count;
        }
        for (int i = 0; i < getChildCount(); i++) {
            PollOptionView optionView = (PollOptionView) getChildAt(i);
            for (DsApiSurveyAnswerResults result : answers) {
                if (total > 0 && optionView.getPollOptionModel().getOptionId() == result.optionId) {
                    optionView.setProgress(Math.round(Utilities.ratioInts(result.count, total) * 100));
                }
            }
            optionView.setSubmitted(true);
            optionView.setShouldHideResult(false);
        }
    }

    @Nullable
    public ImageQuickPollViewModel getImageQuickPollViewModel() {
        return viewModel;
    }
}
