package com.garlevio.android.voicestorm.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import widget.TabLabelBuilder;

import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a conversation, newest first (position 0 sits at the bottom of the reversed
 * list): each row shows the author and the text; after the messages come the header and footer
 * notes (the top of the list), when set.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onItemClicked(View view, int position);
    }

    private final ConversationViewModel viewModel;
    private Listener listener;
    private final List<DsApiConversationMessage> messages = new ArrayList<>();
    private final List<String> notes = new ArrayList<>(2);
    private String headerText;
    private String footerText;

    public ConversationMessageAdapter(ConversationViewModel viewModel, Listener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The conversation's messages; participants name the authors a message lacks a name for. */
    public void setData(List<DsApiConversationMessage> messages, List<DsApiConversationParticipant> participants) {
        this.messages.clear();
        if (messages != null) {
            for (DsApiConversationMessage message : messages) {
                if (message.userDisplayName == null && participants != null) {
                    for (DsApiConversationParticipant participant : participants) {
                        if (participant.userId == message.userId) {
                            message.userDisplayName = participant.displayName;
                        }
                    }
                }
                this.messages.add(message);
            }
        }
        notifyDataSetChanged();
    }

    public void setMessages(List<DsApiConversationMessage> messages) {
        setData(messages, null);
    }

    public void addMessage(int position, DsApiConversationMessage message) {
        messages.add(position, message);
        notifyItemInserted(position);
    }

    public DsApiConversationMessage getItem(int position) {
        return messages.get(position);
    }

    public void setHeaderText(String text) {
        headerText = text;
        updateNotes();
    }

    public void setFooterText(String text) {
        footerText = text;
        updateNotes();
    }

    private void updateNotes() {
        notes.clear();
        if (footerText != null) {
            notes.add(footerText);
        }
        if (headerText != null) {
            notes.add(headerText);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size() + notes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TabLabelBuilder(parent.getContext()).padding(8).build()) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        if (position >= messages.size()) {
            row.setText(notes.get(position - messages.size()));
            row.setOnClickListener(null);
            return;
        }
        DsApiConversationMessage message = messages.get(position);
        String author = message.userDisplayName == null ? "" : message.userDisplayName + ": ";
        row.setText(author + (message.messageText == null ? "" : message.messageText));
        row.setOnClickListener(v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClicked(v, holder.getAdapterPosition());
            }
        });
    }
}
