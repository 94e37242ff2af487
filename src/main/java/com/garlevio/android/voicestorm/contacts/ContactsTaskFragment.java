/*
 * A headless, retained fragment that runs the contacts import and the invite request for
 * ChooseContactsFragment. The import is started as an AsyncTask on the shared thread pool. The
 * invite is submitted as an API task to the app's job manager. Both report results through the
 * callback they were given.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.List;

import app.net.DsApiRequests;
import app.net.ApiLogger;

public class ContactsTaskFragment extends TaskFragment {

    public static final String FRAGMENT_TAG = ContactsTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Looks up the fragment by tag and adds a new retained one only when none is found, so callers
     * share one instance across configuration changes.
     */
    public static ContactsTaskFragment findOrAddInstance(FragmentManager fragmentManager) {
        ContactsTaskFragment instance = (ContactsTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (instance == null) {
            instance = new ContactsTaskFragment();
            instance.setRetainInstance(true);
            fragmentManager.beginTransaction()
                    .add(instance, FRAGMENT_TAG)
                    .commit();
        }
        return instance;
    }

    public void loadMobileContacts(Activity activity, FragmentCallback callback) {
        new ContactsImporter.ImportTask(activity, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void inviteContacts(List<String> contacts, Callback callback) {
        // fetchResponse sends the invite request through ApiLogger under this fragment's name;
        // onSuccess and onFailure hand delivery to runOrQueue.
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>() {
            private void deliverSuccess(Callback callback, List contacts) {
                // Both paths invoke the callback with the current activity, the response and the
                // same handles; the receiver decides success from the response itself.
                callback.invoke(ContactsTaskFragment.this.getActivity(), getResponse(), contacts);
            }

            private void deliverFailure(Callback callback, List contacts) {
                callback.invoke(ContactsTaskFragment.this.getActivity(), getResponse(), contacts);
            }

            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return ApiLogger.execute("ContactsTaskFragment", "postPrivateMobileInvitecontacts",
                        DsApiRequests.inviteContacts(contacts));
            }

            @Override
            protected void onSuccess() {
                ContactsTaskFragment.this.runOrQueue(() -> deliverSuccess(callback, contacts));
            }

            @Override
            protected void onFailure() {
                ContactsTaskFragment.this.runOrQueue(() -> deliverFailure(callback, contacts));
            }
        });
    }
}
