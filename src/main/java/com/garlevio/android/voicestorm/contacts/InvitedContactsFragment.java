/*
 * Lists the contacts passed in through fragment arguments and marks each as invited or not invited
 * from its checked flag. onCreate reads the list once and onCreateView hands it to an inner
 * adapter. Each holder hands the contact to an item binding, loads its avatar and sets a status
 * label and color.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.InvitedContactItemBinding;
import app.binding.InvitedContactsBinding;
import app.util.AvatarBinder;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to show all the invitations status in the contacts selected.
 */
public class InvitedContactsFragment extends HelperFragment {
    /**
     * SELECTED_CONTACTS_EXTRA is built from this tag, which ties the argument key to this class's
     * name.
     */
    public static final String FRAGMENT_TAG = InvitedContactsFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String SELECTED_CONTACTS_EXTRA = FRAGMENT_TAG + "SELECTED_CONATCTS";

    private InvitedContactsBinding binding;
    /**
     * Replaced in onCreate by the list read from the arguments.
     */
    private List<Contact> contacts = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments holding a Parcelable list under
        // SELECTED_CONTACTS_EXTRA; without arguments, getArguments returns null and this line
        // throws.
        contacts = this.getArguments().getParcelableArrayList(SELECTED_CONTACTS_EXTRA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false; the fragment manager adds the returned root to the container.
        binding = InvitedContactsBinding.inflate(inflater, container, false);

        // Vertical and not reversed, so contacts appear top to bottom in list order.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        binding.recyclerList.setLayoutManager(linearLayoutManager);

        final InvitedContactsAdapter adapter = new InvitedContactsAdapter(contacts);
        binding.recyclerList.setAdapter(adapter);

        return binding.getRoot();
    }

    /**
     * Inner class so holders can reach the fragment's context for colors.
     */
    class InvitedContactsAdapter extends RecyclerView.Adapter {
        List<Contact> contacts;

        public InvitedContactsAdapter(List<Contact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            InvitedContactItemBinding binding = InvitedContactItemBinding
                    .inflate(LayoutInflater.from(getContext()), parent, false);

            return new ContactViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;

            final Contact contact = contacts.get(position);
            // Null elements are not bound.
            if (contact != null) {
                contactViewHolder.bind(contact);
            }
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        class ContactViewHolder extends RecyclerView.ViewHolder {
            InvitedContactItemBinding binding;

            public ContactViewHolder(InvitedContactItemBinding binding) {
                super(binding.getRoot());

                this.binding = binding;
            }

            void bind(Contact contact) {
                // The item binding receives the contact; the avatar and status below are set in
                // code.
                binding.setContact(contact);

                AvatarBinder.bind(binding.avatarImage, contact.lookupKey, contact.id);

                // A checked contact shows the invited label in gray; an unchecked one shows the
                // not-invited label in red.
                if(contact.checked) {
                    binding.statusText.setText(R.string.label_contact_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(InvitedContactsFragment.this.getContext(), R.color.primary_gray));
                }
                else {
                    binding.statusText.setText(R.string.label_contact_not_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(InvitedContactsFragment.this.getContext(), R.color.red_700));
                }
            }
        }
    }
}
