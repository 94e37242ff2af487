package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.enterprise.iamvz.R;

/**
 * Hosts the fragment an ActivityNavigator destination names (community code, divisions, approved
 * posts, notifications, newsletter); the fragment sets the title. Up goes to the screen named by a
 * HomeUpActivity extra, else back.
 */
public class FragmentHostActivity extends HelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }
        // The fragment names the screen; there are no tabs.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        getTabLayout().setVisibility(android.view.View.GONE);
        String name = getIntent().getStringExtra(ActivityNavigator.FRAGMENT_EXTRA);
        if (savedInstanceState == null && name != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, name).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!ActivityNavigator.navigateUp(this, getIntent())) {
            onBackPressed();
        }
        return true;
    }
}
