/*
 * Turns a menu item's action view into a search field for the hosting activity. It styles the
 * field, links it to the activity's searchable configuration from SearchManager and installs the
 * given listeners. The context must be a HelperActivity and an Activity, or the casts throw.
 */
package app.ui

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.garlevio.android.voicestorm.activity.HelperActivity

class SearchViewBinder(private val context: Context) {
  private lateinit var searchView: SearchView
  private var searchMenuItem: MenuItem? = null

  fun attachSearchView(
    searchMenuItem: MenuItem,
    queryTextListener: SearchView.OnQueryTextListener,
    actionExpandListener: MenuItem.OnActionExpandListener,
  ): SearchView {
    this.searchMenuItem = searchMenuItem
    this.searchView = searchMenuItem.actionView as SearchView
    // Keeps the field expanded instead of showing it as an icon.
    searchView.setIconifiedByDefault(false)

    ((context) as HelperActivity).styleSearchView(searchView, this.searchMenuItem)
    val searchManager = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
    searchView.setSearchableInfo(
      searchManager.getSearchableInfo((context as Activity).componentName)
    )

    this.searchMenuItem!!.setOnActionExpandListener(actionExpandListener)

    searchView.setOnQueryTextListener(queryTextListener)
    return searchView
  }
}
