/*
 * Holds one invite candidate, either an imported device contact or a typed address, where the
 * display text is the email. Its span strings are mutable, and the search highlights them in
 * place. For list operations, identity is the case-insensitive display text through equals and
 * hashCode, and the object passes between fragments as a Parcelable.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Random;

public class Contact implements Parcelable {

    public SpannableString displayText, subtitleText;
    public boolean checked, matchesFilter;
    public long     id;
    public String lookupKey;
    /**
     * Each constructor takes the next value, starting at a random 1 to 10 per process. Contacts
     * read from a parcel keep id 0 because the id is not written.
     */
    private static long mIdCounter = new Random().nextInt(10) + 1;


    private static SpannableString toSpannable(CharSequence cs) {
        if (cs == null) {
            return null;
        }
        return new SpannableString(cs);
    }

    public Contact(ContactsImporter.ContactEntry contactEntry, String lookupKey) {
        displayText = toSpannable(contactEntry.email);
        subtitleText = toSpannable(contactEntry.name);
        id = mIdCounter++;
        this.lookupKey = lookupKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Contact)) {
            return false;
        }

        Contact contact = (Contact) obj;
        if (contact.displayText == null || this.displayText == null) {
            return false;
        }
        // Two contacts with the same address in different case are equal; a contact with null
        // displayText is equal only to itself.
        return (contact.displayText.toString().equalsIgnoreCase(this.displayText.toString()));
    }

    @Override
    public int hashCode() {
        if (displayText == null) {
            return 0;
        }
        String text = displayText.toString();
        int hash = 0;
        for (int i = 0; i < text.length(); i++) {
            // Folding each character up then down matches how equalsIgnoreCase compares
            // characters, so contacts that are equal get the same hash.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder toStringResult;
        toStringResult = new StringBuilder().append("Contact{")
                                            .append(subtitleText)
                                            .append(", ")
                                            .append(displayText)
                                            .append(", ")
                                            .append(checked ? "Checked" : "Not checked")
                                            .append("}");
        return toStringResult.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields written, and their order, must match the Parcel constructor: displayText,
        // subtitleText, lookupKey. checked and matchesFilter are not carried.
        TextUtils.writeToParcel(displayText, dest, flags);
        TextUtils.writeToParcel(subtitleText, dest, flags);
        dest.writeString(lookupKey);
    }

    /**
     * Used for typed addresses, which have no name or lookup key.
     */
    public Contact(String name) {
        displayText = toSpannable(name);
        subtitleText = null;
        id = mIdCounter++;
        lookupKey = null;
    }

    protected Contact(Parcel in) {
        displayText = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        subtitleText = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        lookupKey = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
