/*
 * Holds all views of one notification row, found once when item_notification is inflated, so an
 * adapter can fill each row without looking views up again. It declares no layout variables, so
 * text, images and visibility are set on these fields directly. The constructor just stores the
 * views it is given, in the same order as its parameters.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_notification, one row of the notification list.
 */
public abstract class AbstractNotificationItemBinding extends ViewDataBinding {
  /**
   * Text view for the attached document.
   */
  @NonNull
  public final DsTextView attachedDocument;
  /**
   * Outer layout of the row.
   */
  @NonNull
  public final LinearLayout notificationLayout;
  @NonNull
  public final DsTextView notificationActionText;
  @NonNull
  public final DsTextView notificationContextText;
  @NonNull
  public final DsTextView notificationContextTitle;
  /**
   * Text view for the creation date.
   */
  @NonNull
  public final DsTextView notificationCreatedDate;
  /**
   * Image views follow for the creator, priority, snippet and unread indicator.
   */
  @NonNull
  public final ImageView notificationCreatorImage;
  @NonNull
  public final DsTextView notificationCreatorName;
  @NonNull
  public final DsTextView notificationCreatorText;
  /**
   * A plain View, not a text or image view.
   */
  @NonNull
  public final View notificationDivider;
  @NonNull
  public final ImageView notificationPriorityIcon;
  @NonNull
  public final ImageView notificationSnippetImage;
  @NonNull
  public final DsTextView notificationSnippetText;
  /**
   * Layout holding the snippet's image and text.
   */
  @NonNull
  public final LinearLayout notificationSnippetView;
  /**
   * Top section of the row.
   */
  @NonNull
  public final RelativeLayout notificationTopSection;
  @NonNull
  public final DsTextView notificationType;
  @NonNull
  public final ImageView notificationUnreadIndicator;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks; the 17
   * views follow.
   */
  protected AbstractNotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView attachedDocument,
      LinearLayout notificationLayout,
      DsTextView notificationActionText,
      DsTextView notificationContextText,
      DsTextView notificationContextTitle,
      DsTextView notificationCreatedDate,
      ImageView notificationCreatorImage,
      DsTextView notificationCreatorName,
      DsTextView notificationCreatorText,
      View notificationDivider,
      ImageView notificationPriorityIcon,
      ImageView notificationSnippetImage,
      DsTextView notificationSnippetText,
      LinearLayout notificationSnippetView,
      RelativeLayout notificationTopSection,
      DsTextView notificationType,
      ImageView notificationUnreadIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachedDocument = attachedDocument;
    this.notificationLayout = notificationLayout;
    this.notificationActionText = notificationActionText;
    this.notificationContextText = notificationContextText;
    this.notificationContextTitle = notificationContextTitle;
    this.notificationCreatedDate = notificationCreatedDate;
    this.notificationCreatorImage = notificationCreatorImage;
    this.notificationCreatorName = notificationCreatorName;
    this.notificationCreatorText = notificationCreatorText;
    this.notificationDivider = notificationDivider;
    this.notificationPriorityIcon = notificationPriorityIcon;
    this.notificationSnippetImage = notificationSnippetImage;
    this.notificationSnippetText = notificationSnippetText;
    this.notificationSnippetView = notificationSnippetView;
    this.notificationTopSection = notificationTopSection;
    this.notificationType = notificationType;
    this.notificationUnreadIndicator = notificationUnreadIndicator;
  }

  /** Inflates item_notification with the default binding component. */
  @NonNull
  public static AbstractNotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete binding for item_notification; with attachToRoot true the row is added
    // to root.
    return ViewDataBinding.<AbstractNotificationItemBinding>inflateInternal(inflater, R.layout.item_notification, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
