/*
 * Builds the new-message screen from MessageComposerBindingBase and shares
 * MessageComposerViewModel at activity scope with the message bar. It adds the bar under its tag
 * if missing and listens to it. Typing in the recipient editor queues a user typeahead search
 * whose hits fill a plain list; tapping one inserts a mention and clears the list. canSubmit
 * requires at least one picked member, and sendText creates a member-to-member conversation with
 * the picked ids and forwarded post, then opens it and closes this activity. The community-manager
 * row instead opens a manager-to-member conversation straight away.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.TagConstraint;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.enterprise.iamvz.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.MessageComposerBindingBase;
import app.job.ApiCallOptions;
import app.net.DsApiRequests;
import app.ui.ApiRequestTask;
import app.util.ErrorMessages;
import app.util.ViewUtils;
import widget.TabLabelBuilder;

/**
 * Writes a new message: members are picked by name (typeahead) into the recipient editor, the
 * message bar sends the text (and the post being forwarded) as a new conversation, which then opens.
 */
public class NewMessageFragment extends HelperFragment implements MessageBarFragment.MessageBarListener {
    public static final String CLASS_TAG = NewMessageFragment.class.getName();
    /**
     * Every search job carries this tag, so a new query can cancel the earlier ones.
     */
    private static final String SEARCH_TAG = CLASS_TAG + ".search";

    private MessageComposerBindingBase binding;
    private MessageComposerViewModel viewModel;
    /**
     * The current typeahead hits shown in the list; showResults replaces them as a whole.
     */
    private final List<DsApiTypeAheadResult> results = new ArrayList<>();

    public static NewMessageFragment newInstance() {
        return new NewMessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MessageComposerBindingBase.inflate(inflater, container, false);
        // Scoped to the activity, so the message bar and this fragment see the same post id.
        viewModel = ViewModelProviders.of(requireActivity()).get(MessageComposerViewModel.class);
        binding.setViewModel(viewModel);
        // The single-recipient row and the remaining-recipients count stay hidden; recipients are
        // shown only as mentions in the editor.
        binding.itemRecipientBinding.getRoot().setVisibility(View.GONE);
        binding.remainingRecipientsCount.setVisibility(View.GONE);
        binding.richUserEditor.setHint(R.string.new_message_recipients_hint);
        binding.richUserEditor.setQueryTokenReceiver(this::onQueryReceived);
        binding.selectCommunityManager.addView(new TabLabelBuilder(getContext()).padding(12)
                .text(getString(R.string.new_message_community_managers)).build());
        binding.selectCommunityManager.setOnClickListener(v -> {
            // The forwarded post goes along, and finishing afterwards keeps the composer off the
            // back stack.
            ConversationMessageListActivity.startWithPost(requireActivity(), getString(R.string.messages_community_managers),
                    null, DsApiEnums.ConversationTypeEnum.ManagerToMember, null, viewModel.getPostId());
            requireActivity().finish();
        });
        binding.selectSearchedRecipients.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.selectSearchedRecipients.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TabLabelBuilder(parent.getContext()).padding(12).build()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                DsApiTypeAheadResult result = results.get(position);
                ((TextView) holder.itemView).setText(result.name);
                // The click holds the bound result object, so it adds that member even after the
                // list is cleared or refilled.
                holder.itemView.setOnClickListener(v -> addRecipient(result));
            }

