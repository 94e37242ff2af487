/*
 * Main navigation screen that owns the toolbar search action. The current query text lives in
 * queryText: it changes with every keystroke, is cleared when the search view collapses, and is
 * saved and restored across recreation. setupSearchView binds the search view to a menu item and
 * reopens it with any restored text. Search intents delivered to the running activity go to the
 * registered SearchListener, and other intents go to the base class. getQueryText exposes the text
 * to code that holds only a HelperActivity.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import analytics.EventDispatcher;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import app.ui.SearchViewBinder;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin;
import com.garlevio.enterprise.iamvz.R;

public class HomeActivity extends NavigationActivity implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener
{
	private final static String SAVE_SEARCH_VIEW_TEXT = "SAVE_SEARCH_VIEW_TEXT";

	// Returns the current search text when the given activity is a HomeActivity, otherwise null.
	public static String getQueryText (HelperActivity iActivity)
	{
		if (iActivity instanceof HomeActivity)
		{
			HomeActivity homeActivity = (HomeActivity) iActivity;
			return homeActivity.queryText;
		} else
		{
			return null;
		}
	}

	/**
	 * A search intent is identified only by its action being Intent.ACTION_SEARCH.
	 */
	public static boolean isSearchIntent (Intent iIntent)
	{
		return Intent.ACTION_SEARCH.equals(iIntent.getAction());
	}

	/**
	 * The query is read from the standard SearchManager.QUERY extra, and any other intent yields
	 * null.
	 */
	public static String getSearchQuery (Intent iIntent)
	{
		if (isSearchIntent(iIntent))
		{
			return iIntent.getStringExtra(SearchManager.QUERY);
		} else
		{
			return null;
		}
	}

	private SearchView searchView;
	private MenuItem searchMenuItem;
	/**
	 * Set only by setupSearchView, so it stays null until the menu has bound the search view.
	 */
	private SearchListener searchListener;
	private String queryText;

	public interface SearchListener
	{
		public void onSearchCollapsed();

		public void onSearchStart(String iQuery);
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.app_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the lifecycle controller aborts creation, state restore and toolbar tinting are
		// both skipped.
		if (getLifecycleController().shouldAbortCreate())
		{
			return;
		}
		if (savedInstanceState != null)
		{
			// The text is restored here, before the menu exists, so that setupSearchView can put
			// it back into the search view later.
			queryText = savedInstanceState.getString(SAVE_SEARCH_VIEW_TEXT);
		}
		tintToolbar();
	}

	@Override
	protected void onNewIntent(Intent iIntent)
	{
		if (isSearchIntent(iIntent))
		{
			String searchQuery = getSearchQuery(iIntent);
			// Empty or null queries are ignored, and so are queries that arrive before a listener
			// is registered.
			if (!TextUtils.isEmpty(searchQuery) && (searchListener != null))
			{
				searchListener.onSearchStart(searchQuery);
			}
		} else
		{
			super.onNewIntent(iIntent);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		EventDispatcher.INSTANCE.onEvent(new PerformanceExistingUserAutoLogin());
	}

	public SearchView setupSearchView(MenuItem iSearchItem, SearchListener iSearchListener)
	{
		searchListener = iSearchListener;
		searchMenuItem = iSearchItem;
		// the search view has to exist before a restored query can be put into it
		String restoredQuery = queryText;
		SearchViewBinder binder = new SearchViewBinder(this);
		searchView = binder.attachSearchView(iSearchItem, this, this);
		if (!TextUtils.isEmpty(restoredQuery))
		{
			// The action view is expanded first so the search view is showing, then the text is
			// filled in with submit set to false, so no search runs.
			MenuItemCompat.expandActionView(searchMenuItem);
			searchView.setQuery(restoredQuery, false);
		}
		return searchView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(SAVE_SEARCH_VIEW_TEXT, queryText);
	}

	@Override
	public boolean onQueryTextSubmit(String iQuery)
	{
		searchView.clearFocus();
		// Returning false lets the search view carry out its default submit handling after the
		// keyboard focus is dropped.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String iNewText)
	{
		queryText = iNewText;
		// Every edit is stored, so onSaveInstanceState always saves the latest text.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item)
	{
		// Returning true allows the search view to expand.
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item)
	{
		// The text is cleared so a collapsed search is not saved and reopened after recreation.
		queryText = null;
		if (searchListener != null)
		{
			searchListener.onSearchCollapsed();
		}
		return true;
	}
}
