package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.List;

/**
 * An editor of recipients: each chosen contact is a mention token in the text, and the word being
 * typed is the search query handed to the query token receiver.
 */
public class RichUserEditorView extends MentionsEditText {

    /** A contact as a mention: its id and the name shown in the editor. */
    public static class UserMention implements Mentionable {
        private final long userId;
        private final String name;

        public UserMention(long userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public long getUserId() {
            return userId;
        }

        @NonNull
        @Override
        public String getTextForDisplayMode(@NonNull MentionDisplayMode mode) {
            return mode == MentionDisplayMode.NONE ? "" : name;
        }

        @NonNull
        @Override
        public MentionDeleteStyle getDeleteStyle() {
            return MentionDeleteStyle.PARTIAL_NAME_DELETE;
        }

        @Override
        public int getSuggestibleId() {
            return (int) userId;
        }

        @NonNull
        @Override
        public String getSuggestiblePrimaryText() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeString(name);
        }

        public static final Creator<UserMention> CREATOR = new Creator<UserMention>() {
            @Override
            public UserMention createFromParcel(Parcel in) {
                return new UserMention(in.readLong(), in.readString());
            }

            @Override
            public UserMention[] newArray(int size) {
                return new UserMention[size];
            }
        };
    }

    public RichUserEditorView(Context context) {
        super(context);
        init();
    }

    public RichUserEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Any typed word is a query: no explicit character, from the first letter.
        setTokenizer(new WordTokenizer(new WordTokenizerConfig.Builder().setExplicitChars("").setThreshold(1).build()));
    }

    public void setMentionListener(MentionWatcher listener) {
        addMentionWatcher(listener);
    }

    public void addTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    /** Adds the contact as a token at the cursor, with a separating space after it, unless it is there already. */
    public void addContactToken(Contact contact) {
        if (findToken(contact) == null) {
            insertMentionWithoutToken(new UserMention(contact.id, contact.displayText.toString()));
            getEditableText().insert(getSelectionStart(), " ");
        }
    }

    public void removeContactToken(Contact contact) {
        MentionSpan span = findToken(contact);
        if (span == null) return;
        Editable text = getEditableText();
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        text.removeSpan(span);
        // The separating space after the name goes with it.
        if (end < text.length() && text.charAt(end) == ' ') end++;
        text.delete(start, end);
    }

    public void removeContactTokens(List<Contact> contacts) {
        for (Contact contact : contacts) removeContactToken(contact);
    }

    /** Removes the word being typed (the current query) from the text. */
    public void clearCurrentToken() {
        String token = getCurrentTokenString();
        if (token == null || token.isEmpty()) return;
        int end = getSelectionStart();
        int start = end - token.length();
        if (start >= 0 && getEditableText().toString().substring(start, end).equals(token)) {
            getEditableText().delete(start, end);
        }
    }

    private MentionSpan findToken(Contact contact) {
        MentionsEditable text = getMentionsText();
        for (MentionSpan span : text.getMentionSpans()) {
            Mentionable mention = span.getMention();
            if (mention instanceof UserMention && ((UserMention) mention).getUserId() == contact.id) return span;
        }
        return null;
    }
}
