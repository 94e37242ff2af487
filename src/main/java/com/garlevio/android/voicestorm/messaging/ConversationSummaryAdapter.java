/*
 * Feeds a RecyclerView with conversation summaries kept in its own list, drawing each as one
 * padded TextView. Each row shows a heading of participant names (or the community managers' label
 * for manager-to-member conversations), the unread count in brackets, and the last message preview
 * on a second line. Callers keep the list in step through setItems, addItems, addItem, updateItem
 * and removeItem, and each of these notifies the matching change. Clicks report the row's current
 * adapter position to the listener.
 */
package com.garlevio.android.voicestorm.messaging;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.EndlessScrollAdapter;
import app.ui.SpanBuilder;
import widget.TabLabelBuilder;

/**
 * Rows of the conversation list: who takes part, the last message and the unread count. Taps and
 * long presses go to the listener with the row's position.
 */
public class ConversationSummaryAdapter extends EndlessScrollAdapter {

    public interface ConversationUpdateListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    private final List<DsApiConversationSummary> items = new ArrayList<>();
    private final ConversationUpdateListener listener;

    public ConversationSummaryAdapter(ConversationUpdateListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows; the same summaries again (a reload from the cache) change nothing. */
    public void setItems(List<DsApiConversationSummary> summaries) {
        // List equality compares element by element, so an identical list skips the reset and the
        // full redraw.
        if (items.equals(summaries)) {
            return;
        }
        items.clear();
        items.addAll(summaries);
        resetPosition();
        notifyDataSetChanged();
    }

    /**
     * New rows go at the end, so only that range is redrawn. For example, with 10 rows and 5 new
     * ones, positions 10 to 14 are announced.
     */
    public void addItems(List<DsApiConversationSummary> summaries) {
        int start = items.size();
        items.addAll(summaries);
        notifyItemRangeInserted(start, summaries.size());
    }

    public void addItem(int position, DsApiConversationSummary summary) {
        // A position past the end appends. Example: with 4 rows, position 9 inserts at 4, and
        // after the add, min(9, 5 - 1) notifies 4, which is the same index.
        items.add(Math.min(position, items.size()), summary);
        notifyItemInserted(Math.min(position, items.size() - 1));
    }

    public void updateItem(int position, DsApiConversationSummary summary) {
        // Out-of-range positions are ignored rather than thrown.
        if (position >= 0 && position < items.size()) {
            items.set(position, summary);
            notifyItemChanged(position);
        }
    }

    /** Removes the summary (looked up by id when it no longer sits at position). */
    public void removeItem(int position, DsApiConversationSummary summary) {
        // The given position is used only if it still holds the same conversation id. Otherwise
        // every row is scanned and the last match wins. With no match, position stays -1 and
        // nothing is removed.
        if (position < 0 || position >= items.size()
                || !String.valueOf(items.get(position).conversationId).equals(summary.conversationId)) {
            position = -1;
            for (int i = 0; i < items.size(); i++) {
                if (String.valueOf(items.get(i).conversationId).equals(summary.conversationId)) {
                    position = i;
                }
            }
        }
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public DsApiConversationSummary getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TabLabelBuilder(parent.getContext()).padding(12).build();
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DsApiConversationSummary summary = items.get(position);
        TextView row = (TextView) holder.itemView;
        SpanBuilder text = new SpanBuilder();
        // Manager-to-member conversations show a fixed label instead of names.
        if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
            text.appendString(row.getContext().getString(R.string.messages_community_managers));
        } else {
            ConversationListViewModel.appendParticipantNamesSummary(row.getContext(), text, summary.participants);
        }
        // Example: 3 unread gives "names (3)" in bold; 0 unread shows no bracket and a normal
        // face.
        if (summary.unreadMessageCount > 0) {
            text.appendString(" (").appendInt(summary.unreadMessageCount).appendString(")");
        }
        if (summary.lastMessage != null && summary.lastMessage.messageTextPreview != null) {
            text.appendString("\n").appendString(summary.lastMessage.messageTextPreview);
        }
        row.setText(text.build());
        // The typeface is set on every bind because views are recycled, so a bold row reused for a
        // read conversation would otherwise stay bold.
        row.setTypeface(null, summary.unreadMessageCount > 0 ? Typeface.BOLD : Typeface.NORMAL);
        row.setOnClickListener(v -> {
            // The position is read at click time, so rows shifted by later inserts or removals
            // report where they are now. NO_POSITION, while a row is being removed, drops the
            // click.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // This returns false when there is no position, so the long press is not consumed.
        row.setOnLongClickListener(v -> holder.getAdapterPosition() != RecyclerView.NO_POSITION
                && listener.onItemLongClick(v, holder.getAdapterPosition()));
    }
}
