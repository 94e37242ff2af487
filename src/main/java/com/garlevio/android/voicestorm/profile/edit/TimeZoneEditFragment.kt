/*
 * Shows a checkable list of time zones for the profile editor and passes the chosen one back to a
 * profile view model shared at activity level. onCreate creates the fragment-scoped
 * TimeZoneEditViewModel and registers this fragment as its callback. onCreateView builds the
 * adapter and then asks the view model for time zones, which arrive through showTimeZones. Tapping
 * a row's checkbox goes through selectTimeZone, and onTimeZoneSelected redraws the list so every
 * row's check state is recomputed from isSameTimeZone. Saving calls fetchUser, and onUserLoaded
 * then pushes userSelectedTimeZone into ProfileEditViewModel and closes the screen.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.enterprise.iamvz.R
import app.questions.ProfileEditViewModel
import app.questions.TimeZoneViewModel as TimeZoneEditViewModel
import app.util.ErrorMessages

class TimeZoneEditFragment : ConfirmChangesFragment(), TimeZoneEditViewModel.TimeZoneCallback {
    private lateinit var timeZoneEditViewModel: TimeZoneEditViewModel
    private lateinit var timeZoneAdapter: TimeZoneAdapter
    /**
     * Holds the action from the most recent showError call, which onActivityResultHandled may run.
     */
    private var pendingErrorAction: Runnable? = null

    /**
     * Called by the view model; the adapter is lateinit and only exists after onCreateView, so
     * this must not be reached before the view is built.
     */
    override fun showTimeZones(timeZones: List<DsApiTimeZone>) {
        timeZoneAdapter.setTimeZones(timeZones)
    }

    inner class TimeZoneAdapter : RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder>() {
        private var timeZones = emptyList<DsApiTimeZone>()

        /**
         * Keeps the given list reference and rebinds every visible row through
         * notifyDataSetChanged.
         */
        fun setTimeZones(timeZones: List<DsApiTimeZone>) {
            this.timeZones = timeZones
            notifyDataSetChanged()
        }

        private fun getItem(position: Int): DsApiTimeZone {
            return timeZones[position]
        }

        override fun getItemCount(): Int {
            return timeZones.size
        }

        override fun onBindViewHolder(holder: TimeZoneViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): TimeZoneViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return TimeZoneViewHolder(
                layoutInflater.inflate(
                    R.layout.item_checkbox,
                    parent,
                    false
                )
            )
        }

        /**
         * Inner class so each row can reach the fragment's timeZoneEditViewModel for both check
         * state and selection.
         */
        inner class TimeZoneViewHolder(itemView: View) : View.OnClickListener,
            RecyclerView.ViewHolder(itemView) {
            private val textView: TextView = itemView.findViewById<TextView>(com.garlevio.enterprise.iamvz.R.id.text)!!
            private val checkBox: CheckBox = itemView.findViewById<CheckBox>(com.garlevio.enterprise.iamvz.R.id.checkbox)!!

            /**
             * Set in bind, which RecyclerView always runs before a row is shown, so onClick can
             * rely on it.
             */
            private lateinit var thisTimeZone: DsApiTimeZone

            init {
                checkBox.setOnClickListener(this)
            }

            fun bind(timeZone: DsApiTimeZone) {
                this.thisTimeZone = timeZone
                // For example, an offset of "+02:00" and a fullName of "Berlin" make the row read
                // "(UTC+02:00) Berlin".
                textView.text = String.format("(UTC%s) %s", timeZone.offset, thisTimeZone.fullName)
                // Check state comes from the view model on each bind rather than from the holder,
                // so recycled rows don't keep a stale check mark.
                checkBox.isChecked = timeZoneEditViewModel.isSameTimeZone(timeZone)

                checkBox.setOnClickListener(this)
            }

            /**
             * The checkbox has already toggled itself by the time this runs; the boolean from
             * selectTimeZone overwrites that, so the view model decides the final state.
             */
            override fun onClick(v: View) {
                checkBox.isChecked = timeZoneEditViewModel
                    .selectTimeZone(thisTimeZone)
            }
        }
    }

    /**
     * A full refresh lets the previously checked row become unchecked as well as the new one
     * become checked.
     */
    override fun onTimeZoneSelected(timeZone: DsApiTimeZone) {
        timeZoneAdapter.notifyDataSetChanged()
    }

    override fun onActivityResultHandled(requestCode: Int, data: Intent): Boolean {
        if (requestCode == Activity.RESULT_OK && pendingErrorAction != null) {
            pendingErrorAction!!.run()
            return true
        }
        return super.onActivityResultHandled(requestCode, data)
    }

    /**
     * handleApiErrors gets the first chance; only if it returns false is a generic dialog shown
     * with the text from ErrorMessages.
     */
    override fun showError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        pendingErrorAction = errorForThisTask
        if (!handleApiErrors(false, null, null, errorResponse.error)) {
            GenericDialogFragment.showMessage(
                helperActivity,
                ErrorMessages.getErrorMessage(
                    helperActivity, null,
                    errorResponse.error
                ), false
            )
        }
    }

    /**
     * Resets the view model to its default time zone before leaving, so the discarded choice is
     * not kept.
     */
    override fun discardChanges() {
        timeZoneEditViewModel.selectDefaultTimeZone()
        helperActivity!!.onBackPressed()
    }

    /**
     * Nothing is written here; the user is loaded, and the selection is only handed on once
     * onUserLoaded fires.
     */
    override fun saveChanges() {
        timeZoneEditViewModel.fetchUser()
    }

    override fun hasUnsavedChanges() = timeZoneEditViewModel.isTimeZoneMissing()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        helperActivity!!.setTitle(R.string.profile_field_time_zone)

        // Scoped to this fragment, so the selection survives configuration changes but not the
        // fragment's removal.
        timeZoneEditViewModel = ViewModelProviders.of(this).get(TimeZoneEditViewModel::class.java)
        timeZoneEditViewModel.setCallback(this)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = layoutInflater.inflate(
            R.layout.fragment_time_zone_edit, viewGroup, false
        )

        timeZoneAdapter = TimeZoneAdapter()

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager =
            LinearLayoutManager(context)
        recyclerView.adapter = timeZoneAdapter

        helperActivity!!.hideKeyboard(null)
        // Runs after the adapter is assigned, because the result is delivered to showTimeZones,
        // which uses it.
        timeZoneEditViewModel.fetchTimeZones()

        return view
    }

    /**
     * ProfileEditViewModel is taken from the activity's scope, so the screen that opened this
     * fragment sees the updated time zone after going back.
     */
    override fun onUserLoaded() {
        val profileEditViewModel = ViewModelProviders.of(helperActivity!!)
            .get(ProfileEditViewModel::class.java)
        profileEditViewModel.updateTimeZone(timeZoneEditViewModel.userSelectedTimeZone)

        helperActivity!!.onBackPressed()
    }
}
