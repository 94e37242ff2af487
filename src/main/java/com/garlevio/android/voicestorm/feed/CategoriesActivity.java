/*
 * Hosts a closable category picker: on first creation it puts a CategoriesFragment into the
 * container and passes it the launching intent's extras as arguments, and the close icon in the
 * toolbar finishes the activity.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.garlevio.enterprise.iamvz.R;

public class CategoriesActivity extends HelperActivity
{
	@Override
	protected int getTitleResId()
	{
		return 0;
	}

	@Override
	protected void onCreate(Bundle iSavedInstanceState)
	{
		super.onCreate(iSavedInstanceState);
		setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the one already added and adding again would stack a second copy.
		if (iSavedInstanceState == null)
		{
			Fragment fragment = new CategoriesFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, ProfileEditFragment.Companion.getFragmentTag()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The cross icon set in onCreate is the navigation icon, so it reports
			// android.R.id.home; finishing here sets no result, so the caller gets the default
			// canceled result.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
