/*
 * Hosts ChooseContactsFragment and forwards the intent extras as its arguments. In registration
 * mode the toolbar is hidden and a registration header is bound into the container, showing the
 * title in the theme color. The fragment then goes into that header's login_helper_container
 * instead of the plain container.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import app.binding.RegistrationHeaderBinding;

public class ContactsActivity extends HelperActivity {

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops here when the lifecycle controller says creation must not continue.
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }

        containerId = com.garlevio.enterprise.iamvz.R.id.container;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("com.garlevio.android.voicestorm.RegistrationMode", false)) {
            getToolbar().setVisibility(View.GONE);
            ViewGroup container = (ViewGroup) findViewById(com.garlevio.enterprise.iamvz.R.id.container);
            RegistrationHeaderBinding headerBinding = RegistrationHeaderBinding.inflate(getLayoutInflater(), container, true);
            headerBinding.setToolbarColor(VoiceStormApp.appContext.getThemeColor());
            headerBinding.setTitle(getTitle().toString());
            containerId = R.id.login_helper_container;
        }

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, so adding it again would make a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragMan = getSupportFragmentManager();
            Fragment fragment = new ChooseContactsFragment();
            fragment.setArguments(extras);
            fragMan.beginTransaction()
                    .add(containerId, fragment, ChooseContactsFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_contacts;
    }
}
