/*
 * Hosts a single InviteFragment that lets the user share an app download link or move on to
 * inviting contacts. When the mobile-apps setting is on, the fragment requests a short invite link
 * through the job manager and shows a progress message until the request ends. The link area
 * appears only if the request succeeds. Sharing builds a share intent from the community name, the
 * current user's first name and the link text, then records an analytics event.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.net.AppConfig;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.binding.InviteBinding;
import app.util.IntentUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.EventInviteShare;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.enterprise.iamvz.R;

import analytics.EventDispatcher;

public class InviteActivity extends HelperActivity {

    public InviteActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the lifecycle controller asks to abort, the saved state is cleared so nothing is
        // restored from it, and no fragment is added.
        if (getLifecycleController().shouldAbortCreate()) {
            if (savedInstanceState != null) savedInstanceState.clear();
            return;
        }

        final FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag lets one restored after a configuration change be reused
        // instead of adding a second.
        Fragment fragment = fm.findFragmentByTag(InviteFragment.TAG);

        //  Initialize the fragment if one wasn't restored
        if (fragment == null) {
            fragment = new InviteFragment();
            fm.beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, InviteFragment.TAG).commit();
        }
    }

    @StringRes
    @Override
    protected int getTitleResId() {
        return R.string.title_activity_invite;
    }

    public static class InviteFragment extends ProgressFragment {
        public static final String TAG = InviteFragment.class.getName();

        InviteBinding binding;

        public InviteFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            //  Bind the view.
            binding = InviteBinding.inflate(getLayoutInflater());
            // The lifecycle owner ties the binding's lifecycle-aware updates to this fragment; the
            // fragment variable gives the layout a reference to it.
            binding.setLifecycleOwner(this);
            binding.setFragment(this);
            // The binding root is placed inside the ProgressFragment's own root view, and that
            // outer root is what gets returned.
            setContentView(binding.getRoot());

            // With the setting off, no request is made and the link area is hidden.
            if (AppConfig.getInstance().getSettings().enableMobileApps) loadShareUrl();
            else binding.shareUrlLayout.setVisibility(View.GONE);

            return getRootView();
        }

        private void loadShareUrl() {
            // The message stays visible until postResult hides it.
            showMessage(getString(R.string.progress_bar_loading), true);
            VoiceStormApp.appContext.getJobManager()
                    .enqueue(new ApiRequestTask<DsApiShortenUrl>(getContext()) {
                        @Override
                        public DsApiResponse<DsApiShortenUrl> fetchResponse() {
                            return DsApiRequests.createInviteLink(DsApiEnums.InviteLinkTypeEnum.Downloads);
                        }

                        @Override
                        protected void onFailure() {
                            // Without a created link, the link area is hidden so no link is
                            // offered.
                            binding.shareUrlLayout.setVisibility(View.GONE);
                        }

                        @Override
                        protected void onSuccess() {
                            binding.shareUrlLayout.setVisibility(View.VISIBLE);
                            // shareInviteLink later reads the link back from this text view.
                            binding.shareUrlText.setText(getResponse().result.shortUrl);
                        }

                        @Override
                        protected void postResult(boolean failed) {
                            super.postResult(failed);
                            // postResult runs whether or not the request failed, so clearing the message here
                            // also covers cancelled requests. It is posted through mainHandler
                            // after super.postResult has run.
                            ApiRequestTask.mainHandler.post(this::hideProgress);
                        }

                        private void hideProgress() {
                            showMessage(null, false);
                        }
                    });
        }

        public void openInviteContacts() {
            ActivityNavigator.navigate(getHelperActivity(), ActivityNavigator.Destination.InviteContacts);
        }

        public void shareInviteLink() {
            // The community name is used in both the subject and the body.
            final String communityName = AppConfig.getInstance().getCommunity().translatedName;
            // Body format arguments are, in order, the current user's first name, the community
            // name and the current text of shareUrlText.
            final Intent shareIntent = IntentUtils.createShareIntent(
                    getHelperActivity(),
                    getString(R.string.share_app_link_subject, communityName),
                    getString(
                            R.string.share_app_link_message_body,
                            SessionManager.getInstance().getCurrentUser().firstName,
                            communityName,
                            binding.shareUrlText.getText().toString()
                    ),
                    true,
                    true
            );
            startActivity(shareIntent);
            // startActivity returns at once, so the event is recorded whether or not the user
            // completes the share.
            EventDispatcher.INSTANCE.onEvent(
                    new EventInviteShare(DsApiEnums.UserActivityReasonEnum.InvitationLink, "")
            );
        }
    }
}
