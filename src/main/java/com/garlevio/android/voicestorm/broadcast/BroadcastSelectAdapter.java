/*
 * Shows a list of broadcast options, each row a title string resource with an optional recipient
 * count in plural form. Items are added through addTitle, and getView inflates or reuses a row
 * layout, sets the title, and shows the count only when it is positive.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.enterprise.iamvz.R;

public class BroadcastSelectAdapter extends ArrayAdapter<BroadcastSelectAdapter.OptionItem> {
    public BroadcastSelectAdapter(@NonNull Context context) {
        // The -1 layout resource is never inflated by the base class, because getView inflates its
        // own row layout.
        super(context, -1);
    }

    public void addTitle(@StringRes int res) {
        // A recipientCount of -1 is not positive, so getView hides the count for title rows.
        super.add(new OptionItem(res, -1));
    }

    @NonNull
    @Override public OptionItem getItem(int position) {
        return super.getItem(position);
    }

    @Override public long getItemId(int position) {
        // The id is the title's string resource id, so two items with the same title share an id.
        return getItem(position).titleRes;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, so each field below is set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_broadcast_select_organization, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.broadcast_select_option)).setText(getItem(position).titleRes);

        TextView tvRecipientCount = (TextView) convertView.findViewById(R.id.broadcast_select_option_count);
        // The count must be hidden explicitly in the else branch, because a recycled row may still
        // show the count from an earlier item.
        if (getItem(position).recipientCount > 0) {
            tvRecipientCount.setText(getContext().getResources().getQuantityString(R.plurals.broadcast_select_option_recipients_count,
                    getItem(position).recipientCount, getItem(position).recipientCount));
            tvRecipientCount.setVisibility(View.VISIBLE);
        } else {
            tvRecipientCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * titleRes is both the displayed text and the row id, and recipientCount controls whether the
     * count line is visible.
     */
    static class OptionItem {
        @StringRes int titleRes;
        int recipientCount;

        OptionItem(@StringRes int titleRes, int recipientCount) {
            this.titleRes = titleRes;
            this.recipientCount = recipientCount;
        }
    }
}
