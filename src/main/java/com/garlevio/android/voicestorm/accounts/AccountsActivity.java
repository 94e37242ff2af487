/*
 * Hosts the accounts screen. On first creation it adds the accounts fragment into the container;
 * after recreation the fragment manager restores it. Back only closes the screen when a persistent
 * session exists. The home item is left unconsumed so that the fragment receives it.
 */
package com.garlevio.android.voicestorm.accounts;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import app.auth.DsApiHelper;

/**
 * The activity contains a single presenter, the AccountsFragment for the actual
 * representation of accounts.
 */
public class AccountsActivity extends HelperActivity {
  @Override
  public void onBackPressed() {
    // super is never called, so without a persistent session back does nothing and the user stays
    // on this screen.
    if (DsApiHelper.getInstance(this).hasPersistentSession()) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleController().shouldAbortCreate()) {
      return;
    }

    // Only adds the fragment on a fresh start; adding it again on restore would stack a second
    // copy under the same tag.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(com.garlevio.enterprise.iamvz.R.id.container, new AccountsFragment(), AccountsFragment.fragmentTag)
          .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Returning false lets the fragment's onOptionsItemSelected handle home.
        return false;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  @StringRes
  protected int getTitleResId() {
    return R.string.title_activity_accounts;
  }
}
