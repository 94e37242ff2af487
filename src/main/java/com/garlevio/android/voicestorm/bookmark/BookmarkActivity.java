/*
 * Hosts BookmarkFragment in the container under its tag, titled with the saved-items string, and
 * hands the launching intent's extras to the fragment as its arguments.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

/**
 * The saved items screen (Destination.Bookmark): the drawer's "Saved items" and the feed's
 * bookmark snackbar open it.
 */
public class BookmarkActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.profile_community_drawer_item_saved_items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the lifecycle controller aborts creation, no fragment is added.
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }
        // Only on first creation; after recreation the fragment manager restores the tagged
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            BookmarkFragment fragment = new BookmarkFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, BookmarkFragment.FRAGMENT_TAG).commit();
        }
    }
}
