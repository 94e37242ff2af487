/*
 * Abstract data binding for the message composer screen. It exposes the recipient editor, the
 * community-manager row and image, the remaining-recipient count, the search-results list, the
 * message-bar container and the binding of an included recipient row. inflate returns the binding
 * that DataBindingUtil's default component creates for the layout, cast to this type, and
 * setViewModel is left to that concrete class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.messaging.MessageComposerViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_message_composer: the recipient editor, the first recipient (included row), the
 * search results and the message bar.
 */
public abstract class MessageComposerBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView communityManagerImage;
  @NonNull
  public final FrameLayout messageBarContainer;
  @NonNull
  public final DsTextView remainingRecipientsCount;
  @NonNull
  public final RichUserEditorView richUserEditor;
  @NonNull
  public final LinearLayout selectCommunityManager;
  /**
   * This is a nested binding, so the included row's own views are read through its fields, not
   * through this class.
   */
  @NonNull
  public final ItemRecipientBinding itemRecipientBinding;
  @NonNull
  public final RecyclerView selectSearchedRecipients;

  protected MessageComposerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView communityManagerImage,
      FrameLayout messageBarContainer,
      DsTextView remainingRecipientsCount,
      RichUserEditorView richUserEditor,
      LinearLayout selectCommunityManager,
      ItemRecipientBinding itemRecipientBinding,
      RecyclerView selectSearchedRecipients) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityManagerImage = communityManagerImage;
    this.messageBarContainer = messageBarContainer;
    this.remainingRecipientsCount = remainingRecipientsCount;
    this.richUserEditor = richUserEditor;
    this.selectCommunityManager = selectCommunityManager;
    this.itemRecipientBinding = itemRecipientBinding;
    this.selectSearchedRecipients = selectSearchedRecipients;
  }

  /**
   * The subclass decides how the view model drives the views; nothing in this class stores it.
   */
  public abstract void setViewModel(@Nullable MessageComposerViewModel viewModel);

  /** Inflates fragment_message_composer with the default binding component. */
  @NonNull
  public static MessageComposerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot goes straight to the inflater, which adds the view to root itself when it is
    // true.
    return ViewDataBinding.<MessageComposerBindingBase>inflateInternal(inflater, R.layout.fragment_message_composer, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
