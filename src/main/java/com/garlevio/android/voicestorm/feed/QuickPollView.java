/*
 * Renders a single-question poll attached to a feed post and reports a vote through a listener.
 * bindPost stores the post and calls updateViews, which fills the points, status, question and
 * vote-count texts from the post's survey and then rebuilds one choice row per option of the first
 * question. Each row's holder looks at the survey end date, whether the user has answered and the
 * show-results flag, and then shows a clickable option, a locked option, or a result bar read from
 * SurveyRepository. Only the first question of the survey is shown. bindPost must run before any
 * row is built, because every row reads the shared post field.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import survey.SurveyRepository;

import app.util.DateFormatter;
import app.util.Utilities;
import app.util.ViewUtils;

public class QuickPollView extends LinearLayout {
    /**
     * Set only by bindPost and read by every choice holder, so it is null until the first bind.
     */
    private DsApiPost post;
    private TextView pointsText;
    private TextView questionText;
    private LinearLayout choicesContainer;
    private TextView statusText;
    private TextView voteCountText;
    /**
     * May stay null; a click then still locks the tapped button, but no vote is sent.
     */
    private VoteListener listener;

    /**
     * Receives the ids needed to submit a vote for the first question of the post's survey.
     */
    public interface VoteListener {
        void onVote(String postId, long surveyId, long questionId, long optionId);
    }

    public QuickPollView(Context context) {
        this(context, null);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, so the layout is inflated once per instance whatever
     * the construction path.
     */
    public QuickPollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Passes the count both as the plural selector and as the format argument, so 1 picks the
     * singular form and 5 picks the plural form with 5 filled in.
     */
    @NonNull
    private CharSequence formatVoteCount(int voteCount) {
        return getContext().getResources().getQuantityString(R.plurals.quick_poll_votes, voteCount, voteCount);
    }

    /**
     * Inflates the poll layout into this view as its root, so the looked-up children live inside
     * this LinearLayout; updateViews depends on these fields being set.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), R.layout.view_quick_poll, this);
        pointsText = view.findViewById(R.id.quick_poll_points);
        questionText = view.findViewById(R.id.quick_poll_question);
        choicesContainer = view.findViewById(R.id.quick_poll_choices);
        statusText = view.findViewById(R.id.quick_poll_status);
        voteCountText = view.findViewById(R.id.quick_poll_vote_count);
    }

    /**
     * Builds one row for the option at optionIndex of the first question and keeps the holder as
     * the row's tag. Every row after the first gets an 8dp top margin, so the rows are spaced
     * apart while the first sits flush.
     */
    private void addChoiceView(LayoutInflater inflater, DsApiQuestionWithOptions question, int optionIndex) {
        // Inflating against the container with attachToRoot false gives the row LinearLayout
        // layout params without adding it yet, which the cast below relies on.
        ViewGroup item = (ViewGroup)inflater.inflate(R.layout.item_quick_poll_choice, choicesContainer, false);
        PollChoiceHolder choiceHolder = new PollChoiceHolder(item);
        choiceHolder.bind(post.survey.questions.get(0).options.get(optionIndex), optionIndex);
        item.setTag(choiceHolder);
        LayoutParams params = (LayoutParams)item.getLayoutParams();
        if (optionIndex > 0) {
            params.topMargin = Utilities.dpToPx(getContext(), 8.0F);
        }
        choicesContainer.addView(item, params);
    }

    /**
     * Caches one row's views and switches the row between a clickable option, a locked option, or
     * a result bar; optionButton and resultContainer are shown one at a time.
     */
    private class PollChoiceHolder {
        private QuickPollButton optionButton;
        private LinearLayout resultContainer;
        private TextView percentText;
        private ProgressBar resultProgress;
        private TextView choiceText;
        private TextView votesText;

        public PollChoiceHolder(View itemView) {
            optionButton = itemView.findViewById(R.id.quick_poll_view_original);
            resultContainer = itemView.findViewById(R.id.quick_poll_view_result);
            percentText = itemView.findViewById(R.id.quick_poll_choice_percent);
            resultProgress = itemView.findViewById(R.id.quick_poll_choice_progress);
            choiceText = itemView.findViewById(R.id.quick_poll_choice_text);
            votesText = itemView.findViewById(R.id.quick_poll_choice_votes);
        }

        /**
         * Returns the theme color when the result at optionIndex matches the user's answered
         * option id, otherwise the divider color; an empty results list gives the divider color.
         * Results are matched to options by position, so a non-empty list must be at least
         * optionIndex + 1 long.
         */
        private int getChoiceColor(List<DsApiSurveyAnswerResults> answers, int optionIndex, long answerId) {
            if (answers.size() > 0 && answers.get(optionIndex).optionId == answerId) {
                return VoiceStormApp.appContext.getThemeColor();
            }
            return ContextCompat.getColor(getContext(), R.color.divider);
        }

        /**
         * Sums count over all results; for example counts 3, 1 and 0 give 4, the denominator for
         * the percentages in showResults.
         */
        private int totalVotes(List<DsApiSurveyAnswerResults> answers) {
            int total = 0;
            for (DsApiSurveyAnswerResults result : answers) {
                total += result.count;
            }
            return total;
        }

        /**
         * A vote is sent only while the survey has no recorded answer: the button is toggled and
         * disabled, and the listener gets the post id, the survey id, the first question's id and
         * the id of the option at position. In every case the tapped button is made non-clickable,
         * so a second tap on it does nothing.
         */
        private void onChoiceClicked(int position, View view) {
            QuickPollButton button = (QuickPollButton)view;
            if (post.survey.answers.size() == 0) {
                button.toggle();
                button.setEnabled(false);
                if (listener != null) {
                    DsApiQuestionWithOptions question = post.survey.questions.get(0);
                    long optionId = question.options.get(position).optionId;
                    listener.onVote(post.postId, post.surveyId, question.id, optionId);
                }
            }
            button.setClickable(false);
        }

        /**
         * The click handler captures optionIndex, so a tap votes for this row's option.
         */
        private void showActiveChoice(String text, int optionIndex) {
            optionButton.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            optionButton.setText(text);
            optionButton.setActiveState(true);
            optionButton.setOnClickListener(view -> onChoiceClicked(optionIndex, view));
        }

        /**
         * setInactiveState gets false only for the option whose id equals the user's answered
         * option id, and true for every other option.
         */
        private void showInactiveChoice(String optionText, long optionId, long answerId) {
            optionButton.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            optionButton.setActiveState(false);
            optionButton.setText(optionText);
            optionButton.setInactiveState(optionId != answerId);
        }

        /**
         * Hides the button and fills the result bar from the survey results that SurveyRepository
         * returns for this survey and post; with no results or no questions, the result views are
         * left as they were. Results for the first question are indexed by optionIndex, so their
         * order must match the option order.
         */
        private void showResults(int optionIndex, long answerId) {
            optionButton.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
            DsApiSurveyResults results = SurveyRepository.INSTANCE.getSurveyResults(post.survey.id, post.postId);
            if (results != null && results.questions != null && !results.questions.isEmpty()) {
                List<DsApiSurveyAnswerResults> answerResults = results.questions.get(0).answers;
                // The next statement tints only the progress layer of the bar's layer drawable, so
                // the user's own choice stands out in the theme color.
                Integer choiceColor = getChoiceColor(answerResults, optionIndex, answerId);
                ((LayerDrawable)resultProgress.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).setColorFilter(choiceColor, PorterDuff.Mode.SRC_IN);
                int totalVotes = totalVotes(answerResults);
                int votes = 0;
                int percent = 0;
                // Guards the division: with zero total votes the row shows 0 percent and 0 votes.
                // Otherwise the ratio is scaled by 100 and rounded, for example 0.75 becomes 75,
                // which is also used as the bar progress.
                if (totalVotes != 0) {
                    votes = answerResults.get(optionIndex).count;
                    percent = Math.round(Utilities.ratioInts(votes, totalVotes) * 100);
                }
                percentText.setText(getContext().getString(R.string.quick_poll_percent, percent));
                resultProgress.setProgress(percent);
                choiceText.setText(answerResults.get(optionIndex).text);
                votesText.setText(formatVoteCount(votes));
            }
        }

        /**
         * answerOptionId is the first recorded answer's option id, or 0 when unanswered. After the
         * end date, the row shows results or a locked option depending on
         * showResultsAfterCompletion, whether or not the user voted. While the survey is open, an
         * unanswered survey gets a clickable option and an answered one follows the same flag,
         * matching hasVisibleResults. Requires settings and answers to be non-null.
         */
        public void bind(DsApiOption option, int optionIndex) {
            long answerOptionId = 0;
            if (post.survey.answers.size() > 0) {
                answerOptionId = post.survey.answers.get(0).optionId;
            }
            if (post.survey.settings.surveyEndDate != null && post.survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
                // survey is over, display selection and show results if warranted
                if (post.survey.showResultsAfterCompletion) {
                    showResults(optionIndex, answerOptionId);
                } else {
                    showInactiveChoice(option.text, option.optionId, answerOptionId);
                }
            } else {
                // display flow if still active
                if (post.survey.answers.size() == 0) {
                    // not answered
                    showActiveChoice(option.text, optionIndex);
                } else {
                    // answered
                    if (post.survey.showResultsAfterCompletion) {
                        showResults(optionIndex, answerOptionId);
                    } else {
                        showInactiveChoice(option.text, option.optionId, answerOptionId);
                    }
                }

            }
        }
    }

    /**
     * Clears the old rows first, so a repeated updateViews replaces the rows instead of appending
     * to them, then adds one row per option in order.
     */
    private void populateChoices() {
        choicesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        DsApiQuestionWithOptions question = post.survey.questions.get(0);
        for (int i = 0; i < question.options.size(); i++) {
            addChoiceView(inflater, question, i);
        }
    }

    /**
     * Static form of the rule bind uses to choose showResults. It returns true when the survey has
     * ended and shows results after completion, or is still open, already answered and shows
     * results after completion; an ended survey with the flag off gives false.
     */
    public static boolean hasVisibleResults(DsApiSurveyWithAnswers surveyWithAnswers) {
        if (surveyWithAnswers.settings.surveyEndDate != null && surveyWithAnswers.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
            // survey is done
            if (surveyWithAnswers.showResultsAfterCompletion) {
                return true;
            }
        } else {
            // survey is still open
            if (surveyWithAnswers.answers.size() > 0) {
                // already answered
                if (surveyWithAnswers.showResultsAfterCompletion) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a survey. A missing settings object or end date becomes Long.MAX_VALUE,
     * so the poll counts as never closed and no end time is shown.
     */
    public void updateViews() {
        if (post.survey == null) {
            return;
        }
        long endDate = Long.MAX_VALUE;
        if (post.survey.settings != null && post.survey.settings.surveyEndDate != null) {
            endDate = post.survey.settings.surveyEndDate.getTime();
        }
        long now = System.currentTimeMillis();
        boolean isPostClosed = endDate < now;
        boolean hasVotes = post.survey.answers != null && !post.survey.answers.isEmpty();
        int pointValue = 0;
        if (post.survey.settings != null) {
            pointValue = post.survey.settings.pointsAwarded;
        }
        String pointsString = null;
        // The points text is built only for a positive value and uses the earned wording once the
        // user has voted; with 0, pointsString stays null.
        if (pointValue > 0) {
            if (hasVotes) {
                pointsString = getContext().getString(R.string.post_share_points_earned, pointValue);
            } else {
                pointsString = getContext().getString(R.string.post_share_points, pointValue);
            }
            pointsText.setText(pointsString);
        }
        ViewUtils.setTextOrHide(pointsText, pointsString);
        CharSequence statusString = null;
        // The order matters: ended comes first, then less than one minute left (endDate - now
        // below 60000 ms), then a formatted end time only for a real end date; with no end date
        // the status stays null.
        if (isPostClosed) {
            statusString = getContext().getString(R.string.quick_poll_ended);
        } else if (endDate - now < 60000) {
            statusString = getContext().getString(R.string.quick_poll_less_minute);
        } else if (endDate < Long.MAX_VALUE) {
            statusString = DateFormatter.formatEndTime(getContext(), endDate);
        }
        ViewUtils.setTextOrHide(statusText, statusString);
        questionText.setText(post.survey.title);
        // The question turns gray when results stay hidden after completion, except while the poll
        // is open and unvoted, when it is always black.
        boolean showQuestionAsGray = !post.survey.showResultsAfterCompletion;
        if (!isPostClosed && !hasVotes) {
            // survey open and not yet voted
            showQuestionAsGray = false;
        }
        questionText.setTextColor(ContextCompat.getColor(getContext(), showQuestionAsGray ? R.color.primary_gray : R.color.black));
        CharSequence votesString;
        // The zero-votes string is used only for an open, unvoted poll with totalCompleted 0; an
        // ended poll with 0 completions still gets formatVoteCount(0).
        if (!isPostClosed && !hasVotes && post.survey.totalCompleted == 0) {
            votesString = getContext().getString(R.string.quick_poll_zero_votes);
        } else {
            votesString = formatVoteCount(post.survey.totalCompleted);
        }
        ViewUtils.setTextOrHide(voteCountText, votesString);
        // The rows are rebuilt last, from the post as it is now.
        populateChoices();
    }

    /**
     * The only place post is assigned; it must be called before anything else reads post.
     */
    public void bindPost(DsApiPost post) {
        this.post = post;
        updateViews();
    }

    /**
     * The listener is read at click time, so it can be set before or after bindPost.
     */
    public void setListener(VoteListener listener) {
        this.listener = listener;
    }
}
