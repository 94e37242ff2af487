/*
 * Binding base for the conversation message list layout, holding the message RecyclerView, the
 * loading ProgressBar and the empty-state text as final fields. A subclass implements setFragment
 * to hand the ConversationMessageListFragment to the layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ConversationListBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView messageList;

  @NonNull
  public final android.widget.ProgressBar loadingIndicator;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView emptyText;

  protected ConversationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout messageListContainer,
      androidx.recyclerview.widget.RecyclerView messageList, android.widget.ProgressBar loadingIndicator,
      com.garlevio.dscore.ui.components.DsTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageList = messageList;
    this.loadingIndicator = loadingIndicator;
    this.emptyText = emptyText;
  }

  public abstract void setFragment(
      @Nullable
      com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment Fragment);
}
