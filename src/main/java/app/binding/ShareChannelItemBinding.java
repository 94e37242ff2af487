/*
 * Binds one channel item in a share list. It shows the channel's image, uses the provider name as
 * the content description, shows or hides the row by the holder's selected state, and forwards row
 * clicks back to the holder. setSharePost and invalidateAll both mark the binding dirty and
 * request a rebind. executeBindings then snapshots and clears the flags under a lock, derives its
 * values from the current ChannelHolder and applies them to the views. One ChannelClickListener
 * instance is cached and re-pointed at each new holder.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.sharepost.ChannelHolder;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

public class ShareChannelItemBinding extends ItemChannelHorizontalBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that has a holder and reused after that, so a rebind does not
     * allocate a new listener.
     */
    private ChannelClickListener mItemViewObjShareChannelViewShareChannelClickListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    
    static {
        sIncludes = null;
        // With no id table, mapBindings finds the two views only through their binding tags.
        sViewsWithIds = null;
    }
    
    public ShareChannelItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two slots: slot 0 is the root LinearLayout and slot 1 is the channel ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, ShareChannelItemBinding.sIncludes, ShareChannelItemBinding.sViewsWithIds));
    }
    
    private ShareChannelItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // The ImageView from slot 1 becomes the parent's channelView field.
        super(bindingComponent, root, 0, (ImageView)array[1]);
        this.channelView.setTag((Object)null);
        (this.mboundView0 = (LinearLayout)array[0]).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        final long n;
        synchronized (this) {
            // Reading and clearing the flags in one synchronized block means a setSharePost that
            // arrives during the view updates sets fresh bits and triggers another pass.
            n = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read after the lock is released, so the values applied are those of the holder current
        // at this point.
        final ChannelHolder sharePost = this.sharePost;
        boolean selected = false;
        // bits 0 and 1: the share post changed or everything was invalidated
        final long n3 = n & 0x3L;
        String name = null;
        DsApiUserChannel channel;
        ChannelClickListener channelClickListener;
        if (n3 != 0L) {
            if (sharePost != null) {
                channel = sharePost.channel;
                ChannelClickListener listener = this.mItemViewObjShareChannelViewShareChannelClickListener;
                if (listener == null) {
                    listener = new ChannelClickListener();
                    this.mItemViewObjShareChannelViewShareChannelClickListener = listener;
                }
                // The holder is known to be non-null here, so this returns the cached listener
                // itself, now pointing at this holder.
                channelClickListener = listener.setSharePost(sharePost);
                selected = sharePost.isSelected();
            }
            else {
                channel = null;
                channelClickListener = null;
            }
            final DsApiEnums.ChannelTypeEnum provider;
            // A null holder, channel or provider leaves name null, which clears the content
            // description.
            if (channel != null) {
                provider = channel.getProvider();
            }
            else {
                provider = null;
            }
            if (provider != null) {
                name = provider.name();
            }
        }
        else {
            channel = null;
            channelClickListener = null;
        }
        if (n3 != 0L) {
            // View.setContentDescription needs API level 4, hence the build check.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.channelView.setContentDescription(name);
            }
            BindingAdapters.setImageChannel(this.channelView, channel);
            // Passes the selected flag to the adapter; with a null holder it stays false.
            BindingAdapters.setVisible(this.mboundView0, selected);
            // With a null holder the listener is null, which leaves the row without a click
            // listener.
            this.mboundView0.setOnClickListener(channelClickListener);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is set, which is enough for the 0x3 mask in executeBindings to apply
            // every view update.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        final boolean b = true;
        boolean b2;
        // Only variable id 13 is accepted, the same id setSharePost reports to property observers;
        // any other id returns false, which tells the caller it was not handled.
        if (13 == n) {
            this.setSharePost((ChannelHolder)o);
            b2 = b;
        }
        else {
            b2 = false;
        }
        return b2;
    }
    
    @Override
    public void setSharePost(@Nullable final ChannelHolder sharePost) {
        this.sharePost = sharePost;
        synchronized (this) {
            // Bit 0 marks the holder as changed; the OR keeps any bit that invalidateAll has
            // already set, so for example 0x2 becomes 0x3.
            this.mDirtyFlags |= 0x1L;
        }
        // Observers of property 13 are notified before the rebind is requested.
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }
    
    public static class ChannelClickListener implements View.OnClickListener
    {
        private ChannelHolder sharePost;
        
        public ChannelClickListener setSharePost(final ChannelHolder sharePost) {
            // Stores the holder even when it is null, and in that case returns null so the row
            // gets no listener.
            if ((this.sharePost = sharePost) == null) {
                return null;
            }
            return this;
        }
        
        @Override
        public void onClick(final View view) {
            // Depends on setSharePost having supplied a non-null holder, which is the only case in
            // which executeBindings hands this listener to a view.
            this.sharePost.onChannelListClick(view);
        }
    }
}
