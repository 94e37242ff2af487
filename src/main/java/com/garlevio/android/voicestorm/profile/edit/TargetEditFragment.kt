/*
 * Edits the selections of one target through a TargetEditViewModel taken from the activity's
 * scope, so the same instance outlives this fragment. onCreate registers this fragment as the
 * callback and picks the target by the id in the arguments. onCreateView builds the list and asks
 * for the items, which come back through showItems. Saving submits the selection. On success, the
 * target fields are refreshed in ProfileEditViewModel, PostRepository is cleared and the fragment
 * navigates back. On failure, the given task is kept until an OK activity result arrives.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.questions.ProfileEditViewModel
import app.questions.TargetEditViewModel
import app.questions.TargetListAdapter
import app.questions.ValueHolder
import app.ui.BundleBuilder
import app.ui.PostRepository
import app.util.ErrorMessages
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.enterprise.iamvz.R

/**
 * Provides a user interface to edit the selections of a target.
 */
class TargetEditFragment : ConfirmChangesFragment(), TargetEditViewModel.TargetEditCallback
{
	private lateinit var targetEditViewModel: TargetEditViewModel
	private var adapter: TargetListAdapter? = null
	// Set by showSubmitError and run by onActivityResultHandled on RESULT_OK; nothing here clears
	// it after it runs.
	private var pendingErrorTask: Runnable? = null

	override fun onSelectedIdsChanged(userTargetSelections: MutableSet<Long>)
	{
		// Only an emptied selection redraws the whole list; other changes are not handled here.
		if (userTargetSelections.isEmpty()) {
			adapter!!.notifyDataSetChanged()
		}
	}

	override fun onActivityResultHandled(resultCode: Int, data: Intent): Boolean
	{
		if (resultCode == Activity.RESULT_OK) {
			pendingErrorTask?.let {
				it.run()
				return true
			}
		}
		return super.onActivityResultHandled(resultCode, data)
	}

	override fun showSubmitError(
		response: DsApiResponse<*>?,
		errorForThisTask: Runnable
	)
	{
		// Stored before the error is handled, so an OK activity result that arrives afterwards can
		// run it.
		pendingErrorTask = errorForThisTask
		// The response may be null; then a null error goes to both the handler and the message
		// lookup.
		val isHandled = handleApiErrors(false, null, null, response?.error)
		if (!isHandled) {
			GenericDialogFragment.showDialog(helperActivity, ErrorMessages.getErrorMessage(helperActivity, null, response?.error), false)
		}
	}

	override fun showItems(compositeTargetFields: List<ValueHolder<*>>)
	{
		adapter!!.setItems(compositeTargetFields)
	}

	override fun discardChanges()
	{

		// Because the view model is activity-scoped, the discarded selection would otherwise
		// remain in it after leaving.
		targetEditViewModel.reloadSelection()
		helperActivity!!.onBackPressed()
	}

	override fun saveChanges()
	{
		onSaveClicked(null)
	}

	override fun hasUnsavedChanges(): Boolean = targetEditViewModel.hasUnsavedChanges()

	// The view argument is not used; saveChanges passes null.
	fun onSaveClicked(view: View?)
	{
		targetEditViewModel.submitSelection()
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		// Activity scope, so onSubmitSuccess and other screens of the same activity reach the same
		// instance.
		targetEditViewModel = ViewModelProviders.of(helperActivity!!).get(TargetEditViewModel::class.java)
		targetEditViewModel.setCallback(this)
		// This key differs from the one the profile question fragments use; getLong yields 0 when
		// it is absent.
		targetEditViewModel.setTargetDefinitionById(argumentsBundle.getLong("BUNDLE_TARGET_ID"))
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
	{
		super.onCreateOptionsMenu(menu, inflater)
		helperActivity!!.title = targetEditViewModel.getTargetName()
		// The done button is enabled exactly when the view model reports the selection as valid.
		setSelectionDirty(targetEditViewModel.isSelectionValid())
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?): View?
	{
		super.onCreateView(inflater, container, savedInstanceState)
		val v = inflater
			.inflate(R.layout.fragment_target_edit, container, false)
			.findViewById<RecyclerView>(R.id.recycler_view)!!
		v.layoutManager = LinearLayoutManager(context)
		// The adapter receives the view model, so row taps can change the selection directly.
		adapter = TargetListAdapter(targetEditViewModel)
		v.adapter = adapter
		helperActivity!!.hideKeyboard(null)
		// The items arrive through showItems, so the adapter must already be set before this call.
		targetEditViewModel.reloadItems()
		return v
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		return when (item.itemId) {
			android.R.id.home -> {
				helperActivity!!.onBackPressed()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun setSelectionDirty(dirty: Boolean)
	{
		// The view model can call this before the options menu has created the button, hence the
		// null check.
		if (doneButton != null) {
			doneButton.isEnabled = dirty
		}
	}

	override fun onSubmitSuccess()
	{
		// Refreshes this target's fields in the shared profile view model before navigating back.
		ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java)
			.updateTargetFields(argumentsBundle.getLong("BUNDLE_TARGET_ID"))
		PostRepository.clearAll()
		helperActivity!!.onBackPressed()
	}

	companion object
	{
		// Stores the id under the key that onCreate and onSubmitSuccess read.
		fun newInstance(targetId: Long): TargetEditFragment
		{
			val fragment = TargetEditFragment()
			fragment.arguments = BundleBuilder.of()
				.putLong("BUNDLE_TARGET_ID", targetId)
				.getBundle()
			return fragment
		}
		val className: String = TargetEditFragment::class.java.name
	}
}
