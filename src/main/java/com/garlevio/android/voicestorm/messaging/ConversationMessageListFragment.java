/*
 * Shows the messages of one conversation in a list, with a message bar child fragment for typing,
 * sending and attaching a post. onCreate must run before onCreateView: it copies the arguments
 * into a fragment-scoped ConversationViewModel, which the view setup then reads for the
 * conversation id, attach rule and adapter data. The view model reports back through its Listener
 * callbacks (conversation loaded, older messages loaded, sent, received, request error), and each
 * callback updates the adapter, the message bar and the status text. Sending turns the send button
 * off until a message is received or a request fails.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ConversationListBinding;
import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;
import app.util.ErrorMessages;
import app.util.ViewUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class ConversationMessageListFragment extends ProgressFragment implements EndlessScrollAdapter.ScrollListener, ConversationViewModel.Listener, ConversationMessageAdapter.Listener, MessageBarFragment.MessageBarListener {
    public static final String FRAGMENT_TAG = ConversationMessageListFragment.class.getName();

    ConversationListBinding binding;
    ConversationMessageAdapter adapter;
    ConversationViewModel viewModel;
    MessageBarFragment messageBar;
    /**
     * Retry action from the last onRequestError; it runs once in onActivityResultHandled and is
     * then cleared.
     */
    Runnable pendingCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_message_detail, container, false);
        swipeRefreshLayout.setEnabled(false);
        setContentView(binding.getRoot());
        binding.setFragment(this);

        // Finding the bar by tag first keeps a single bar after recreation; the listener is set
        // again every time because this fragment instance is new.
        messageBar = (MessageBarFragment) getFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG);
        if (messageBar == null) {
            messageBar = MessageBarFragment.newInstance(viewModel.getConversationId());
            getFragmentManager().beginTransaction().add(R.id.message_bar_container, messageBar, MessageBarFragment.CLASS_TAG).commit();
        }
        messageBar.setListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // With reverse layout, position 0 sits at the bottom. addMessage(0, ...) therefore puts
        // new messages at the bottom, and smoothScrollToPosition(0) scrolls to the newest one.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setItemAnimator(ViewUtils.createItemAnimator());
        binding.messageList.setNestedScrollingEnabled(true);
        binding.messageList.setHasFixedSize(true);

        // The adapter reads from the view model, and both it and the view model call back into
        // this fragment.
        adapter = new ConversationMessageAdapter(viewModel, this);
        binding.messageList.setAdapter(adapter);
        adapter.setListener(this);
        viewModel.setListener(this);

        messageBar.canAttachPost.set(viewModel.isAttachAllowed());
        getHelperActivity().getToolbar().setOnClickListener(this::onParticipantsClicked);
        // show the loading message while the conversation is still loading
        boolean hasMessages = !viewModel.isLoading();
        // While loading, the loading text is shown with the flag set to true; otherwise the
        // message area is cleared.
        showMessage(hasMessages ? null : getString(R.string.progress_bar_loading), !hasMessages);
        return getRootView();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHelperActivity().setTitle(getArguments().getCharSequence("com.garlevio.android.voicestorm.Title"));
        String conversationId = getArguments().getString("com.garlevio.android.voicestorm.ConversationId");
        Long[] userIds = (Long[]) getArguments().getSerializable("com.garlevio.android.voicestorm.RecipientsUserId");
        DsApiEnums.ConversationTypeEnum chatType = getEnumFromBundle(DsApiEnums.ConversationTypeEnum.class, getArguments(), "com.garlevio.android.voicestorm.ConversationType");
        // The view model is scoped to this fragment, so it survives configuration changes; the
        // setters run again on each onCreate with the same arguments.
        viewModel = ViewModelProviders.of(this).get(ConversationViewModel.class);
        viewModel.setConversationType(chatType);
        viewModel.setConversationId(conversationId);
        viewModel.setRecipients(userIds);
        viewModel.setPostId(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
    }

    @Override public boolean canSubmit() {
        return !viewModel.isReadOnly();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the view model so later results are not delivered to a destroyed view.
        viewModel.setListener(null);
    }

    @Override public void onConversationLoaded(DsApiConversation conversation, boolean purged) {
        showMessage(null, false);
        adapter.setData(conversation.messages, conversation.participants);
        messageBar.clearInput();
        List<DsApiConversationParticipant> participants = viewModel.getParticipants();

        binding.emptyText.setText(ConversationViewModel.participantNames(getHelperActivity(), participants));
        // The names text is shown only when there is at least one participant.
        binding.emptyText.setVisibility(participants.size() > 0 ? View.VISIBLE : View.GONE);

        // A read-only conversation turns off both send and search; otherwise both are turned back
        // on, which also undoes a send that is still pending.
        if (viewModel.isReadOnly()) {
            messageBar.setSendEnabled(false);
            messageBar.setSearchEnabled(false);
        } else {
            messageBar.setSendEnabled(true);
            messageBar.setSearchEnabled(true);
        }

        if (purged) {
            showPurgedWarning();
        }
        // The scroll to the first unread message is posted with a 500 ms delay on the list view,
        // so it runs later on the UI thread.
        binding.messageList.postDelayed(this::scrollToUnreadAndClear, 500);
    }

    /**
     * The header always gets the purged text, and the footer gets the warning with the purged
     * count only when the view model reports the conversation as purged.
     */
    private void showPurgedWarning() {
        adapter.setHeaderText(viewModel.getPurgedText(getHelperActivity()));
        if (viewModel.isPurged()) {
            adapter.setFooterText(getString(R.string.message_purged_message_warning_text, viewModel.getPurgedCount()));
        }
    }

    private void scrollToUnreadAndClear() {
        int unreadPosition = viewModel.getUnreadPosition();
        binding.messageList.smoothScrollToPosition(unreadPosition);
        // Unread state is cleared right after scrolling, with no completion callback.
        viewModel.clearUnread(null);
    }

    @Override public void onItemClicked(View view, int position) {
        // Only rows whose message carries a post react to a tap; they open the full post by its
        // id.
        if (adapter.getItem(position).post != null) {
            ActivityNavigator.open(getHelperActivity(), ActivityNavigator.Destination.ViewPostFull,
                    BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", adapter.getItem(position).post.postId).getBundle());
        }
    }

    @Override public void onPostAttached(DsApiPost post) {
        // A null post clears the post id held in the view model.
        viewModel.setPostId(post != null ? post.postId : null);
    }

    @Override protected boolean onActivityResultHandled(int resultCode, Intent data) {
        super.onActivityResultHandled(resultCode, data);
        // run the callback kept from the last request error
        Runnable callback = this.pendingCallback;
        // The callback runs before the field is cleared, and the result is always reported as
        // handled.
        if (callback != null) {
            callback.run();
            this.pendingCallback = null;
        }
        return true;
    }

    @Override public void onRequestError(DsApiResponse response, Runnable cb) {
        // Re-enables sending that sendText turned off, and replaces the loading text.
        messageBar.setSendEnabled(true);
        showMessage(null, false);
        pendingCallback = cb;
        // When the shared API error handling does not take the error, its message text is shown
        // instead.
        if(!handleApiErrors(true, null, null, response.error)) {
            showMessage(ErrorMessages.getMessage(getContext(), null ,response.error), false);
        }
    }

    @Override public void sendText(@NonNull String text) {
        messageBar.setSendEnabled(false);
        viewModel.send(text);
    }

    @Override public void onMessagesLoaded(List<DsApiConversationMessage> messages, boolean purged) {
        // Hides the paging indicator that onLastItemBound may have shown.
        binding.loadingIndicator.setVisibility(View.GONE);
        adapter.setMessages(messages);
        if (purged) {
            showPurgedWarning();
        }
    }

    @Override public void onLastItemBound() {
        // Reaching the last row shows the indicator only while the view model is still loading
        // older messages.
        if (viewModel.isLoadingMore()) {
            binding.loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onFirstItemBound() {
    }

    @Override public void onMessageSent(DsApiConversationMessage message) {
        // This adds the message at 0 but leaves sending off; only a received message or an error
        // turns it back on.
        adapter.addMessage(0, message);
        binding.messageList.postDelayed(this::scrollToTopOnSend, 300);
    }

    private void scrollToTopOnSend() {
        binding.messageList.smoothScrollToPosition(0);
    }

    @Override public void onMessageReceived(DsApiConversationMessage message) {
        messageBar.setSendEnabled(true);
        messageBar.clearInput();
        adapter.addMessage(0, message);
        binding.messageList.postDelayed(this::scrollToTopOnReceive, 300);
    }

    private void scrollToTopOnReceive() {
        binding.messageList.smoothScrollToPosition(0);
    }
    private void onParticipantsClicked(View v) {
        List<DsApiConversationParticipant> participants = viewModel.getParticipantsForChat();
        // A null or empty list does nothing, one participant opens a direct chat at once, and
        // several participants open a picker.
        if (participants == null || participants.isEmpty()) {
            // nothing to show
        } else if (participants.size() == 1) {
            // the conversation is just us and the other user, so start a direct chat.
            ActivityNavigator.startDirectChat(getContext(), participants.get(0).userId);
        } else {
            // more than one participant, let the user pick one
            new AlertDialogBuilder(getContext())
                    .setItems(ConversationViewModel.participantChoices(getHelperActivity(), participants),
                            (d, i) -> startDirectChat(participants, d, i))
                    .create().show();
        }
    }

    /**
     * which is the tapped row index and is used directly on participants, so participantChoices must
     * list them in the same order.
     */
    private void startDirectChat(List<DsApiConversationParticipant> participants, DialogInterface dialog, int which) {
        ActivityNavigator.startDirectChat(getContext(), participants.get(which).userId);
    }
}
