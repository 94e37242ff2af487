// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not served): maps a
// layout id to a new instance of the binding class written for that layout. The app supplies the
// implementation (the real build generates it); DataBindingUtil loads it by name.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding for a layout whose root is {@code view}, or null when the layout has no binding. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The binding for a merge layout whose top-level views are {@code views}. */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
