/*
 * Holds the views of a stock quote row: the symbol, price, change and disclaimer text views and
 * the row's constraint layout, all passed in by a subclass, plus a timestamp view that it finds by
 * id itself after the superclass constructor has run. inflate builds the layout with the default
 * binding component and returns the concrete binding the library creates for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_stock, a stock quote: symbol, price, change and disclaimer.
 */
public abstract class StockItemBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView disclaimerView;
  @NonNull
  public final DsTextView priceText;
  @NonNull
  public final DsTextView changeText;
  @NonNull
  public final DsTextView nameText;
  @NonNull
  public final ConstraintLayout stockItemLayout;
  /** The quote's time (stock_timestamp), looked up in the root: the impl maps no slot for it. */
  @NonNull
  public final DsTextView timestampText;

  protected StockItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView disclaimerView,
      DsTextView priceText,
      DsTextView changeText,
      DsTextView nameText,
      ConstraintLayout stockItemLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disclaimerView = disclaimerView;
    this.priceText = priceText;
    this.changeText = changeText;
    this.nameText = nameText;
    this.stockItemLayout = stockItemLayout;
    // The lookup runs once, on the root given to this constructor, and searches the root and its
    // descendants. Later changes to the view tree do not update this field.
    this.timestampText = _root.findViewById(R.id.stock_timestamp);
  }

  /** Inflates item_stock with the default binding component. */
  @NonNull
  public static StockItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<StockItemBindingBase>inflateInternal(inflater, R.layout.item_stock, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
