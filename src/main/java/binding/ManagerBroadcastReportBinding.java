/*
 * Inflates the broadcast-report layout, whose root must be a SwipeRefreshLayout, and looks up its
 * views once in the constructor. Public fields hand the sender, documents, recipient and
 * attachment views to the fragment. The private text and icon views are filled only through the
 * bind methods, which rely on the fragment's static formatting helpers. setListener routes pulls
 * to refresh and taps on the figures to the fragment.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.BroadcastAttachmentBinding;
import app.net.ApiLogger;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;

/**
 * Binding of fragment_manager_broadcast_report: the broadcast (headline, message, priority), its
 * sender and sent date, its attachment and documents, and the recipient figures, which open the
 * recipient stats when tapped. Pulling refreshes.
 */
public final class ManagerBroadcastReportBinding implements ViewBinding {
  @NonNull private final SwipeRefreshLayout root;
  @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
  @NonNull public final ViewGroup senderContainer;
  @NonNull public final ImageView senderImage;
  @NonNull public final View documentsHeader;
  @NonNull public final DocumentsView documentsView;
  @NonNull public final LinearLayout recipientsContainer;
  @NonNull public final View statsLayout;
  @NonNull public final BroadcastAttachmentBinding attachmentBinding;
  private final TextView senderName, sentDateText, headlineText, messageText;
  private final ImageView priorityIcon;

  private ManagerBroadcastReportBinding(@NonNull SwipeRefreshLayout root) {
    this.root = root;
    // swipeRefreshLayout and root are the same view, exposed both as the ViewBinding root and as a
    // public field.
    swipeRefreshLayout = root;
    senderContainer = root.findViewById(R.id.broadcast_sender);
    senderImage = root.findViewById(R.id.broadcast_sender_image);
    senderName = root.findViewById(R.id.broadcast_sender_name);
    sentDateText = root.findViewById(R.id.broadcast_sent_date);
    priorityIcon = root.findViewById(R.id.broadcast_priority_icon);
    headlineText = root.findViewById(R.id.broadcast_title);
    messageText = root.findViewById(R.id.broadcast_body);
    documentsHeader = root.findViewById(R.id.report_documents_header);
    documentsView = root.findViewById(R.id.documents_view);
    recipientsContainer = root.findViewById(R.id.report_recipients_container);
    statsLayout = root.findViewById(R.id.report_stats_layout);
    // The included attachment layout gets its own binding, bound to the root view found here.
    attachmentBinding = BroadcastAttachmentBinding.bind(root.findViewById(R.id.broadcast_attachment_view_root));
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static ManagerBroadcastReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added afterwards, so the returned view is the
    // layout's own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manager_broadcast_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's root is not a SwipeRefreshLayout.
    return new ManagerBroadcastReportBinding((SwipeRefreshLayout) root);
  }

  /** Pulling refreshes the report; tapping the figures opens the recipient stats. */
  public void setListener(@Nullable ManagerBroadcastReportFragment listener) {
    swipeRefreshLayout.setOnRefreshListener(listener);
    // A null listener clears the stats click handler. The lambda calls openStats on the fragment
    // captured in this call, so a later setListener replaces it.
    statsLayout.setOnClickListener(listener == null ? null : v -> listener.openStats());
  }

  public void bindBroadcast(@NonNull DsApiBroadcastDetails details) {
    ManagerBroadcastReportFragment.setHtmlText(headlineText, details.headline);
    // The message text and its visibility both follow customMessage: a null message is cleared and
    // hidden, while an empty one stays visible.
    messageText.setText(details.customMessage == null ? null : ManagerBroadcastReportFragment.formatDisplayText(details.customMessage));
    messageText.setVisibility(details.customMessage == null ? View.GONE : View.VISIBLE);
    ManagerBroadcastReportFragment.setPriorityIcon(priorityIcon, details.getPriority());
  }

  public void bindSender(@Nullable DsApiUserOverview sender) {
    // A null sender clears the name; the view's own context is passed for formatting.
    senderName.setText(sender == null ? null : ApiLogger.formatUserName(senderName.getContext(), sender));
  }

  public void bindSentDate(@Nullable Date sentDate) {
    // The date is passed straight to the fragment's formatDate, a null date included.
    sentDateText.setText(ManagerBroadcastReportFragment.formatDate(sentDate));
  }
}
