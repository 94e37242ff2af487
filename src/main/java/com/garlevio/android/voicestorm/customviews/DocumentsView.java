package com.garlevio.android.voicestorm.customviews;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileUtils;

/**
 * The documents attached to a post, one row each with its file name. A tap on a row is reported
 * to the event listener; with a delete listener set, each row also gets a remove button. The
 * static helpers open a document with the viewer the device has for its type.
 */
public class DocumentsView extends LinearLayout {
    private static final String TAG = "DocumentsView";

    /**
     * Told what happens to the documents. Screens implement the callbacks they need (the names
     * differ between screens); a tap on a document reaches onDocumentOpen, onDocumentClick and
     * onDocumentDownloadClick alike.
     */
    public interface DocumentEventListener {
        default void onDocumentOpen(DocumentsView view, DsApiDocumentInfo document) {}
        default void onDocumentClick(DocumentsView view, DsApiDocumentInfo document) {}
        default void onDocumentDownloadClick(DocumentsView view, DsApiDocumentInfo document) {}
        /** A tap on the view outside the rows. */
        default void onDocumentTap(DocumentsView view) {}
        default void onDocumentsChanged(DocumentsView view) {}
        default void onDocumentsUpdated(DocumentsView view) {}
    }

    /** The listener of the editable list while a post is composed. */
    public interface EventListener extends DocumentEventListener {
        default void retryDocumentUpload(DocumentsView view, DsApiDocumentInfo document) {}
        default void removeDocument(int position) {}
    }

    /** Told the position of a document the user removed. */
    public interface DeleteListener {
        void removeDocument(int position);
    }

    /** Opens a finished download (DownloadManager's ACTION_DOWNLOAD_COMPLETE) with its viewer. */
    public static final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (id < 0 || manager == null) return;
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                if (cursor != null && cursor.moveToFirst()
                        && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE));
                    if (uri != null) openDocument(context, FileProvider.getUriForFile(context, MediaFileUtils.getAuthority(), new File(Uri.parse(uri).getPath())), mimeType);
                }
            }
        }
    };

    private final List<DsApiDocumentInfo> documents = new ArrayList<>();
    private int maxDocumentsToShow = Integer.MAX_VALUE;
    @Nullable private DocumentEventListener eventListener;
    @Nullable private DeleteListener deleteListener;
    @Nullable private TextView titleView;

    public DocumentsView(Context context) {
        this(context, null);
    }

    public DocumentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(v -> {
            if (eventListener != null) eventListener.onDocumentTap(this);
        });
    }

    public void setDocuments(@Nullable List<DsApiDocumentInfo> documents) {
        this.documents.clear();
        if (documents != null) this.documents.addAll(documents);
        rebuild();
        if (eventListener != null) {
            eventListener.onDocumentsChanged(this);
            eventListener.onDocumentsUpdated(this);
        }
    }

    /** Sets the documents and how many of them to show. */
    public void setDocuments(@Nullable List<DsApiDocumentInfo> documents, int maxDocumentsToShow) {
        this.maxDocumentsToShow = maxDocumentsToShow;
        setDocuments(documents);
    }

    /** Shows or hides the list's title row ("Documents") above the documents. */
    public void setTitleViewVisibility(int visibility) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setText(com.garlevio.enterprise.iamvz.R.string.documents_title);
            addView(titleView, 0);
        }
        titleView.setVisibility(visibility);
    }

    public void setMaxDocumentsToShow(int maxDocumentsToShow) {
        this.maxDocumentsToShow = maxDocumentsToShow;
        rebuild();
    }

    public void setEventListener(@Nullable DocumentEventListener listener) {
        eventListener = listener;
    }

    public void setDeleteListener(@Nullable DeleteListener listener) {
        deleteListener = listener;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (titleView != null) addView(titleView);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        int count = Math.min(documents.size(), Math.max(0, maxDocumentsToShow));
        for (int i = 0; i < count; i++) {
            final int position = i;
            final DsApiDocumentInfo document = documents.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(getContext());
            name.setText(document.fileName);
            name.setPadding(pad, pad, pad, pad);
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (deleteListener != null) {
                ImageButton remove = new ImageButton(getContext());
                remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                remove.setBackground(null);
                remove.setContentDescription(getContext().getString(android.R.string.cancel));
                remove.setOnClickListener(v -> {
                    if (deleteListener != null) deleteListener.removeDocument(position);
                });
                row.addView(remove, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            row.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onDocumentOpen(this, document);
                    eventListener.onDocumentClick(this, document);
                    eventListener.onDocumentDownloadClick(this, document);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Opens the file with the app the device has for its type; does nothing when there is none. */
    public static void openDocument(Context context, Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "no viewer for " + mimeType, e);
        }
    }

    /** Opens the document if it was downloaded already; false when it still has to be downloaded. */
    public static boolean openDocument(Context context, @NonNull DsApiDocumentInfo document) {
        return openIfDownloaded(context, document);
    }

    public static boolean openIfDownloaded(Context context, @NonNull DsApiDocumentInfo document) {
        File file = downloadedFile(document);
        if (file == null || !file.exists()) return false;
        openDocument(context, FileProvider.getUriForFile(context, MediaFileUtils.getAuthority(), file), document.mimeType);
        return true;
    }

    /** Whether the device has an app that views documents of this type. */
    public static boolean isOpenable(Context context, @NonNull DsApiDocumentInfo document) {
        Intent probe = new Intent(Intent.ACTION_VIEW).setType(document.mimeType);
        return !context.getPackageManager().queryIntentActivities(probe, 0).isEmpty();
    }

    public static boolean canOpenInApp(Context context, @NonNull DsApiDocumentInfo document) {
        return isOpenable(context, document);
    }

    /** Where a download of the document lands: the public Downloads folder, under its file name. */
    @Nullable
    private static File downloadedFile(DsApiDocumentInfo document) {
        if (document.fileName == null) return null;
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), document.fileName);
    }
}
