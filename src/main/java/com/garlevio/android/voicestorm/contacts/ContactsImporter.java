/*
 * Reads the device address book in the background and turns it into one ContactEntry per distinct
 * email address, with the contact's joined name and photo URI. ImportTask queries on a worker
 * thread and shows a horizontal progress dialog on the UI thread. When it finishes, it hands the
 * ImportResult to a FragmentCallback, and dismissing the dialog cancels the task. The static
 * helpers build equality selections from column/value pairs and read cursors by column or by row,
 * logging warnings when the shape is unexpected.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.util.Log;

import app.ui.StringListBuilder;

import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.enterprise.iamvz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsImporter {
    private static final String TAG = "b";

    /**
     * Represents a generic contact entry.
     */
    public static class ContactEntry {
        public String email;
        public String name;
    }

    /**
     * Represents the result of the import operation. Contains a list of all entries and a map of
     * available photo URIs by email address.
     */
    public static class ImportResult {
        /**
         * One entry per distinct email, in the order contacts are read.
         */
        List<ContactEntry> entries = new ArrayList<>();
        /**
         * Doubles as the set of emails already seen during the import; its values come from
         * PHOTO_URI, which can be null for contacts without a photo.
         */
        Map<String, String> photoUriByEmail = new HashMap<>();
    }

    /**
     * Asynchronously generates the ImportResult and dispatches it to the callback.
     */
    public static class ImportTask extends AsyncTask<Void, Integer, ImportResult> {
        FragmentCallback callback;
        /**
         * Held weakly so a running task does not keep its activity from being collected.
         */
        WeakReference<Activity> activityRef;
        ProgressDialog progressDialog;

        /**
         * Instantiates and configures the ImportTask
         */
        public ImportTask(Activity activity, FragmentCallback callback) {
            this.callback = callback;
            this.activityRef = new WeakReference<>(activity);

            // The dialog uses the activity as its context.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(false);
            // A null number format hides the n/max counter, leaving only the percentage, since
            // progress is published on a 0 to 100 scale.
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(activity.getString(R.string.contacts_importing_mobile_contacts));
            // Any dismissal, including the user backing out of the dialog, cancels the task; the
            // contact loop then stops at its next condition check.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ImportResult doInBackground(Void... params) {
            // Projection order matters: column 0 is the contact id and column 3 is PHOTO_URI, and
            // both are read by index below.
            final ContentResolver contentResolver = activityRef.get().getContentResolver();
            final Cursor contactsCursor = contentResolver.query(Contacts.CONTENT_URI, StringListBuilder.of(Contacts._ID, Contacts.PHOTO_ID, Contacts.PHOTO_FILE_ID, Contacts.PHOTO_URI, Contacts.PHOTO_THUMBNAIL_URI), null, null, null);
            final ImportResult result = new ImportResult();

            // A null cursor or a cursor with no contacts yields an empty result.
            if (contactsCursor == null || !contactsCursor.moveToFirst()) {
                if (contactsCursor != null) {
                    contactsCursor.close();
                }
                return result;
            }

            do {
                final String contactId = contactsCursor.getString(0);

                // Selects Data rows whose MIMETYPE is the email type and whose CONTACT_ID equals
                // this contact's id.
                final Cursor emailCursor = queryContactData(contentResolver,
                        StringListBuilder.of(Email.DATA),
                        Email.CONTENT_ITEM_TYPE,
                        Email.CONTACT_ID, contactId);
                final String[] emails = getColumnByName(emailCursor, Email.DATA);

                emailCursor.close();

                // In a do-while, continue jumps to the loop condition, so the cursor still
                // advances and cancellation is still checked, but no progress is published for a
                // skipped contact.
                if(emails == null || emails.length < 1) {
                    //  Skip contacts with no emails
                    continue;
                }

                // Email.CONTACT_ID names the same Data contact-id column used by every data kind,
                // so it also filters the name rows.
                final Cursor nameCursor = queryContactData(contentResolver,
                        StringListBuilder.of(StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME),
                        StructuredName.CONTENT_ITEM_TYPE,
                        Email.CONTACT_ID, contactId);
                // Only the first name row is used; its values are the given, middle and family
                // names in projection order.
                final String[] firstRow = getFirstRow(nameCursor);

                nameCursor.close();

                for (String email : emails) {
                    // An email that is already mapped is skipped, so when two contacts share an
                    // address the first contact read keeps it.
                    if (result.photoUriByEmail.containsKey(email)) {
                        //  Skip duplicate email addresses
                        continue;
                    }
                    final ContactEntry entry = new ContactEntry();
                    final StringBuilder nameSB = new StringBuilder();
                    // Joins the non-null name parts with single spaces: given "X", middle null and
                    // family "Y" give "X Y". When getFirstRow finds no name row it adds no parts,
                    // and the name stays null.
                    for (String nameItem : firstRow) {
                        if (nameItem == null) {
                            continue;
                        }
                        if (nameSB.length() > 0) {
                            nameSB.append(" ");
                        }
                        nameSB.append(nameItem);
                    }
                    if (nameSB.length() > 0) {
                        entry.name = nameSB.toString();
                    }
                    else {
                        entry.name = null;
                    }
                    entry.email = email;
                    result.entries.add(entry);
                    result.photoUriByEmail.put(email, contactsCursor.getString(3));
                }
                // Percent of contacts processed, rounded down by integer division: the 3rd of 8
                // contacts gives (2 + 1) * 100 / 8 = 37. getCount is at least 1 here because
                // moveToFirst succeeded.
                publishProgress(((contactsCursor.getPosition() + 1) * 100) / contactsCursor.getCount());
            } while (contactsCursor.moveToNext() && !isCancelled());
            // Reached both after the last contact and after a cancellation.
            contactsCursor.close();

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (progressDialog != null) {
                progressDialog.setProgress(values[0]);
            }
        }

        /**
         * On cancellation the partial result is dropped and the callback is not invoked.
         */
        @Override
        protected void onCancelled(ImportResult result) {
        }

        /**
         * AsyncTask calls this on the UI thread, and only for a task that was not cancelled.
         */
        @Override
        protected void onPostExecute(ImportResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            callback.invoke(activityRef.get(), result);
        }
    }

    /**
     * convenience function
     *
     * @return cursor
     */
    static Cursor queryContactData(ContentResolver resolver, String[] columns, String mimeType, String... qualifiers) {
        // Prepends the MIMETYPE pair to the caller's qualifiers, which must themselves be
        // column/value pairs. Qualifiers (CONTACT_ID, "42") give a selection of the form MIMETYPE
        // = ? AND CONTACT_ID = ?, with args [mimeType, "42"].
        return queryWithArgs(resolver, Data.CONTENT_URI, columns, StringListBuilder.createPair(Contacts.Data.MIMETYPE, mimeType).addAll(qualifiers).toArray());
    }

    /**
     * Fetch a single column's values of all rows.
     *
     * @return columnValues[]
     */
    static String[] getColumn(Cursor cursor, int columnIndex) {
        // Both checks only log; the read goes ahead whatever the column count.
        final int columnCount = cursor.getColumnCount();
        if (columnCount < 1) {
            Log.w(TAG, "getColumn: no columns");
        }
        if (1 < columnCount) {
            Log.w(TAG, "getColumn: more columns available: " + columnCount);
        }
        StringListBuilder result = StringListBuilder.create();
        // Leaves the cursor past its last row; a cursor with no rows adds no values.
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getString(columnIndex));
            } while (cursor.moveToNext());
        }
        else {
            Log.w(TAG, "getColumn: no rows");
        }
        return result.toArray();
    }

    /**
     * Convenience method
     *
     * @return columnValues[]
     */
    static String[] getColumnByName(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 when the column is not in the cursor's projection.
        return getColumn(cursor, cursor.getColumnIndex(columnName));
    }

    /**
     * Fetch one row and enumerate all available columns in that row. For more than
     * one row data, we'll take the first one only.
     *
     * @return rowData[]
     */
    static String[] getFirstRow(Cursor cursor) {
        final int columnCount = cursor.getColumnCount();
        if (columnCount < 1) {
            Log.w(TAG, "getFirstRow: no columns");
        }
        StringListBuilder result = StringListBuilder.create();
        // Reads only the first row; extra rows only log a warning with the total row count.
        if (cursor.moveToFirst()) {
            if (!cursor.isLast()) {
                Log.w(TAG, "getFirstRow: more rows available: " + cursor.getCount());
            }
            // Values are read in projection order, one per column.
            for (int i = 0; i < columnCount; i++) {
                result.add(cursor.getString(i));
            }
        }
        else {
            Log.w(TAG, "getFirstRow: no rows");
        }
        return result.toArray();
    }

    /**
     * Convenience method that expects a list of args as column key/value pairs. AND is
     * automatically added between pairs; the values are passed as selection arguments.
     */
    static Cursor queryWithArgs(ContentResolver cr, Uri contentUri, String[] columnList, String... args) {
        StringBuilder selection = new StringBuilder();
        StringListBuilder selectionArgs = StringListBuilder.create();

        // args alternate column and value; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < args.length; i += 2) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }

            // Values go in as selection arguments rather than SQL text, so they need no quoting.
            selection.append(args[i]).append(" = ?");
            selectionArgs.add(args[i + 1]);
        }

        // With no args the selection is an empty string; no sort order is requested.
        return cr.query(contentUri, columnList, selection.toString(), selectionArgs.toArray(), null);
    }
}
