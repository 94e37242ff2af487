/*
 * Uses a single TextView as the whole row and fills it with the empty-discussion string; the
 * adapter argument is not kept.
 */
package com.garlevio.android.voicestorm.discussions;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

/** The placeholder row DiscussionCommentsAdapter shows while a discussion has no comments. */
public class EmptyCommentsViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;

    public EmptyCommentsViewHolder(DiscussionCommentsAdapter adapter, TextView label) {
        super(label);
        this.label = label;
    }

    public void bindEmptyState() {
        // Sets the text on every bind, so a recycled label always shows the empty message.
        label.setText(R.string.discussion_comments_empty);
    }
}
