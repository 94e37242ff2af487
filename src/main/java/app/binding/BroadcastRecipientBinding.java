/*
 * Declares two bindable variables for a recipient row, a DsApiBroadcastRecipient and a selected
 * flag, and no view fields; the constructor only forwards to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;

public abstract class BroadcastRecipientBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected DsApiBroadcastRecipient recipient;
    /**
     * Holds false until it is set.
     */
    @Bindable
    protected boolean selected;

    protected BroadcastRecipientBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);

    }
}
