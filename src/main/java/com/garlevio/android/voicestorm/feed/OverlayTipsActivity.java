/*
 * Shows OverlayTipsFragment on a transparent theme inside a container built in code, and ignores
 * the back button.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

public class OverlayTipsActivity extends HelperActivity
{
	@Override
	public int getThemeResId()
	{
		return R.style.TransparentTheme;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FrameLayout container = new FrameLayout(getActivityContext());
		// The container gets the shared container id so the fragment transaction below can target
		// it.
		container.setId(com.garlevio.enterprise.iamvz.R.id.container);
		setContentView(container);

		// The tag check means a recreated activity keeps its restored fragment instead of adding a
		// second one.
		if (getSupportFragmentManager().findFragmentByTag(OverlayTipsFragment.FRAGMENT_TAG) == null)
		{
			getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, new OverlayTipsFragment(), OverlayTipsFragment.FRAGMENT_TAG).commit();
		}
	}

	@Override
	public void onBackPressed()
	{
		// disabled
	}
}
