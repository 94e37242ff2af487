/*
 * Shows contacts as rows with a checkbox and keeps each Contact's checked flag in step with row
 * taps and bulk changes. Row taps, selectAll and deselectContact all write the flag on the shared
 * Contact objects and then report the change through the optional SelectionListener. Each row
 * holder remembers whether it was bound as the last row. DividerDecoration reads that flag to
 * leave a gap under every other row and paint it in a solid color.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AvatarBinder;

import com.garlevio.enterprise.iamvz.R;

import java.util.List;

/**
 * Stores the caller's list reference and mutates the checked fields of its Contact objects in
 * place, so the caller's own list reflects every selection change.
 */
class ContactSelectAdapter extends RecyclerView.Adapter {

    /**
     * Single-row changes go to one method; bulk changes go once to the other, with the whole list.
     */
    public interface SelectionListener {
        void onContactSelectionChanged(Contact contact, boolean isSelected);

        void onAllSelectionChanged(List<Contact> contacts, boolean isSelected);
    }

    /**
     * Null or empty counts as zero rows in getItemCount and onBindViewHolder, but selectAll
     * requires it to be non-null.
     */
    private List<Contact> contacts;
    /**
     * Optional; both dispatch helpers skip the call when it is null.
     */
    private SelectionListener listener;

    public ContactSelectAdapter(List<Contact> contacts, SelectionListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (context == null) {
            return null;
        }
        switch (viewType) {
            case 0:
                // attachToRoot is false so RecyclerView attaches the row itself, while the parent
                // still supplies the layout params.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false);
                return new ContactItemHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        //  Only one item type is used.
        return 0;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (contacts != null && !contacts.isEmpty()) {
            itemCount += contacts.size();
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        // The last-row flag is computed from the list size at bind time and kept in the holder for
        // DividerDecoration; with 5 contacts, only position 4 is bound with true.
        switch (getItemViewType(position)) {
            case 0:
                ((ContactItemHolder) holder).bind(contacts.get(position), position == contacts.size() -1);
                break;
            default:
                break;
        }
    }

    /**
     * Sets every contact's flag and sends one bulk callback rather than one per contact, then
     * rebinds all rows so their checkboxes show the new state.
     */
    public void selectAll(boolean isSelected) {
        setAllSelected(isSelected);
        // The range covers positions 0 to size - 1, so every bound row redraws its checkbox from
        // the updated flag.
        notifyItemRangeChanged(0, contacts.size());
    }

    /**
     * Unchecks the first contact with a matching id and reports it through the single-contact
     * callback. Returns false when no id matches or the list is null or empty.
     */
    public boolean deselectContact(long id) {
        boolean removed = false;
        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {

                //  If the id matches, deselect it.
                if (contacts.get(i).id == id) {
                    // notifyItemChanged only schedules a rebind, so the flag cleared on the next
                    // line is already in place when the row is bound again.
                    notifyItemChanged(i);
                    contacts.get(i).checked = false;
                    dispatchItemSelection(contacts.get(i), false);
                    removed = true;
                    // Stops at the first match, so any later contact with the same id stays
                    // checked.
                    break;
                }
            }
        }
        return removed;
    }

    /**
     * Flags are written before dispatching, so the listener receives the already updated list.
     */
    private void setAllSelected(boolean selected) {
        for (Contact contact : contacts) {
            contact.checked = selected;
        }
        dispatchAllSelection(contacts, selected);
    }

    private void dispatchItemSelection(Contact contact, boolean selected) {
        if (listener != null) {
            listener.onContactSelectionChanged(contact, selected);
        }
    }

    private void dispatchAllSelection(List<Contact> contacts, boolean selected) {
        if (listener != null) {
            listener.onAllSelectionChanged(contacts, selected);
        }
    }

    /**
     * A non-static inner class, so click handling can reach the adapter's contacts list and
     * listener.
     */
    private class ContactItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView emailView;
        private CompoundButton invitedCheckBox;
        private ImageView profileImage;
        /**
         * Rewritten on every bind; DividerDecoration reads it to skip the gap and divider under
         * the final row.
         */
        private boolean lastItem;

        public ContactItemHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }

