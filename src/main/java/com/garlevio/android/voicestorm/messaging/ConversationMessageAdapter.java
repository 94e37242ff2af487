/*
 * Holds its own copy of the messages plus up to two note strings, and lays them out by position.
 * Indexes below the message count are message rows; the rest are note rows, in the order of the
 * notes list. setHeaderText and setFooterText rebuild the notes, setData replaces the messages and
 * addMessage inserts one, and each then tells the RecyclerView what changed. Each message row is
 * bound with its author, found among the participants by user id.
 */
package com.garlevio.android.voicestorm.messaging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import widget.TabLabelBuilder;

import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a conversation, newest first (position 0 sits at the bottom of the reversed
 * list): each row is a MessageView (author, date, text and the shared post); after the messages
 * come the header and footer notes (the top of the list), when set.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onItemClicked(View view, int position);
    }

    private final ConversationViewModel viewModel;
    private Listener listener;
    private final List<DsApiConversationMessage> messages = new ArrayList<>();
    /**
     * setData stores the given list itself rather than a copy; it starts empty so that author()
     * can always iterate it.
     */
    private List<DsApiConversationParticipant> participants = new ArrayList<>();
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

    /** The conversation's messages and its participants (the authors; null keeps the earlier ones). */
    public void setData(List<DsApiConversationMessage> messages, List<DsApiConversationParticipant> participants) {
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }
        if (participants != null) {
            this.participants = participants;
        }
        notifyDataSetChanged();
    }

    /** The message's author among the participants, else as the message names them. */
    private DsApiConversationParticipant author(DsApiConversationMessage message) {
        for (DsApiConversationParticipant participant : participants) {
            if (participant.userId == message.userId) {
                return participant;
            }
        }
        // When no participant has the message's user id, an author is built from the message's own
        // id and display name.
        return new DsApiConversationParticipant(message.userId, message.userDisplayName, true);
    }

    public void setMessages(List<DsApiConversationMessage> messages) {
        setData(messages, null);
    }

    public void addMessage(int position, DsApiConversationMessage message) {
        // position must lie between 0 and the message count; the notes after the messages move
        // down one row.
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
        // Footer first, header second: with 3 messages and both set, position 3 is the footer and
        // position 4 the header, which is the last row and so the top of the reversed list.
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

    /** 0: a message, 1: a note. */
    @Override
    public int getItemViewType(int position) {
        return position < messages.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For type 0 the root of the inflated layout must be a MessageView, and the note row must
        // be a TextView, because onBindViewHolder casts them.
        View row = viewType == 0
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_message, parent, false)
                : new TabLabelBuilder(parent.getContext()).padding(8).build();
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A note's index is its position minus the message count; e.g. with 3 messages, position 4
        // reads notes[1].
        if (position >= messages.size()) {
            ((TextView) holder.itemView).setText(notes.get(position - messages.size()));
            return;
        }
        DsApiConversationMessage message = messages.get(position);
        MessageView row = (MessageView) holder.itemView;
        row.bindMessage(message, author(message));
        row.setOnClickListener(v -> {
            // The position is read at click time because inserts made after binding shift the
            // rows; NO_POSITION, meaning the row is no longer in the adapter's data, drops the
            // click.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClicked(v, holder.getAdapterPosition());
            }
        });
    }
}
