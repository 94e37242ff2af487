/*
 * Lets the user pick phone contacts or typed email addresses and invite them. Once the contacts
 * permission is granted, ContactsTaskFragment imports device contacts into allContacts. The chip
 * editor inviteEditor doubles as a search box: each query token re-filters allContacts with a
 * case-insensitive word-start pattern and rebuilds the list. Ticking rows, using select-all, or
 * typing a valid address and pressing Enter keeps selectedContacts and the editor's tokens in
 * step. The Done item splits the selection by registration privacy and whitelisted domains and
 * sends the invite, and a non-cancelable dialog reports the counts and then either opens
 * InvitedContactsFragment or closes the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.enterprise.iamvz.R;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import app.util.Utilities;

import app.net.AppConfig;
import app.net.ApiLogger;

public class ChooseContactsFragment extends HelperFragment implements MentionsEditText.MentionWatcher, ContactSelectAdapter.SelectionListener, TextWatcher {

    public static final String FRAGMENT_TAG = ChooseContactsFragment.class.getName() + ".FRAGMENT_TAG";

    private RecyclerView contactsList;
    private CheckedTextView selectAllCheckbox;
    private TextView noContactsLabel;
    private LinearLayout headerView;
    private LinearLayout addEmailLayout;
    private TextView addEmailLabel;
    private ImageView doneIcon;
    private TextView noMatchLabel;
    private RichUserEditorView inviteEditor;
    /**
     * Set when the permission is granted while the fragment is not resumed; onResume then runs the
     * deferred import once and clears the flag.
     */
    private                       boolean                            loadContactsOnResume;
    private ContactSelectAdapter contactsAdapter;
    private DialogFragment                                           progressDialog;
    /**
     * False from the moment Done starts an invite until showInviteResult runs;
     * onPrepareOptionsMenu hides the Done item while it is false.
     */
    private boolean                                                  menuVisible = true;

    /**
     * Every imported contact. filterContacts writes matchesFilter on each entry, and the
     * select-all state is checked against this list.
     */
    private List<Contact> allContacts = new ArrayList<>();
    /**
     * Current selection, tested through Contact.equals, so membership is by case-insensitive
     * address; kept in step with the editor's tokens.
     */
    private List<Contact> selectedContacts = new ArrayList<>();

    /**
     * Built by the Done handler and read again in onInviteContacts, so the result dialog reports
     * the split made before the request.
     */
    private List<String> invitees;
    private List<String> skippedInvitees;

    /**
     * Takes the token being typed and drops newlines left by Enter. It selects the token as a new
     * Contact only when it passes the email check; otherwise nothing changes and the text stays in
     * the editor.
     */
    private void addTypedAddress() {
        String email = inviteEditor.getCurrentTokenString();
        email = email.replace("\n", "").trim();
        if (Utilities.isValidEmail(email)) {
            Contact contact = new Contact(email);
            addEmailLayout.setVisibility(View.GONE);
            onContactSelectionChanged(contact, true);
        }
    }

    /**
     * Imports at once if READ_CONTACTS is held. Otherwise request code 52 must match the case in
     * onRequestPermissionsResult, which resumes the import.
     */
    private void checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            fetchMobileContacts();
        }
        else {
            // Ask for the permission
            requestPermissions(
                    new String[] { Manifest.permission.READ_CONTACTS },
                    52);
        }
    }

    @CallbackKeep
    private void inviteContactsConfirmed(List<String> contactHandles) {
        if (contactHandles != null && !contactHandles.isEmpty()) {
        ContactsTaskFragment taskFragment = ContactsTaskFragment.findOrAddInstance(getFragmentManager());
            taskFragment.inviteContacts(contactHandles, createFragmentCallback("onInviteContacts"));
        }
    }

    /**
     * Strips every span so highlights from an earlier query do not carry into the next one.
     */
    private static void removeAllSpans(SpannableString highlightStringValue) {
        int length = highlightStringValue.length();
        Object[] spansToRemove = highlightStringValue.getSpans(0, length, Object.class);
        if (spansToRemove != null) {
            for (Object span : spansToRemove) {
                highlightStringValue.removeSpan(span);
            }
        }
    }


    /**
     * Appends each imported entry, pairing it with the photo lookup value keyed by its email. It
     * then caches the full list and shows the cached list with no query. A null result skips
     * straight to that refresh.
     */
    private void loadContactsList(ContactsImporter.ImportResult mobileContacts) {
        if (mobileContacts != null) {

            Contact contact;
            for (ContactsImporter.ContactEntry contactEntry : mobileContacts.entries) {
                String lookupKey = mobileContacts.photoUriByEmail.get(contactEntry.email);
                contact = new Contact(contactEntry, lookupKey);
                allContacts.add(contact);
            }

            PostRepository.cacheContacts(allContacts);
        }

        refreshFilteredList(null);
    }

    private void filterContacts(String query) {
        String newText = query.isEmpty() ? query : Pattern.quote(query);
        Pattern patternSpan = null;
        if (!TextUtils.isEmpty(newText)) {
            try {
                patternSpan = Pattern.compile("\\b" + newText, Pattern.CASE_INSENSITIVE);
            }
            catch (PatternSyntaxException e) {
                Log.d("filterQuery", "PatternSyntaxException: " + e.getMessage());
                return;
            }
        }

        boolean match;
        for (Contact contact : allContacts) {
            match = matchesContact(contact, patternSpan);
            // The flag stays on the contact until the next filter pass; refreshFilteredList
            // collects the flagged ones.
            contact.matchesFilter = match;
        }
    }

    /**
     * Clears old spans, puts a span over every match and reports whether any match was found; with
     * a null pattern the text counts as a match. This changes the string it is given, so
     * highlights on a contact's displayText stay until the next call.
     */
    private static boolean applyHighlight(SpannableString highlightSpanString, Pattern patternSpan) {
        boolean match = false;
        if (highlightSpanString != null) {
            removeAllSpans(highlightSpanString);
            // without a pattern every string counts as a match
            match = true;
            if (patternSpan != null) {
                match = false;
                Matcher matcher = patternSpan.matcher(highlightSpanString);
                while (matcher.find()) {
                    highlightSpanString.setSpan(new StyleSpan(Typeface.NORMAL), matcher.start(0), matcher.end(0),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    match = true;
                }
            }
        }
        return match;
    }

    /**
     * Tests each space-separated word of the subtitle alone, on a throwaway SpannableString, and
     * stops at the first hit, so only displayText keeps highlight spans.
     */
    private static boolean matchesContact(Contact contact, Pattern patternSpan) {
        boolean match, subTitleMatch = false;
        if (contact.subtitleText != null && !contact.subtitleText.toString().trim().isEmpty()) {
            String[] names = contact.subtitleText.toString().split(" ");
            SpannableString subNameSpan;
            for (String s : names) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    subNameSpan = new SpannableString(s);
                    subTitleMatch = applyHighlight(subNameSpan, patternSpan);
                    if (subTitleMatch) {
                        break;
                    }
                }
            }
        }

        // applyHighlight on displayText is the left operand, so it runs even when the subtitle
        // already matched, which keeps its highlights current.
        match = applyHighlight(contact.displayText, patternSpan) || subTitleMatch;

        return match;
    }

    /**
     * An empty list falls back to the cached contacts. The adapter is rebuilt only when none
     * exists yet or a non-empty entry is given, which is why onTextChanged passes "reset". A
     * rebuild also hides the no-match and add-email rows, and hides the list and header when there
     * is nothing to show.
     */
    private void showResults(List<Contact> currentContacts, String entry) {

        if (currentContacts.isEmpty()) {
            currentContacts = PostRepository.getCachedContacts();
        }

        if (contactsAdapter == null || !TextUtils.isEmpty(entry)) {
            contactsAdapter = new ContactSelectAdapter(currentContacts, this);
            contactsList.setVisibility(currentContacts == null ||
                                       currentContacts.size() == 0 ? View.GONE : View.VISIBLE);

            headerView.setVisibility(currentContacts == null ||
                                     currentContacts.size() == 0 ? View.GONE : View.VISIBLE);
            contactsList.setAdapter(contactsAdapter);
            noMatchLabel.setVisibility(View.GONE);
            addEmailLayout.setVisibility(View.GONE);
        }
    }

    private static boolean isWhitelistedEmail(@NonNull String inviteeHandle) {
        int atIndex = inviteeHandle.indexOf("@");
        String inviteeHost = inviteeHandle.substring(atIndex + 1);

        for (String whitelistDomain : AppConfig.getInstance().getSettings().whiteListDomains) {
            if (inviteeHost.contentEquals(whitelistDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filter results go to contactsList, not back to the editor; the editor is always handed an
     * empty list.
     */
    private List onQueryToken(QueryToken tokenSource) {
        noContactsLabel.setVisibility(View.GONE);
        refreshFilteredList(tokenSource.getKeywords().trim());
        return Collections.emptyList();
    }

    /**
     * Flips the checkbox first, then passes its new state to the adapter. Does nothing before the
     * adapter exists.
     */
    private void onSelectAllClicked(View view) {
        if (contactsAdapter != null) {
            updateSelectAll(!selectAllCheckbox.isChecked());
            contactsAdapter.selectAll(selectAllCheckbox.isChecked());
        }
    }

    /**
     * Replaces this fragment, in its own container, with InvitedContactsFragment, which carries
     * the selection as parcelables.
     */
    private void showInvitedContacts(DialogInterface dialog, int which) {

        Bundle args = new BundleBuilder().putParcelableList(InvitedContactsFragment.SELECTED_CONTACTS_EXTRA, (ArrayList) selectedContacts).getBundle();
        Fragment fragment = new InvitedContactsFragment();
        fragment.setArguments(args);

        FragmentManager fragMan = getFragmentManager();
        if (fragMan != null) {
            fragMan.beginTransaction()
                   .replace(getId(), fragment, InvitedContactsFragment.FRAGMENT_TAG)
                   .commit();
        }

        dialog.dismiss();
    }

    /**
     * Negative button of the result dialog: closes the whole activity if the fragment is still
     * attached.
     */
    private void closeAfterInviteDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * When checked the label switches to the unselect text, and back to the select text when
     * unchecked.
     */
    private void updateSelectAll(boolean checked) {
        selectAllCheckbox.setChecked(checked);
        selectAllCheckbox.setText(checked ? R.string.contacts_unselect_all : R.string.contacts_select_all);
    }

    /**
     * Restores the Done item and dismisses the progress dialog while allowing state loss, since
     * the result can arrive after state was saved. It then shows the invited and skipped counts.
     * The dialog cannot be cancelled, so the user must either view the invited contacts or close
     * the activity.
     */
    private void showInviteResult(List<String> invitees, List<String> skippedInvitees) {
        menuVisible = true;
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
        new AlertDialogBuilder(getContext())
                .setTitle(getResources().getQuantityString(R.plurals.contacts_success_message, invitees.size(), invitees.size()))
                .setMessage(getResources().getQuantityString(R.plurals.contacts_failure_message,
                        skippedInvitees.size(), skippedInvitees.size()))
                .setPositiveButton(R.string.invite_contacts_positive_button, (dialog, which) -> showInvitedContacts(dialog,
                        which))
                .setNegativeButton(R.string.invite_contacts_negative_button, (dialog, which) -> closeAfterInviteDismiss(dialog,
                        which)).setCancelable(false).create().show();
    }

    /**
     * Runs the import through the retained task fragment, which reports back to
     * onGetMobileContacts by name.
     */
    private void fetchMobileContacts() {
        ContactsTaskFragment taskFragment = ContactsTaskFragment.findOrAddInstance(getFragmentManager());
        taskFragment.loadMobileContacts(getActivity(), createFragmentCallback("onGetMobileContacts"));
    }

    /**
     * An empty query shows the cached list; otherwise the contacts flagged by filterContacts are
     * collected in allContacts order. With no results, a query that is a valid email offers an
     * add-address row, and any other query shows the no-match label containing the query.
     */
    private void refreshFilteredList(String filteredContactsArg) {
        List<Contact> currentContacts = new ArrayList<>();
        if (TextUtils.isEmpty(filteredContactsArg)) {
            currentContacts = PostRepository.getCachedContacts();
        }
        else {
            filterContacts(filteredContactsArg);
            for (Contact contact : allContacts) {
                if (contact.matchesFilter) {
                    currentContacts.add(contact);
                }
            }
        }
        if (currentContacts != null && !currentContacts.isEmpty()) {
            showResults(currentContacts, filteredContactsArg);
        }
        else {
            if (!TextUtils.isEmpty(filteredContactsArg)) {
                if (Utilities.isValidEmail(filteredContactsArg)) {
                    addEmailLayout.setVisibility(View.VISIBLE);
                    addEmailLabel.setText(R.string.add_address);
                    noMatchLabel.setVisibility(View.GONE);
                    contactsList.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    // Adds the typed address and rebuilds the list from all contacts; the
                    // non-empty query forces a new adapter.
                    addEmailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addTypedAddress();
                            showResults(allContacts, filteredContactsArg);
                        }
                    });
                }
                else {
                    addEmailLayout.setVisibility(View.GONE);
                    noMatchLabel.setText(getString(R.string.label_no_match_found, filteredContactsArg));
                    noMatchLabel.setVisibility(View.VISIBLE);
                    contactsList.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String text, int startIndex, int endIndex) {
    }

    @Override
    public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String text, int startIndex, int endIndex) {

    }

    /**
     * Deselects through the adapter first. If the adapter reports nothing handled, entries with
     * the matching id are removed from selectedContacts directly.
     */
    @Override
    public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String text, int startIndex, int endIndex) {

        RichUserEditorView.UserMention mention = (RichUserEditorView.UserMention) mentionable;
        long id = mention.getUserId();
        boolean result = contactsAdapter != null ? contactsAdapter.deselectContact(id) : false;
        if (!result) {
            // the adapter did not handle the removed mention, so drop it from the selection here
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (selectedContacts.get(i).id == id) {
                    selectedContacts.remove(i);
                }
            }
        }
    }

    // ContactSelectAdapter.SelectionListener

    @Override
    public void onAllSelectionChanged(List<Contact> allContacts, boolean checked) {
        // The parameter shadows the field: it holds the contacts the adapter changed, while the
        // final check uses this.allContacts. Checking adds a token and a selection entry per
        // contact. Unchecking removes them through Contact.equals, and when the selection ends up
        // empty the editor text is cleared outright instead of token by token.
        if (checked) {
            for (Contact contact : allContacts) {
                inviteEditor.addContactToken(contact);
                selectedContacts.add(contact);
            }
        }
        else {
            selectedContacts.removeAll(allContacts);
            if (selectedContacts.isEmpty()) {
                inviteEditor.setText(null);
            }
            else {
                inviteEditor.removeContactTokens(allContacts);
            }
        }

        // Select-all shows as checked only when every imported contact is selected. The menu is
        // then rebuilt so Done's enabled state follows.
        updateSelectAll(selectedContacts.containsAll(this.allContacts));
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onContactSelectionChanged(Contact contact, boolean checked) {
        // Selection uses case-insensitive address equality, so typing a known address in another
        // case only clears the typed token. The typed text is read before the token is added; if
        // it was non-empty, the list is rebuilt from all contacts, dropping the filter.
        if (checked) {
            if (selectedContacts.contains(contact)) {
                // already selected: only clear the typed token
                inviteEditor.clearCurrentToken();
            }
            else {
                String prevToken = inviteEditor.getCurrentTokenString().trim();

                inviteEditor.addContactToken(contact);
                selectedContacts.add(contact);

                if (!prevToken.isEmpty()) {
                    showResults(allContacts, prevToken);
                }
            }
        }
        else if (selectedContacts.contains(contact)) {
            // Reached only when the contact was selected, so unchecking an unselected row leaves
            // the editor alone.
            selectedContacts.remove(contact);
            inviteEditor.removeContactToken(contact);
        }

        updateSelectAll(selectedContacts.containsAll(allContacts));

        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run and supply the Done item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        getHelperActivity().updateToolbar();
        getActivity().invalidateOptionsMenu();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_contacts, container, false);
        if (view != null) {
            contactsList = view.findViewById(R.id.contacts_list);
            if (contactsList != null) {

                headerView = view.findViewById(R.id.header_view);

                addEmailLayout = view.findViewById(R.id.add_email_layout);

                addEmailLabel = view.findViewById(R.id.add_email_label);

                noMatchLabel = view.findViewById(R.id.no_match_found);

                doneIcon = view.findViewById(R.id.done_symbol);
                doneIcon.setColorFilter(VoiceStormApp.appContext.getThemeColor());

                // Converts 1dp to pixels for the divider between rows.
                int dividerHeight = Utilities.dpToPx(getActivity(), 1.0F);
                int dividerColor = ContextCompat.getColor(getContext(), R.color.container_border);
                contactsList.addItemDecoration(new ContactSelectAdapter.DividerDecoration(dividerHeight, dividerColor));

                contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));

                inviteEditor = (RichUserEditorView) view.findViewById(R.id.invite_editor_view);
                // The editor drives search through onQueryToken, token removal through the mention
                // callbacks and Enter handling through onTextChanged.
                inviteEditor.setQueryTokenReceiver(this::onQueryToken);
                inviteEditor.setMentionListener(this);
                inviteEditor.addTextWatcher(this);
                inviteEditor.setHint(R.string.invite_contacts_search_member_hint);

                selectAllCheckbox = view.findViewById(R.id.label_select_all);
                selectAllCheckbox.setTextColor(VoiceStormApp.appContext.getThemeColor());
                selectAllCheckbox.setOnClickListener(v -> onSelectAllClicked(v));

                noContactsLabel = view.findViewById(R.id.no_contacts_label);

                // Runs last, once every view the import callbacks touch is bound.
                checkContactsPermission();
            }
            else {
                // Without the list view, the fragment returns no view at all.
                view = null;
            }
        }
        return view;
    }

    @CallbackKeep
    public void onGetMobileContacts(ContactsImporter.ImportResult mobileContacts) {
        // An empty import shows the no-contacts label and leaves allContacts untouched; otherwise
        // the entries are loaded and shown.
        if (mobileContacts.entries == null ||
            mobileContacts.entries.isEmpty()) {
            noContactsLabel.setVisibility(View.VISIBLE);
        }
        else {
            noContactsLabel.setVisibility(View.GONE);
            loadContactsList(mobileContacts);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done handling starts only once the adapter exists. Each selected address goes to
        // invitees when registration is public, and otherwise only when its domain is whitelisted;
        // the rest go to skippedInvitees, and contact.checked records which list each joined. If
        // nothing qualifies, no request is made and the result dialog appears at once. An empty
        // selection just disables the item.
        if (item.getItemId() == R.id.menu_done) {
            if (contactsAdapter != null) {
                menuVisible = false;
                progressDialog = GenericDialogFragment.newInstance(getHelperActivity(), null, true);
                if (!Utilities.isNullOrEmpty(selectedContacts)) {
                    invitees = new ArrayList<>();
                    skippedInvitees = new ArrayList<>();
                    DsApiEnums.RegistrationPrivacyTypeEnum registrationPrivacyType = AppConfig.getInstance().getSettings()
                                                                                               .getRegistrationPrivacyType();
                    for (Contact contact : selectedContacts) {
                        if (registrationPrivacyType == DsApiEnums.RegistrationPrivacyTypeEnum.Public) {
                            invitees.add(contact.displayText.toString());
                            contact.checked = true;
                        }
                        else if (!isWhitelistedEmail(contact.displayText.toString())) {
                            skippedInvitees.add(contact.displayText.toString());
                            contact.checked = false;
                        }
                        else {
                            invitees.add(contact.displayText.toString());
                            contact.checked = true;
                        }
                    }
                    if (!Utilities.isNullOrEmpty(invitees)) {
                        inviteContactsConfirmed(invitees);
                    }
                    else {
                        showInviteResult(invitees, skippedInvitees);
                    }
                }
                else {
                    item.setEnabled(false);
                }
            }
        }
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /*
         * Reset the list once the query has been cleared
         */
        if (s.toString().isEmpty()) {
            // A cleared editor passes the non-empty entry "reset" so that showResults rebuilds the
            // adapter from all contacts.
            showResults(allContacts, "reset");
        }

        // A newline means Enter was pressed, so the typed text is tried as an address.
        if (s.toString().contains("\n")) {
            addTypedAddress();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuDone = menu.findItem(R.id.menu_done);
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white_selector);
        if (selectedContacts == null || selectedContacts.size() < 0) {
            d.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_gray), PorterDuff.Mode.SRC_ATOP);
        }
        // Done is enabled only with at least one selection, and hidden while an invite is in
        // flight.
        menuDone.setEnabled(selectedContacts != null && selectedContacts.size() > 0);
        menuDone.setVisible(menuVisible);
        getHelperActivity().updateToolbar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used in checkContactsPermission. If permission is granted
            // while the fragment is not resumed, the import waits for onResume; a denial shows the
            // no-contacts label. An empty result array does nothing.
            case 52: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isResumed()) {
                        fetchMobileContacts();
                    }
                    else {
                        loadContactsOnResume = true;
                    }
                }
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    noContactsLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadContactsOnResume) {
            fetchMobileContacts();
            loadContactsOnResume = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @CallbackKeep
    private void onInviteContacts(DsApiResponse<DsApiSuccess> response, List<String> invitedContacts) {
        // Success shows the split computed in the Done handler, read from the fields rather than
        // from the handles passed back. On failure, handleApiErrors gets a callback bound to
        // inviteContactsConfirmed with the same handles.
        if (ApiLogger.isSuccessful(response)) {
           showInviteResult(invitees, skippedInvitees);
        }
        else {
            handleApiErrors(true, getResources().getString(R.string.error_default),
                createFragmentCallback("inviteContactsConfirmed").withArgs(invitedContacts), response.error);
        }
    }

}