            profileImage = itemView.findViewById(R.id.item_contact_profile_image);
            nameView = itemView.findViewById(R.id.item_contact_name);
            emailView = itemView.findViewById(R.id.item_contact_email);
            invitedCheckBox = itemView.findViewById(R.id.item_contact_invited);
            // The checkbox takes no touches or focus of its own. The whole row handles clicks and
            // toggles it in onClick, so every selection goes through one path.
            invitedCheckBox.setClickable(false);
            invitedCheckBox.setFocusable(false);
        }

        public void bind(Contact contact, boolean isLastItem) {
            lastItem = isLastItem;

            // subtitleText fills nameView, which is removed from the layout (GONE) when the text
            // is null or empty.
            if (!TextUtils.isEmpty(contact.subtitleText)) {
                nameView.setText(contact.subtitleText);
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contact.displayText)) {
                emailView.setText(contact.displayText);
            } else {
                // Holders are recycled, so the text is cleared explicitly; otherwise a previous
                // contact's text would stay in the view.
                emailView.setText(null);
            }

            // Visibility and checked state are set on every bind because a recycled holder may
            // carry another contact's state.
            invitedCheckBox.setVisibility(View.VISIBLE);
            invitedCheckBox.setChecked(contact.checked);

            AvatarBinder.bind(profileImage, contact.lookupKey, contact.id);

            // The holder itself is the listener, so the position is looked up when the click
            // happens rather than captured at bind time.
            itemView.setOnClickListener(this);
        }

        public boolean isLastItem() {
            return lastItem;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed or an
            // update is pending; the bounds check drops such clicks.
            final int position = getAdapterPosition();
            if(position >= 0 && position < contacts.size()) {
                // The view is toggled first and its state copied to the model, which keeps the two
                // equal; an unchecked row becomes checked and the listener gets true.
                invitedCheckBox.toggle();
                contacts.get(position).checked = invitedCheckBox.isChecked();
                dispatchItemSelection(contacts.get(position), invitedCheckBox.isChecked());
            }
        }
    }

    /**
     * Reserves bottomOffset pixels below each contact row except the last and paints that gap with
     * dividerColor. With bottomOffset 2 and three rows, rows 0 and 1 each get a 2-pixel strip.
     */
    static class DividerDecoration extends RecyclerView.ItemDecoration {

        private int bottomOffset;
        private int dividerColor;

        public DividerDecoration (int bottomOffset, int dividerColor){
            this.bottomOffset = bottomOffset;
            this.dividerColor = dividerColor;
        }

        @Override
        public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reset first because outRect can still hold values from an earlier call.
            outRect.setEmpty();

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

            // Only view type 0 is cast, since this adapter creates ContactItemHolder for that
            // type.
            if(holder.getItemViewType() == 0) {
                ContactItemHolder clusterHolder = (ContactItemHolder)holder;

                if(!clusterHolder.isLastItem()) {
                    outRect.bottom = bottomOffset;
                }
            }
        }

        @Override
        public void onDrawOver (Canvas c, RecyclerView parent, RecyclerView.State state) {

            // The divider spans the list's width inside its left and right padding.
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dividerColor);

            // Walks only the child views currently laid out, not the whole data set.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++){
                View child = parent.getChildAt(i);

                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

                if(holder.getItemViewType() == 0) {
                    ContactItemHolder clusterHolder = (ContactItemHolder)holder;

                    if(!clusterHolder.isLastItem()) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                        // The strip starts below the child's bottom margin and is bottomOffset
                        // tall, matching the space getItemOffsets reserved.
                        final int dividerTop = child.getBottom() + params.bottomMargin;
                        final int dividerBottom = dividerTop + bottomOffset;
                        c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
                    }
                }

            }
        }
    }
}
