/*
 * Wraps one user channel as an inflated, data-bound row whose selected flag the layout observes.
 * The constructor inflates the item without attaching it, binds this holder into the layout and
 * starts the channel selected; updateSelection later recomputes the flag from the fragment's
 * new-share state and a provider type, and row clicks go back to the fragment.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;

import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import app.binding.ItemChannelHorizontalBinding;

public class ChannelHolder {

    private ShareViewFragment fragment; // data we need is available through the fragment
    public View root;
    public DsApiUserChannel channel;
    /**
     * Observable so the bound layout redraws when updateSelection changes it; the constructor sets
     * it to true.
     */
    public ObservableBoolean selected = new ObservableBoolean();

    ChannelHolder(final ShareViewFragment fragment, ViewGroup parent, DsApiUserChannel channel){
        this.fragment = fragment;
        this.channel = channel;
        this.selected.set(true);
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToParent false, so the caller must add root to a parent itself.
        ItemChannelHorizontalBinding binding = ItemChannelHorizontalBinding.inflate(layoutInflater, parent, false);
        binding.setSharePost(this);
        this.root = binding.getRoot();
    }

    public boolean isSelected(){
        return selected.get();
    }

    // Click handler bound from the layout; forwards to the ShareViewFragment.
    public void onChannelListClick(View v){
        fragment.onClickChannelList();
    }

    /**
     * Returns the new state, so the caller can act on it without reading selected again.
     */
    public boolean updateSelection(final String providerType){
        if (matchesProvider(providerType)){
            selected.set(true);
        } else {
            selected.set(false);
        }
        return selected.get();
    }

    private boolean matchesProvider(final String providerType){
        // A new share ignores providerType and selects every channel not excluded by default; an
        // existing share selects only the channel whose provider equals providerType ignoring
        // case, e.g. "abc" matches "ABC".
        if (fragment.isNewShare()){
            return !ChannelFormatter.isExcludedByDefault(channel.provider);
        } else {
            return channel.provider.equalsIgnoreCase(providerType);
        }
    }

    @Override
    public String toString(){
        return "ChannelHolder{" + channel.provider + ", " + channel.getStatus().name() + "}";
    }

}
