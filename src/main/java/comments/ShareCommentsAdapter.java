/*
 * Turns one of three inputs into a list of text rows: scheduled shares, share dates of comments,
 * or social comments. Each setter replaces all rows, and the adapter shows each row in a plain
 * text view created by TextViewFactory.
 */
package comments;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostSocialComment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateFormatter;
import widget.TextViewFactory;

/**
 * The rows inside one share-list item: when each scheduled share goes out (with its text), when
 * each share went out, or the comments the post got on its network.
 */
public class ShareCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ShareScheduleType mode;
    /**
     * One formatted string per row; getItemCount and onBindViewHolder read only this list.
     */
    private final List<String> rows = new ArrayList<>();

    public ShareCommentsAdapter(Context context, ShareScheduleType mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setShares(List<DsApiScheduledShare> shares) {
        // Clearing first makes each setter replace the rows instead of adding to them.
        rows.clear();
        if (shares != null) {
            for (DsApiScheduledShare share : shares) {
                String when = dateTime(share.nextShareDate);
                // A share with comment "Hello" becomes the date and time, two spaces, then
                // "Hello"; a null or empty comment leaves just the date and time.
                rows.add(share.comment == null || share.comment.isEmpty() ? when : when + "  " + share.comment);
            }
        }
    }

    public void setComments(List<DsApiPostComment> comments) {
        rows.clear();
        if (comments != null) {
            for (DsApiPostComment comment : comments) {
                // Each share date of a comment gets its own row, so a comment with three dates
                // gives three rows and one with none gives no row.
                if (comment.shareDate != null) {
                    for (Date date : comment.shareDate) {
                        rows.add(dateTime(date));
                    }
                }
            }
        }
    }

    public void setSocialComments(List<DsApiPostSocialComment> comments) {
        rows.clear();
        if (comments != null) {
            for (DsApiPostSocialComment comment : comments) {
                // String.valueOf writes "null" for a null element, else the comment's toString.
                rows.add(String.valueOf(comment));
            }
        }
    }

    private String dateTime(Date date) {
        return DateFormatter.Companion.formatDate(context, date) + " " + DateFormatter.Companion.formatTime(date);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(TextViewFactory.createTextView(context, "")) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
