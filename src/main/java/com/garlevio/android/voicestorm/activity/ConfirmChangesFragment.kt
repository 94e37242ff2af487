/*
 * Base fragment for edit screens that asks whether to save or discard when the user backs out with
 * unsaved changes. Subclasses supply the change check and the save and discard actions. A custom
 * done button in the options menu also triggers saveChanges.
 */
package com.garlevio.android.voicestorm.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.enterprise.iamvz.R

abstract class ConfirmChangesFragment : HelperFragment(), View.OnClickListener {
    protected lateinit var doneButton: ImageView
    
    abstract fun hasUnsavedChanges(): Boolean
    abstract fun discardChanges()
    abstract fun saveChanges()
    /**
     * Returns true to consume the back press only while the save or discard dialog is shown; the
     * fragment is not closed here, since that is left to the subclass actions.
     */
    override fun handlesBackPress(): Boolean {
        if (hasUnsavedChanges()) {
            AlertDialogBuilder(context)
                    .setMessage(R.string.dialog_title_save_changes)
                    .setPositiveButton(R.string.dialog_save_changes_positive) { dialog, which -> onSaveChangesConfirmed(this, dialog, which) }
                    .setNegativeButton(R.string.dialog_save_changes_negative) { dialog, which -> onDiscardChangesConfirmed(this, dialog, which) }
                    .show()
            return true
        }
        return false
    }
    override fun onClick(v: View) {
        saveChanges()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_profile_edit, menu)
        val layoutInflater = LayoutInflater.from(context)
        // The toolbar is passed as parent only so layout params resolve; attachToRoot false keeps
        // the view out of the toolbar until it becomes the action view.
        val vg = layoutInflater.inflate(
                R.layout.menu_profile_done_custom_view,
                helperActivity!!.toolbar,
                false
        )
        // The inflated root must be an ImageView or the cast throws; its clicks go to onClick and
        // therefore to saveChanges.
        doneButton = (vg as ImageView).also { it ->
            
            it.setOnClickListener(this)
        }
        
        val saveItem = menu.findItem(R.id.menu_profile_edit_save)
        saveItem.setActionView(doneButton)
        
        helperActivity!!.resetMenuIconTint()
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow is passed to the activity's onBackPressed rather than popped here.
            helperActivity!!.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    
    companion object {
        /**
         * The dialog and which arguments are ignored; each confirmation calls exactly one abstract
         * action.
         */
        private fun onDiscardChangesConfirmed(saver: ConfirmChangesFragment, dialog: DialogInterface, which: Int) {
            saver.discardChanges()
        }
        
        private fun onSaveChangesConfirmed(saver: ConfirmChangesFragment, dialog: DialogInterface, which: Int) {
            saver.saveChanges()
        }
    }
}
