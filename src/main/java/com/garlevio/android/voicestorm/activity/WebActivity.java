/*
 * Shows a WebFragment for a URL taken from the intent, uses another extra as the title, and makes
 * the home button act as back. The tag check stops a second fragment being added when the activity
 * is recreated and its fragment restored.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

public class WebActivity extends HelperActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String title = getIntent().getStringExtra("com.garlevio.android.voicestorm.WebActivityTitle");
    setTitle(title);

    // Display WebFragment if not already visible.
    if (getSupportFragmentManager().findFragmentByTag("WebFragment") == null) {
      String postUrl = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostUrl");

      // Adds the fragment under the "WebFragment" tag that the check above looks for. The second
      // argument to newInstance is null.
      getSupportFragmentManager().beginTransaction().replace(com.garlevio.enterprise.iamvz.R.id.container,
        WebFragment.newInstance(postUrl, null), "WebFragment").commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    if (itemId == android.R.id.home) {
      // The home button is handled exactly like the back button.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
