/*
 * Binding holder for the custom-page document layout, exposing its one DocumentsView. The inflate
 * overloads build it from R.layout.item_custom_page_document_view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.enterprise.iamvz.R;

public abstract class DocumentsBinding extends ViewDataBinding {
  @NonNull
  public final DocumentsView documents;

  protected DocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DocumentsView documents) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documents = documents;
  }

  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component from DataBindingUtil.
    return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The inflated layout is attached to _root only when attachToRoot is true. _root may be null
    // when the layout is inflated detached.
    return ViewDataBinding.<DocumentsBinding>inflateInternal(inflater, R.layout.item_custom_page_document_view, _root, attachToRoot, _bindingComponent);
  }
}
