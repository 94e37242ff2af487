/*
 * Runs a comment composer bar in three modes (new comment, reply, edit). The fragment fills a
 * working DsApiDiscussionComment, turns mention spans into entity markup, and submits it through
 * background jobs tagged with TAG. It observes PostRepository comment streams for the post's top
 * level, and also for a parent thread while replying or editing. Deleting the targeted comment or
 * its parent drops the bar back to new-comment mode. Mention type-ahead queries run as jobs whose
 * results come back through onTypeAheadResults. onCreateView must run before startReply, startEdit
 * or setMode, since those use binding and comment.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.BundleBuilder;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.enterprise.iamvz.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import com.birbit.android.jobqueue.TagConstraint;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import suggestioninterfaces.RichEditorActionListener;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

import app.binding.RichCommentEditorBinding;

import app.util.Utilities;

import app.net.ApiLogger;

import app.comment.jobs.CreateCommentJob;
import app.comment.jobs.EditCommentJob;
import app.comment.jobs.MentionTypeAheadJob;

public class CommentBarFragment extends HelperFragment
        implements PostRepository.CommentsObserver,
        RichEditorActionListener,
        QueryTokenReceiver, TextWatcher,
        MentionsEditText.MentionWatcher {

    public static final String FRAGMENT_TAG = CommentBarFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String TAG = CommentBarFragment.class.getSimpleName() + ".TAG";
    public static final String BUNDLE_COMMENT_TYPE = TAG + ".BUNDLE_COMMENT_TYPE";
    private static final int NEW_COMMENT = 0;
    private static final int REPLY = 1;
    private static final int EDIT = 2;
    /**
     * Defaults to 0, which is NEW_COMMENT, until setMode changes it.
     */
    int mode;
    /**
     * Working draft. Its postId and parentCommentId also decide which PostRepository observable
     * this fragment is registered with, so those ids must not change without unregistering first.
     */
    DsApiDiscussionComment comment;
    MentionSpanConfig mentionConfig;
    /**
     * The mention of the author being replied to, inserted by startReply and cleared when that
     * mention is partially deleted.
     */
    MyMention mention;
    /**
     * View owned by the hosting activity, not this fragment's layout; its height is kept in step
     * with the editor height.
     */
    ViewGroup commentBarContainer;
    RichCommentEditorBinding binding;

    /**
     * Both values are read back in onCreateView. A parentCommentId of 0 is treated throughout as
     * "no parent thread".
     */
    public static CommentBarFragment newInstance(String postId, long parentCommentId) {
        CommentBarFragment fragment = new CommentBarFragment();
        Bundle args = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId)
                .getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateSubmitButtonText() {
        switch (mode) {
            case REPLY:
                binding.richCommentEditor.setSubmitButtonText(getString(R.string.discussion_comment_reply));
                break;
            case EDIT:
                binding.richCommentEditor.setSubmitButtonText(getString(R.string.discussion_comment_update));
                break;
            // Any unknown mode value gets the new-post label.
            default:
            case NEW_COMMENT:
                binding.richCommentEditor.setSubmitButtonText(getString(R.string.discussion_comment_new_post));
                break;
        }
    }

    private void onSubmitClicked(View v) {
        // The button is disabled before queueing the job, so a second tap cannot submit twice. It
        // is enabled again only by onApiError or by later text edits.
        binding.richCommentEditor.setSubmitButtonEnabled(false);
        comment.commentText = binding.richCommentEditor.getText().toString();
        comment.commentTextWithEntities = buildCommentText();
        // NEW_COMMENT and REPLY both create a comment and differ only in parentCommentId. The
        // request codes 4561 and 4562 are the ones onApiError switches on, and TAG lets onStop
        // cancel these jobs.
        switch (mode) {
            case NEW_COMMENT:
            case REPLY:
                VoiceStormApp.appContext.getJobManager().addJob(new CreateCommentJob(getContext(), 4561, comment, TAG));
                break;
            case EDIT:
                VoiceStormApp.appContext.getJobManager().addJob(new EditCommentJob(getContext(), 4562, comment, TAG));
                break;
            default:
                break;
        }
    }

    private void scheduleKeyboardShow() {
        // postDelayed takes milliseconds, so the anim_time integer resource is used as a delay in
        // milliseconds before the keyboard is shown.
        binding.richCommentEditor.postDelayed(this::showKeyboardIfAttached, getResources().getInteger(R.integer.anim_time));
    }

    private void showKeyboardIfAttached() {
        // The delayed call can run after the fragment has been detached, when there is no activity
        // to show a keyboard on.
        if (null != getHelperActivity()) {
            getHelperActivity().showKeyboard(null);
        }
    }

    private void unregisterThreadObserver() {
        // A parentCommentId of 0 means only the top-level observable is in use, and that one is
        // registered in onCreateView and removed in onDestroyView. Callers must run this before
        // changing parentCommentId, or the old thread's registration would be left behind.
        if (0 != comment.parentCommentId) {
            PostRepository.CommentsObservable observable = PostRepository.getCommentsObservable(comment.postId, comment.parentCommentId);
            if (observable.hasObserver(this)) {
                observable.unregisterObserver(this);
            }
        }
    }

    /**
     * Named by the string given to createFragmentCallback in onQueryReceived, and receives that
     * job's results.
     */
    @CallbackKeep
    private void onTypeAheadResults(QueryToken querySource, List<DsApiTypeAheadResult> results) {
        ArrayList<MyMention> mentions = new ArrayList<>();

        for (DsApiTypeAheadResult i : results) {
            try {
                // Results whose id is not a decimal number are dropped; for example id "42"
                // becomes user 42.
                Long userId = Long.valueOf(i.id);
                mentions.add(new MyMention(userId, i.name, i.images));
            } catch (NumberFormatException ignored) {
            }
        }
        SuggestionsResult group = new SuggestionsResult(querySource, mentions);
        // The bucket name matches the one returned by onQueryReceived.
        binding.richCommentEditor.postUpdateSuggestions(group, "postTypeAhead");
    }

    @Override
    public void onParentCommentRemoved(DsApiDiscussionComment comment, int removedId) {
        // Applies when the removed comment shares this draft's parent, or when its parent is the
        // comment being edited, and the post ids match null-safely. The bar then resets to an
        // empty new comment.
        if ((comment.parentCommentId == this.comment.parentCommentId
                || comment.parentCommentId == this.comment.commentId)
                && Utilities.equalsNullSafe(comment.postId, this.comment.postId)) {
            setMode(NEW_COMMENT);
            binding.richCommentEditor.setText("");
            binding.richCommentEditor.setSubmitButtonEnabled(false);
        }
    }

    @Override
    public void onSuggestionsOpened() {
        ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
        // While suggestions are open, the container is sized to the editor's reported height, and
        // the counter is hidden.
        layoutParams.height = binding.richCommentEditor.getEditorHeight();
        commentBarContainer.setLayoutParams(layoutParams);
        binding.richCommentEditor.setCounterVisible(false);
        binding.richCommentEditor.alignEditorToBottom();
    }

    @Override
    public void onSuggestionsClosed() {
        ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
        layoutParams.height = binding.richCommentEditor.getEditorHeight();
        commentBarContainer.setLayoutParams(layoutParams);
        binding.richCommentEditor.setCounterVisible(false);
    }

    @Override
    public void onEditorReset() {

    }

    @Override
    public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {

    }

    @Override
    public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        // Only the reply-target mention matters here. Damaging it cancels reply mode, and
        // setMode(NEW_COMMENT) also clears the editor text and parent id.
        if (mentionable.equals(mention)) {
            mention = null;
            setMode(NEW_COMMENT);
        }
    }

    @Override
    public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {

    }

    @Override
    public void onMentionSuggestionsLoaded(String query, Long userId, int mentionSuggestionObservableIndex, List<DsApiDiscussionComment> suggestions) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Resizing is skipped while suggestions are shown, because onSuggestionsOpened and
        // onSuggestionsClosed set the height then.
        if (!binding.richCommentEditor.isDisplayingSuggestions()) {
            ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
            layoutParams.height = binding.richCommentEditor.getEditorHeight();
            commentBarContainer.setLayoutParams(layoutParams);
        }
        // The submit button is enabled only when the editor holds text.
        binding.richCommentEditor.setSubmitButtonEnabled(!TextUtils.isEmpty(binding.richCommentEditor.getText()));
    }

    @Override
    public void onApiError(DsApiResponse response, int jobId) {
        // 4562 is the edit job's request code, 4561 the create job's
        switch (jobId) {
            case 4562:
                // The button is enabled again so the user can retry; job ids other than these two
                // are ignored.
                binding.richCommentEditor.setSubmitButtonEnabled(true);
                handleApiErrors(true,
                    getString(R.string.edit_discussion_comment_error), null,
                        response.error);
                break;
            case 4561:
                binding.richCommentEditor.setSubmitButtonEnabled(true);
                handleApiErrors(true,
                        getString(R.string.add_discussion_comment_error), null,
                        response.error);
                break;
        }
    }

    // Replaces each "@name" mention span with an "@[User:id:name]" entity
    public String buildCommentText() {
        SpannableStringBuilder sb = binding.richCommentEditor.getText();
        MentionSpan[] mentionSpans = binding.richCommentEditor.getMentionSpans();
        // Capacity is the source length plus 12 extra characters per mention, to fit the added
        // markup.
        StringBuilder textBuilder = new StringBuilder(sb.length() + 12 * mentionSpans.length);
        int srcIndex = 0;

        for (MentionSpan mentionSpan : mentionSpans) {
            // This assumes every mention span carries a MyMention; any other Mentionable would
            // throw ClassCastException.
            MyMention mention = (MyMention) mentionSpan.getMention();
            long userId = mention.getUserId();
            int spanStart = sb.getSpanStart(mentionSpan);
            int spanEnd = sb.getSpanEnd(mentionSpan);

            // Spans with a user id of 0 or less, or not starting with '@', are copied later as
            // plain text. Example: "Hi @Ann Lee!" with user 7 spanning indices 3 to 11 appends "Hi
            // ", then "@[User:7:Ann Lee]", sets srcIndex to 11, and finally appends "!".
            if (0 < userId && '@' == sb.charAt(spanStart)) {
                spanStart += 1;
                if (spanStart < spanEnd) {
                    CharSequence cs = sb.subSequence(spanStart, spanEnd);

                    String text = cs.toString();
                    if (!TextUtils.isEmpty(text)) {
                        // Colons and square brackets in the name would collide with the markup
                        // delimiters, so they become '.', '(' and ')'.
                        text = text.replace(':', '.').replace('[', '(').replace(']', ')');
                        String spanText = String.format(Locale.US, "@[User:%d:%s]", userId, text);
                        textBuilder.append(sb.subSequence(srcIndex, spanStart - 1).toString());
                        textBuilder.append(spanText);
                        srcIndex = spanEnd;
                    }
                }
            }
        }

        // Appends whatever text follows the last converted mention; with no mentions this returns
        // the whole text unchanged.
        return textBuilder.append(sb.subSequence(srcIndex, sb.length()).toString()).toString();
    }

    public void startEdit(DsApiDiscussionComment comment) {
        setMode(EDIT);
        // Must run before the ids below are overwritten, so the observer of the previous thread is
        // removed.
        unregisterThreadObserver();
        this.comment.postId = comment.postId;
        this.comment.commentId = comment.commentId;
        this.comment.parentCommentId = comment.parentCommentId;
        // Top-level comments are already covered by the post's 0-parent observer from
        // onCreateView, so only replies register on their parent thread.
        if (!ApiLogger.isTopLevelComment(comment)) {
            PostRepository.CommentsObservable postCommentsObservable = PostRepository.getCommentsObservable(comment.postId, this.comment.parentCommentId);
            if (!postCommentsObservable.hasObserver(this)) {
                postCommentsObservable.registerObserver(this);
            }
        }

        // The entity text is preferred, so existing mentions come back as spans; when it is empty,
        // the plain commentText is used.
        binding.richCommentEditor.setText(CommentViewHolder.buildMentionText(mentionConfig, TextUtils.isEmpty(comment.commentTextWithEntities) ? comment.commentText : comment.commentTextWithEntities));
        binding.richCommentEditor.setSubmitButtonEnabled(true);
        binding.richCommentEditor.requestEditorFocus();
        scheduleKeyboardShow();
    }

    @Override
    public List<String> onQueryReceived(@NonNull QueryToken querySource) {
        // The query is answered asynchronously; the returned bucket only names where
        // onTypeAheadResults will post the suggestions.
        VoiceStormApp.appContext.getJobManager().addJob(new MentionTypeAheadJob(getContext(), "postTypeAhead", querySource, createFragmentCallback("onTypeAheadResults")));
        return Collections.singletonList("postTypeAhead");
    }

    public void startReply(DsApiDiscussionComment comment) {
        setMode(REPLY);
        unregisterThreadObserver();
        this.comment.postId = comment.postId;
        // Replying to a top-level comment makes it the parent. Replying to a reply reuses that
        // reply's parent, so all replies stay one level deep.
        if (ApiLogger.isTopLevelComment(comment)) {
            this.comment.parentCommentId = comment.commentId;
        } else {
            this.comment.parentCommentId = comment.parentCommentId;
        }
        PostRepository.CommentsObservable postCommentsObservable = PostRepository.getCommentsObservable(comment.postId, this.comment.parentCommentId);
        if (!postCommentsObservable.hasObserver(this)) {
            postCommentsObservable.registerObserver(this);
        }

        // The author is inserted as a mention into an emptied editor, and submit is enabled even
        // though the user has typed nothing yet.
        mention = new MyMention(comment.creatorInfo.userId, ApiLogger.getCreatorDisplayName(getContext(), comment.creatorInfo));
        binding.richCommentEditor.setText("");
        binding.richCommentEditor.insertMention(mention, mentionConfig);
        binding.richCommentEditor.setSubmitButtonEnabled(true);
        binding.richCommentEditor.requestEditorFocus();
        scheduleKeyboardShow();
    }

    public void requestEditorFocus() {
        binding.richCommentEditor.requestFocus();
    }

    public void setMode(int newMode) {
        // Repeating the same non-zero mode is a no-op. NEW_COMMENT is 0, so it always runs the
        // full reset below.
        if (0 != newMode && newMode == mode) {
            return;
        }
        mode = newMode;
        updateSubmitButtonText();
        if (mode == NEW_COMMENT) {
            // The observer is unregistered before parentCommentId is zeroed, because
            // unregisterThreadObserver skips a parent id of 0.
            unregisterThreadObserver();
            comment.parentCommentId = 0;
            binding.richCommentEditor.clearEditorText();
            binding.richCommentEditor.clearFocus();
            getHelperActivity().hideKeyboard(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment_bar, container, false);
        // The container is looked up in the activity's view hierarchy, so the host layout must
        // provide comment_bar_container before this runs.
        commentBarContainer = getActivity().findViewById(R.id.comment_bar_container);
        String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        long parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");


        comment = new DsApiDiscussionComment();
        comment.postId = postId;
        comment.parentCommentId = parentCommentId;

        updateSubmitButtonText();
        binding.richCommentEditor.setTextLineLimit(4);
        binding.richCommentEditor.setMentionClickListener(this);
        binding.richCommentEditor.setCounterVisible(false);
        binding.richCommentEditor.setSubmitButtonEnabled(false);
        binding.richCommentEditor.setQueryTokenReceiver(this);
        binding.richCommentEditor.addTextWatcher(this);
        binding.richCommentEditor.setTokenizer(new MentionTokenizer());
        binding.richCommentEditor.setOnRichEditorActionListener(this);
        binding.richCommentEditor.setSubmitButtonTextColor(VoiceStormApp.appContext.getThemeColor());

        mentionConfig = new MentionSpanConfig.Builder()
                .setMentionTextColor(VoiceStormApp.appContext.getThemeColor())
                .build();
        binding.richCommentEditor.setMentionSpanConfig(mentionConfig);
        binding.richCommentEditor.setSubmitButtonClickListener(this::onSubmitClicked);

        // Registers on the post's top-level comment stream for the whole view lifetime;
        // onDestroyView removes it using the same post id and 0.
        PostRepository.getCommentsObservable(postId, 0L).registerObserver(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        PostRepository.getCommentsObservable(comment.postId, 0L).unregisterObserver(this);
        // When parentCommentId is 0, this is the same top-level observable already left above, so
        // the hasObserver check prevents a second unregister.
        PostRepository.CommentsObservable commentsObservable = PostRepository.getCommentsObservable(comment.postId, comment.parentCommentId);
        if (commentsObservable.hasObserver(this)) {
            commentsObservable.unregisterObserver(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every queued or running job tagged with TAG, including create and edit
        // submissions that have not finished when the fragment stops.
        VoiceStormApp.appContext.getJobManager().cancelJobs(null, TagConstraint.ANY, TAG);
    }

    @Override
    public void onCommentDeleted(DsApiDiscussionComment comment, int removedId, String text) {
        // Unlike onParentCommentRemoved, this matches only on a shared parent id and the post id,
        // not on the comment being edited.
        if ((comment.parentCommentId == this.comment.parentCommentId)
                && Utilities.equalsNullSafe(comment.postId, this.comment.postId)) {
            setMode(NEW_COMMENT);
            binding.richCommentEditor.setText("");
            binding.richCommentEditor.setSubmitButtonEnabled(false);
        }
    }
}
