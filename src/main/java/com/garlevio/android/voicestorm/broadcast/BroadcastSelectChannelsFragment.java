/*
 * Lets the user pick the delivery channels for a broadcast, confirm it, optionally schedule it,
 * and then submit it. onCreate restores the broadcast params from the arguments or from saved
 * state. onCreateView builds one ChannelItem per channel from the params flags, persisted
 * preferences and app settings. The adapter's switches write back into channelItems and
 * channelStates. The send menu item opens a confirm dialog, and onDialogButtonPressed routes every
 * dialog's buttons by request code. doSendBroadcast copies the switch states into the flags and
 * submits through BroadcastComposeTaskFragment, which reports back to onSendBroadcast.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.DsApiPersister;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.ui.BundleBuilder;
import app.util.DateFormatter;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import org.parceler.Parcels;

public class BroadcastSelectChannelsFragment extends HelperFragment implements GenericDialogFragment.DialogCallback {

    /**
     * Prefix for the bundle keys below, so they are namespaced by this class's name.
     */
    private static final String TAG = BroadcastSelectChannelsFragment.class.getName();
    private static final String bundlePostBroadcastParamsKey = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";
    private static final String requestCodeKey = TAG + ".REQUEST_CODE";
    /**
     * Request code of the success dialog shown by onSendBroadcast; an OK press on it is handled in
     * onDialogButtonPressed.
     */
    private static final int scheduledDialogRequest = 9806;

    /**
     * Indexed by adapter position like channelItems, with a fixed size of five; only entries 1
     * (email) and 2 (mobile) are read and persisted.
     */
    private boolean[] channelStates;
    /**
     * One entry per params flag, where index i maps to flags[i]: 0 in-app, 1 email, 2 mobile, 3
     * the facebookMessengerConfig channel, 4 SMS.
     */
    ChannelItem[] channelItems;

    BroadcastComposeHelper.PostBroadcastParams broadcastParams;

    RecyclerView channelsList;

    /**
     * Params are wrapped with Parceler under sendBroadcastArgsKey, which onCreate unwraps on first
     * creation.
     */
    public static BroadcastSelectChannelsFragment newInstance(BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastSelectChannelsFragment fragment = new BroadcastSelectChannelsFragment();
        fragment.setArguments(BundleBuilder.of().putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(params)).getBundle());
        return fragment;
    }

    /**
     * Persists the email and mobile switch states first, so the next visit to this screen starts
     * with them. Builds the body from the recipient kinds: mixed recipients, or any users, groups
     * or tags, give the recipient-count plural; divisions alone give the division-count plural;
     * nothing selected leaves the body null. Example: two division ids and no users gives the
     * divisions plural with 2. Returns true to consume the menu click.
     */
    private boolean showSendConfirmDialog() {
        DsApiPersister.setBoolean(getContext(), "pref124", channelStates[1]);
        DsApiPersister.setBoolean(getContext(), "pref125", channelStates[2]);
        String body = null;
        if (broadcastParams.hasMixedRecipients()) {
            body = getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_recipients,
                    broadcastParams.recipientCount(), broadcastParams.recipientCount());
        } else if (broadcastParams.hasUsers() || broadcastParams.hasGroups() || broadcastParams.hasTags()) {
            body = getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_recipients,
                    broadcastParams.recipientCount(), broadcastParams.recipientCount());
        } else if (broadcastParams.hasDivisions()) {
            body = getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_divisions,
                    broadcastParams.divisionIds.size(), broadcastParams.divisionIds.size());
        }
        GenericDialogFragment dlg = GenericDialogFragment.newInstance(getString(R.string.broadcast_compose_dialog_send_title), body, null);
        dlg.setPositiveButtonText(getString(R.string.broadcast_compose_dialog_btn_send_now));
        dlg.setNegativeButtonText(getString(R.string.cancel));
        dlg.setCancelableDialog(true);
        // The Schedule button is added only when the priority is not the Urgent value, so an
        // urgent broadcast can only be sent now from this dialog.
        if (!Utilities.equalsNullSafe(broadcastParams.priority, DsApiEnums.UserNotificationPriorityEnum.Urgent.toString())) {
            dlg.setNeutralButtonText(getString(R.string.broadcast_compose_dialog_btn_schedule));
        }
        dlg.setDialogCallback(this,this);
        // Request code 5546 marks this confirm dialog, and onDialogButtonPressed reads it back
        // from the callback args.
        dlg.setCallbackArgs(BundleBuilder.of().putInt(requestCodeKey, 5546).getBundle());
        dlg.show(getFragmentManager(), GenericDialogFragment.dialogTag);
        return true;
    }

    /**
     * Shows progress, then submits through the task fragment obtained by getOrCreate. The result
     * reaches onSendBroadcast by name through createFragmentCallback. onSendBroadcast also passes
     * this method by name as the retry action.
     */
    @CallbackKeep
    private void doSendBroadcast() {
        GenericDialogFragment.showProgress(getActivity(), getString(R.string.broadcast_compose_sending_broadcast), true);
        // Hidden channels are sent as unset
        for(int i=0; i < channelItems.length; i++){
            // Example: with email hidden, flags[1] becomes null; with SMS visible but switched
            // off, flags[4] becomes false. The loop runs to channelItems.length, which was sized
            // from flags.length.
            broadcastParams.flags[i] = channelItems[i].visibility == View.GONE ? null : channelItems[i].checked;
        }
        BroadcastComposeTaskFragment fragment = BroadcastComposeTaskFragment.getOrCreate(getFragmentManager());
        fragment.submitBroadcast(broadcastParams, createFragmentCallback("onSendBroadcast"));
    }

    /**
     * On failure, forwards both the broadcast and image errors to handleApiErrors with
     * doSendBroadcast as retry; each response is null-checked before its error is read. On
     * success, shows either the sent message or the scheduled message with the formatted scheduled
     * timestamp.
     */
    @CallbackKeep
    public void onSendBroadcast(BroadcastComposeTaskFragment.PostResult result) {
        GenericDialogFragment.dismissProgress(getFragmentManager());
        if (!ApiLogger.isSuccessful(result.broadcastResponse)) {
            String defaultError = getString(R.string.broadcast_compose_send_error_default);
            handleApiErrors(true, defaultError, createFragmentCallback("doSendBroadcast"),
                        result.broadcastResponse == null ? null : result.broadcastResponse.error,
                        result.imageResponse == null ? null : result.imageResponse.error);
        } else {
            GenericDialogFragment dlg = GenericDialogFragment.newInstance(null,
                    result.params.scheduledDate == null ? getString(R.string.broadcast_compose_send_success) :
                            getString(R.string.broadcast_compose_send_scheduled,
                                    DateFormatter.formatTimestamp(getContext(), result.params.scheduledDate.getTime())), null);
            dlg.setPositiveButtonText(getString(R.string.ok));
            dlg.setDialogCallback(this, this);
            // scheduledDialogRequest routes this OK press to the navigate-home branch.
            dlg.setCallbackArgs(BundleBuilder.of().putInt(requestCodeKey, scheduledDialogRequest).getBundle());
            dlg.show(getHelperActivity().getSupportFragmentManager(), GenericDialogFragment.dialogTag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance reads the arguments; a recreated one reads the copy saved in
        // onSaveInstanceState, which keeps any flag or scheduledDate changes.
        if (savedInstanceState == null) {
            broadcastParams = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
        } else {
            broadcastParams = Parcels.unwrap(savedInstanceState.getParcelable(bundlePostBroadcastParamsKey));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_broadcast_select_channels, menu);
        getHelperActivity().invalidateToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_channels);
        View root = inflater.inflate(R.layout.fragment_broadcast_select_channels, container, false);
        channelsList = root.findViewById(R.id.broadcast_channels);
        setHasOptionsMenu(true);

        // Entries 0 to 4 are filled below, so flags is expected to hold exactly five values.
        channelItems = new ChannelItem[broadcastParams.flags.length];

        // The in-app switch is always disabled, whatever its initial value.
        channelItems[0] = new ChannelItem()
                .setTextResId(R.string.broadcast_select_channel_in_app)
                .setEnabled(false)
                .setChecked(broadcastParams.flags[0]);

        // Email and mobile start from persisted preferences rather than the params flags; SMS and
        // index 3 start from the flags.
        boolean emailState = DsApiPersister.getBoolean(getContext(), "pref124");
        boolean mobileState = DsApiPersister.getBoolean(getContext(), "pref125");

        channelStates = new boolean[5];
        channelStates[1] = emailState;
        channelStates[2] = mobileState;
        channelItems[1] = new ChannelItem()
                .setTextResId(R.string.broadcast_select_channel_email)
                .setVisibility(AppConfig.getInstance().getSettings().enableEmailFeatures ? View.VISIBLE : View.GONE)
                .setChecked(channelStates[1]);
        channelItems[2] = new ChannelItem()
                .setTextResId(R.string.broadcast_select_channel_mobile)
                .setVisibility(AppConfig.getInstance().getSettings().enableMobileApps ? View.VISIBLE : View.GONE)
                .setChecked(channelStates[2]);
        channelItems[3] = new ChannelItem()
                .setTextResId(R.string.broadcast_select_channel_fb)
                .setVisibility(AppConfig.getInstance().getSettings().facebookMessengerConfig.isEnabled ? View.VISIBLE : View.GONE)
                .setChecked(Boolean.TRUE.equals(broadcastParams.flags[3]));
        channelItems[4] = new ChannelItem()
                .setTextResId(R.string.broadcast_select_channel_sms)
                .setVisibility(AppConfig.getInstance().getSettings().enableSms ? View.VISIBLE : View.GONE)
                .setChecked(Boolean.TRUE.equals(broadcastParams.flags[4]));
        channelsList.setAdapter(new ChannelsAdapter());
        return root;
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        // Routes by the request code carried in the callback args. 5546 is the confirm dialog,
        // 3684 the schedule picker, and scheduledDialogRequest the success dialog. Buttons not
        // handled below, such as Cancel, do nothing.
        int buttonId = args.getInt(GenericDialogFragment.buttonPressedKey);
        int requestCode = args.getInt(requestCodeKey);
        switch (requestCode) {
            case 5546:
                if (buttonId == Dialog.BUTTON_POSITIVE) {
                    // Clears any date left by an earlier scheduling attempt, so this send is
                    // immediate and the success dialog shows the send-now text.
                    broadcastParams.scheduledDate = null;
                    doSendBroadcast();
                } else if (buttonId == Dialog.BUTTON_NEUTRAL) {
                    ScheduledOptionsDialogFragment dlg = new ScheduledOptionsDialogFragment();
                    dlg.setArguments(BundleBuilder.of().putInt(requestCodeKey, 3684)
                            .putString(ScheduledOptionsDialogFragment.scheduledMessageKey, getString(R.string.scheduled_options_date_prompt_broadcast)).getBundle());
                    dlg.setPositiveButtonText(getString(R.string.broadcast_compose_schedule_dialog_positive_btn));
                    dlg.setDialogCallback(this, this);
                    // The picker can't be dismissed by back or by touching outside; it closes only
                    // through its buttons.
                    dlg.setCancelableDialog(false);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
                }
                break;
            case 3684:
                if (buttonId == Dialog.BUTTON_POSITIVE) {
                    // The chosen date is read from the picker's callback args and kept in
                    // broadcastParams, so it is also saved on recreation.
                    broadcastParams.scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(args);
                    doSendBroadcast();
                }
                break;
            case scheduledDialogRequest:
                if (buttonId == Dialog.BUTTON_POSITIVE) {
                    ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.Home);
                    // Also dismisses any progress dialog still shown after navigating home.
                    GenericDialogFragment.dismissProgress(getFragmentManager());
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_broadcast_select_channels_send) {
            return showSendConfirmDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current params, including flags and scheduledDate, for onCreate to restore.
        outState.putParcelable(bundlePostBroadcastParamsKey, Parcels.wrap(broadcastParams));
        super.onSaveInstanceState(outState);
    }

    /**
     * Plain per-row state with chainable setters; defaults are visible, enabled and unchecked.
     */
    static class ChannelItem {
        int textResId;
        int visibility = View.VISIBLE;
        boolean enabled = true, checked = false;

        ChannelItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        ChannelItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        ChannelItem setTextResId(int textResId) {
            this.textResId = textResId;
            return this;
        }

        ChannelItem setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }
    }

    /**
     * Single view type; reads the fragment's channelItems array directly, so positions equal
     * channel indices.
     */
    private class ChannelsAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return channelItems.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ChannelViewHolder) {
                ((ChannelViewHolder) holder).bind(channelItems[position]);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_switchable, parent, false));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Detaches the listener from a recycled switch so it no longer writes into the arrays
            // until bind reattaches it.
            if (holder instanceof ChannelViewHolder) {
                ((ChannelViewHolder) holder).switchView.setOnCheckedChangeListener(null);
            }
        }

        private class ChannelViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            TextView label;
            SwitchCompat switchView;

            public ChannelViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.item_switchable_text);
                switchView = itemView.findViewById(R.id.item_switchable_switch);
            }

            public void bind(ChannelItem item) {
                // Hidden rows collapse to zero height instead of being removed, which keeps
                // adapter positions equal to flag indices.
                if (item.visibility == View.VISIBLE) {
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    itemView.getLayoutParams().height = 0;
                }
                // Only the in-app row is built disabled.
                switchView.setEnabled(item.enabled);
                label.setText(getString(item.textResId));
                switchView.setChecked(item.checked);
                // The listener is attached after setChecked, so setting the bound state doesn't
                // trigger a write-back.
                switchView.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same position indexes both arrays; entries 1 and 2 of channelStates are what
                // showSendConfirmDialog persists.
                channelItems[getAdapterPosition()].checked = isChecked;
                channelStates[getAdapterPosition()] = isChecked;
            }
        }
    }
}
