/*
 * Opens the feed as its own list screen. The screen has a white toolbar and shows the community
 * logo. The FeedFragment gets the intent extras with the FeedList flag set to true.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

@StabilityInferred(parameters = 0)
public final class FeedListActivity extends HelperActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.white));

		Fragment feedFragment = new FeedFragment();
		// The flag is put on the activity's intent before its extras are copied, so the fragment
		// arguments include it.
		getIntent().putExtra("com.garlevio.android.voicestorm.FeedList", true);
		feedFragment.setArguments(getIntent().getExtras());
		// The fragment is committed only on first creation, so a recreated activity does not add a
		// second feed on top of the restored one.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, feedFragment).commit();
		}
		setCommunityLogoVisibility(View.VISIBLE);
	}
}
