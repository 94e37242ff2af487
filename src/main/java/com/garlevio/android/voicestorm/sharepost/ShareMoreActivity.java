/*
 * Share screen whose content, added once the base activity has the post cached, is a new
 * ShareMoreFragment that gets the intent extras as arguments and is added under its tag.
 */
package com.garlevio.android.voicestorm.sharepost;

import androidx.fragment.app.Fragment;

import com.garlevio.enterprise.iamvz.R;

public class ShareMoreActivity extends ShareBaseActivity {

    @Override
    protected void addContentFragment() {
        // New Object Created every time
        Fragment fragment = new ShareMoreFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ShareMoreFragment.FRAGMENT_TAG).commit();
    }

}
