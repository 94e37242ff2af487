/*
 * Concrete binding for a decline screen with a title, a web-view body and a decline button, bound
 * to one variable, the decline fragment. setFragment stores the fragment, sets dirty bit 0x1 and
 * schedules a rebind, while invalidateAll sets bit 0x2. executeBindings clears the flags and, when
 * either bit is set, points the decline button at a reused listener that calls the fragment's
 * backToTerms. When the fragment is null, the listener is cleared instead.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MucDeclineBindingImpl extends MucDeclineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.muc_decline_title, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.muc_decline_body, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layout;
    // listeners
    private DeclineClickListener clickListener;
    // runtime
    private long dirtyFlags = -1L;

    public MucDeclineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the length of the bindings array: layout, button, title and body.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS, sViewsWithIds));
    }
    private MucDeclineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.CustomWebView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.PrimaryButton) bindings[1]
            );
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.declineButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh. Together with the fragment bit 0x1, it is covered by
                // the 0x3 mask in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the id this binding treats as the fragment variable. Any other id returns false,
        // telling the caller the variable was not taken.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // ORs in bit 0x1, so a pending full-refresh bit is kept.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of property 29 before the rebind is scheduled.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the fragment once, so the whole pass uses one value.
        com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment fragment = this.mFragment;
        DeclineClickListener fragmentA2AndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When the fragment is null, the local listener stays null, and the button's click
                // listener is cleared below.
                if (fragment != null) {
                    // read fragment::backToTerms
                    if (this.clickListener == null) {
                        // Created once and then reused; init only changes which fragment it
                        // forwards to.
                        this.clickListener = new DeclineClickListener();
                    }

                    // For a non-null fragment, init returns the listener itself.
                    fragmentA2AndroidViewViewOnClickListener = this.clickListener.init(fragment);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the same 0x3 test as above, so the button is rewired on a fragment change and
            // on a full refresh.
            this.declineButton.setOnClickListener(fragmentA2AndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class DeclineClickListener implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are forwarded to, replaced on each init call.
         */
        private com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment fragment;

        /**
         * Returns null for a null value, so the result can go straight to setOnClickListener to
         * clear the listener.
         */
        public DeclineClickListener init(com.garlevio.android.voicestorm.MUCActivity.MUCDeclineFragment value) {
            this.fragment = value;
            if (value == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click, with the clicked view, to the fragment's backToTerms.
            this.fragment.backToTerms(arg0);
        }
    }
}
