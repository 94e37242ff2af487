/*
 * Shows the user's mobile and email notification preferences as switches in a RecyclerView and
 * saves the ones the user toggled. Preferences come from PostRepository, or are fetched first
 * through NotificationTaskFragment when the repository asks for it. Results come back through
 * callbacks that createFragmentCallback names by method. Toggles collect in changedPreferences,
 * keyed by preference id, and this map lasts across recreation through the saved-instance Bundle.
 * The map decides whether the save menu item appears, and it overrides the stored values when rows
 * are rebound. Saving sends the map to the task fragment; on success the new preferences are
 * stored, a toast is shown and the screen goes back.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiLogger
import app.ui.PostRepository
import app.util.ViewUtils
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference
import com.garlevio.enterprise.iamvz.R
import java.util.HashMap
import org.parceler.Parcels

class NotificationSettingsFragment : ProgressFragment() {

    lateinit var recyclerView: RecyclerView
    /**
     * Maps a preference id to the state the user picked, for toggled preferences only; onCreate
     * assigns it before any view or menu code reads it.
     */
    lateinit var changedPreferences: MutableMap<String, Boolean>

    @CallbackKeep
    private fun fetchPreferences() {
        showMessage(getString(R.string.progress_bar_loading), true)
        // The callback is looked up by the string name, so renaming onUserNotificationPreferences
        // requires changing this string too.
        NotificationTaskFragment.getOrCreate(fragmentManager).loadPreferences(createFragmentCallback("onUserNotificationPreferences"))
    }

    @CallbackKeep
    fun onUserNotificationPreferences(result: NotificationTaskFragment.NotificationPreferencesResult) {
        if (ApiLogger.isSuccessful(result.response)) {
            PostRepository.setNotificationPreferences(result)
            setupAdapter()
        } else {
            // A callback to fetchPreferences is passed to the error handler, so handling the error
            // can lead back into the fetch.
            handleApiErrors(true, null, createFragmentCallback("fetchPreferences"), result.response.error)
        }
    }

    @CallbackKeep
    fun onPostUserNotificationPreferences(result: NotificationTaskFragment.NotificationPreferencesResult) {
        if (ApiLogger.isSuccessful(result.response)) {
            PostRepository.setNotificationPreferences(result)
            ViewUtils.showToast(context, getString(R.string.success))
            // Go back once the preferences are saved
            requireActivity().onBackPressed()
        } else {
            // No callback is passed here, so a failed save gives the error handler no route back
            // into saving.
            handleApiErrors(true, null, null, result.response.error)
        }
    }

    private fun setupAdapter() {
        showMessage(null, false)
        // showMessage with null and false clears the loading message set by fetchPreferences, and
        // the adapter reads the repository's current preferences each time.
        recyclerView.adapter = PreferenceAdapter(PostRepository.getNotificationPreferences())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize the changed notification preferences
        changedPreferences = if (savedInstanceState == null) {
            HashMap()
        } else {
            // This reads the same key and Parcels wrapping that onSaveInstanceState writes, so
            // unsaved toggles survive recreation.
            Parcels.unwrap(savedInstanceState.getParcelable("CHANGED_NOTIFICATION_PREFERENCES"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentLayout(R.layout.fragment_notification_setting)
        swipeRefreshLayout.isEnabled = false
        recyclerView = findViewById<RecyclerView>(R.id.notification_settings_recycler)
        requireActivity().title = getString(R.string.fragment_title_notification_settings)
        setHasOptionsMenu(true)

        // The network fetch runs only when the repository says its preferences need loading;
        // otherwise the stored ones are shown at once.
        if (PostRepository.shouldFetchNotificationPreferences()) {
            fetchPreferences()
        } else {
            setupAdapter()
        }
        return rootView
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu is cleared on each prepare so the save item is never added twice. The item
        // appears only once a toggle has been recorded, and onCheckedChanged calls
        // invalidateOptionsMenu to rerun this.
        menu.clear()
        if (changedPreferences.isNotEmpty()) {
            menu.add(getString(R.string.notification_settings_save)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The selected item is not checked; any item this method receives starts the save and
        // returns true.
        val task = NotificationTaskFragment.getOrCreate(fragmentManager)
        task.savePreferences(changedPreferences, createFragmentCallback("onPostUserNotificationPreferences"))
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("CHANGED_NOTIFICATION_PREFERENCES", Parcels.wrap(changedPreferences))
        super.onSaveInstanceState(outState)
    }

    // Lists the mobile section, then the email section; each non-empty section starts with a header row
    private inner class PreferenceAdapter(result: NotificationTaskFragment.NotificationPreferencesResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Rows run mobile header, mobile items, email header, email items, and a section with no
         * preferences has no header either.
         */
        private val emailPreferences: List<DsApiUserNotificationPreference> = result.emailPreferences
        private val mobilePreferences: List<DsApiUserNotificationPreference> = result.mobilePreferences
        private val headerViewType = 0
        private val itemViewType = 1

        /**
         * For example, 3 mobile and 2 email preferences give 1 + 3 + 1 + 2 = 7 rows.
         */
        override fun getItemCount(): Int {
            var count = 0
            if (mobilePreferences.isNotEmpty()) count += 1 + mobilePreferences.size
            if (emailPreferences.isNotEmpty()) count += 1 + emailPreferences.size
            return count
        }

        override fun getItemViewType(position: Int): Int {
            var adjustedPosition = position
            if (mobilePreferences.isNotEmpty()) {
                if (adjustedPosition == 0) return headerViewType
                // After this subtraction, 0 means the email header. With 3 mobile preferences,
                // position 4 becomes 0 and is a header, while position 2 becomes -2 and falls
                // through as an item.
                adjustedPosition -= (1 + mobilePreferences.size)
            }

            if (emailPreferences.isNotEmpty()) {
                if (adjustedPosition == 0) return headerViewType
            }
            return itemViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This walks the same offsets as getItemViewType. With 3 mobile and 2 email, position
            // 6 matches nothing in the mobile block, becomes 2 and binds emailPreferences[1].
            // Position 2 binds mobilePreferences[1] and then matches nothing in the email block.
            var adjustedPosition = position
            if (mobilePreferences.isNotEmpty()) {
                when {
                    adjustedPosition == 0 -> (holder as HeaderViewHolder).setTitle(getString(R.string.notification_settings_header_mobile))
                    (adjustedPosition > 0 && adjustedPosition <= mobilePreferences.size) -> (holder as SwitchableViewHolder).bind(mobilePreferences[adjustedPosition - 1])
                }
                adjustedPosition -= (1 + mobilePreferences.size)
            }

            if (emailPreferences.isNotEmpty()) {
                when {
                    adjustedPosition == 0 -> (holder as HeaderViewHolder).setTitle(getString(R.string.notification_settings_header_email))
                    (adjustedPosition > 0 && adjustedPosition <= emailPreferences.size) -> (holder as SwitchableViewHolder).bind(emailPreferences[adjustedPosition - 1])
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                headerViewType -> {
                    val headerView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
                    HeaderViewHolder(headerView)
                }
                itemViewType -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_switchable, parent, false)
                    SwitchableViewHolder(itemView)
                }
                else -> {
                    val basicView = LayoutInflater.from(context).inflate(R.layout.item_switchable, parent, false)
                    SwitchableViewHolder(basicView)
                }
            }
        }

        /**
         * Dropping the listener means the isChecked assignment in the next bind does not fire
         * onCheckedChanged and record a change the user never made.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as? SwitchableViewHolder)?.switchView?.setOnCheckedChangeListener(null)
        }

        inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val titleView: TextView = itemView.findViewById<TextView>(android.R.id.text1)!!

            init {
                // Headers use the platform simple list layout, so bold is applied to the paint
                // rather than set in a layout.
                titleView.paint.isFakeBoldText = true
            }

            fun setTitle(text: String) {
                titleView.text = text
            }
        }

        private inner class SwitchableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

            private val textView: TextView = itemView.findViewById<TextView>(R.id.item_switchable_text)!!
            val switchView: SwitchCompat = itemView.findViewById<SwitchCompat>(R.id.item_switchable_switch)!!
            /**
             * Set by bind before the listener is attached, so onLongClick and onCheckedChanged
             * always find it set.
             */
            lateinit var preference: DsApiUserNotificationPreference

            init {
                itemView.setOnLongClickListener(this)
            }

            override fun onLongClick(v: View): Boolean {
                AlertDialogBuilder(context).setMessage(preference.description).create().show()
                return true
            }

            fun bind(preference: DsApiUserNotificationPreference) {
                this.preference = preference
                textView.text = preference.displayName
                // A pending change wins over the server's enabled value, so scrolling a row away
                // and back keeps the user's toggle.
                if (changedPreferences.containsKey(preference.id)) {
                    changedPreferences[preference.id]?.let {
                        switchView.isChecked = it
                    }
                } else {
                    switchView.isChecked = preference.enabled
                }
                // The listener is attached after isChecked is set, so restoring the state
                // programmatically records nothing.
                switchView.setOnCheckedChangeListener(this)
            }

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The id must not be null, or this throws. Toggling back to the original value
                // keeps the entry, so the save item stays visible.
                changedPreferences[preference.id!!] = isChecked
                activity?.invalidateOptionsMenu()
            }
        }
    }

    companion object {

        /**
         * The tag is the class's full name plus a fixed suffix, so each class gets its own tag.
         */
        private val fragmentTag = NotificationSettingsFragment::class.java.name + ".FRAGMENT_TAG"

        fun getFragmentTag(): String = fragmentTag

    }
}
