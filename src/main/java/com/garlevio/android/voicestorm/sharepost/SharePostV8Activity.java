package com.garlevio.android.voicestorm.sharepost;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.garlevio.enterprise.iamvz.R;

public class SharePostV8Activity extends ShareBaseActivity {

    @Override
    protected void addContentFragment() {
        // New Object Created every time
        Fragment fragment = new SharePostV8Fragment();
        // Hands on the intent extras, including the post id, as the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, SharePostV8Fragment.FRAGMENT_TAG).commit();
    }

    /** Back from connecting an account (the callback names this screen): the form again, with the member's accounts as they are now. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment shown = getSupportFragmentManager().findFragmentByTag(SharePostV8Fragment.FRAGMENT_TAG);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
            addContentFragment();
        }
    }

}
