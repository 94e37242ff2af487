/*
 * Hosts the broadcast composer and, on first creation only, chooses the first step from settings:
 * organization selection when the hierarchy is enabled and the user can manage the organization,
 * otherwise division selection when divisions are enabled, otherwise plain recipient selection. On
 * recreation, the fragment manager restores the existing fragment.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import app.net.AppConfig;
import app.net.SessionManager;

/**
 * Create a post broadcast, may attach images or posts.
 */
public class BroadcastComposeActivity extends HelperActivity {
  @Override
  protected int getTitleResId() {
    return R.string.title_activity_broadcast_compose;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Skipped on recreation so the restored fragment and its state are not replaced with a fresh
    // one.
    if(savedInstanceState == null) {
      BroadcastComposeHelper.PostBroadcastParams postBroadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
      // A post id passed in the intent becomes the linkUrl, so the broadcast starts with that post
      // attached.
      postBroadcastParams.linkUrl = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
      // The notify flag is read from the waitUntilReadyKey extra and defaults to false.
      postBroadcastParams.notify = getIntent().getBooleanExtra(BroadcastComposeHelper.waitUntilReadyKey, false);

      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if (AppConfig.getInstance().getSettings().enableOrganizationalHierarchy &&
          SessionManager.getInstance().getCurrentUser().canManageOrganization) {
        ft.replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectOrganizationFragment.newInstance(postBroadcastParams));
        ft.commit();
      } else if (AppConfig.getInstance().getSettings().enableDivisions) {
        ft.replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectDivisionFragment.newInstance(postBroadcastParams));
        ft.commit();
      } else {
        ft.replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectRecipientFragment.newInstance(postBroadcastParams));
        ft.commit();
      }
    }

  }

}