            @Override
            public int getItemCount() {
                return results.size();
            }
        });
        // An existing bar found by tag is reused rather than added a second time. Either way, this
        // fragment becomes its listener.
        MessageBarFragment messageBar = (MessageBarFragment) getParentFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG);
        if (messageBar == null) {
            messageBar = MessageBarFragment.newInstance();
            getParentFragmentManager().beginTransaction().add(R.id.message_bar_container, messageBar, MessageBarFragment.CLASS_TAG).commit();
        }
        messageBar.setListener(this);
        return binding.getRoot();
    }

    /** The word being typed looks up members; the list shows them. */
    private List<String> onQueryReceived(@NonNull QueryToken token) {
        // Keywords are trimmed before they are searched.
        String term = token.getKeywords().trim();
        // Earlier searches under SEARCH_TAG are cancelled first, so results for words typed before
        // are dropped rather than piling up.
        VoiceStormApp.appContext.getJobManager().cancelJobs(null, TagConstraint.ANY, SEARCH_TAG);
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiTypeAhead>(new ApiCallOptions(5).withTag(SEARCH_TAG)) {
            @Override
            public DsApiResponse<DsApiTypeAhead> fetchResponse() {
                return DsApiRequests.getSearchTypeAhead(term, DsApiEnums.SearchRequestType.User, 20,
                        false, false, false, null, true, 0, false);
            }

            @Override
            protected void onSuccess() {
                showResults(getResult().results);
            }

            @Override
            protected void onFailure() {
                // A failed search empties the list rather than leaving old hits.
                showResults(null);
            }
        });
        // Spyglass expects the names of the buckets this query answers, but the hits go to this
        // fragment's own list instead.
        return Collections.singletonList(SEARCH_TAG);
    }

    private void showResults(@Nullable List<DsApiTypeAheadResult> found) {
        results.clear();
        if (found != null) {
            results.addAll(found);
        }
        if (binding != null) {
            binding.selectSearchedRecipients.getAdapter().notifyDataSetChanged();
        }
    }

    private void addRecipient(DsApiTypeAheadResult result) {
        // The typeahead id must parse as a long; a non-numeric id throws here.
        binding.richUserEditor.insertMention(new RichUserEditorView.UserMention(Long.parseLong(result.id), result.name));
        showResults(null);
        MessageBarFragment messageBar = (MessageBarFragment) getParentFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG);
        if (messageBar != null) {
            // The send button follows canSubmit, which changes once a recipient exists.
            messageBar.updateSendState();
        }
    }

    /** The members picked so far, in order. */
    private List<Long> getRecipients() {
        List<Long> ids = new ArrayList<>();
        for (MentionSpan span : binding.richUserEditor.getMentionsText().getMentionSpans()) {
            if (span.getMention() instanceof RichUserEditorView.UserMention) {
                long id = ((RichUserEditorView.UserMention) span.getMention()).getUserId();
                // A member picked twice counts once. Example: mentions for ids 7, 9, 7 give [7,
                // 9].
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @Override
    public boolean canSubmit() {
        // No binding or no picked member means nothing can be sent.
        return binding != null && !getRecipients().isEmpty();
    }

    @Override
    public void onPostAttached(@Nullable DsApiPost post) {
        // A removed attachment clears the post id.
        viewModel.setPostId(post == null ? null : post.postId);
    }

    @Override
    public void sendText(@NonNull String message) {
        // Recipients, post and title are taken now, so edits made while the request waits are not
        // sent.
        List<Long> userIds = getRecipients();
        String postId = viewModel.getPostId();
        // The editor's whole text, trimmed, becomes the title of the conversation that opens.
        CharSequence title = binding.richUserEditor.getText().toString().trim();
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiConversation>(new ApiCallOptions(5)) {
            @Override
            public DsApiResponse<DsApiConversation> fetchResponse() {
                return DsApiRequests.createConversation(DsApiEnums.ConversationTypeEnum.MemberToMember, message, null, postId,
                        null, 20, userIds, null, null);
            }

            @Override
            protected void onSuccess() {
                // When isActive() reports false, the result is dropped; requireActivity() below
                // would throw once the fragment is detached.
                if (!isActive()) {
                    return;
                }
                DsApiConversation conversation = getResult();
                ConversationMessageListActivity.start(requireActivity(), title, conversation.conversationId,
                        DsApiEnums.ConversationTypeEnum.MemberToMember, null);
                // The composer closes, so going back skips it.
                requireActivity().finish();
            }

            @Override
            protected void onFailure() {
                if (isActive()) {
                    // Errors show as a toast built from the response's error.
                    ViewUtils.showToast(getContext(), ErrorMessages.getMessage(getContext(), null, getResponse().error));
                }
            }
        });
    }
}
