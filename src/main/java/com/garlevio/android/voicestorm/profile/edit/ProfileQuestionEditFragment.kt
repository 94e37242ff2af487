/*
 * Drives editing of a single profile question through a ProfileViewModel that each subclass
 * supplies. onCreate creates the view model, registers this fragment as its callback and loads the
 * question whose id is in the arguments. onViewCreated then publishes the question, so
 * onQuestionUpdated can write its name into profileQuestionView. Saving goes through the view
 * model; onSaved asks the activity-scoped ProfileEditViewModel to refresh that question's answers
 * and then navigates back. An error keeps the task it was reported with in pendingErrorTask, and a
 * later OK activity result runs that task.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.questions.ProfileEditViewModel
import app.questions.ProfileViewModel
import app.util.ErrorMessages
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.enterprise.iamvz.R

/**
 * Provides a common implementation for the free text and multi-select profile questions.
 */
abstract class ProfileQuestionEditFragment : ConfirmChangesFragment(), ProfileViewModel.ProfileCallback
{
	// Set by onError and run by onActivityResultHandled on RESULT_OK; nothing here clears it after
	// it runs.
	private var pendingErrorTask: Runnable? = null
	// onQuestionUpdated writes to this, so it must be bound before the view model publishes the
	// question.
	protected lateinit var profileQuestionView: TextView
	private lateinit var profileQuestionEditViewModel: ProfileViewModel
	// Called once, from onCreate; subclasses also keep the returned instance in a typed field of
	// their own.
	protected abstract fun createViewModel(): ProfileViewModel

	override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion)
	{
		profileQuestionView.text = profileQuestion.question?.name
	}

	// Takes an OK result only while an error task is pending; any other result goes to the parent
	// class.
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

	override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
	{
		// Stored before the error is handled, so an OK activity result that arrives afterwards can
		// run it.
		pendingErrorTask = errorForThisTask
		val isHandled = handleApiErrors(false, null, null, errorResponse.error)
		if (!isHandled) {
			// Shown only when handleApiErrors did not claim the error.
			GenericDialogFragment.showDialog(helperActivity, ErrorMessages.getErrorMessage(helperActivity, null, errorResponse.error), false)
		}
	}

	override fun discardChanges()
	{
		// Resets the view model before going back, so the edits are dropped.
		profileQuestionEditViewModel.onReset()
		helperActivity!!.onBackPressed()
	}

	override fun saveChanges()
	{
		// Saving is left to the view model's onLoad; this method does not navigate.
		profileQuestionEditViewModel.onLoad()
	}

	// Unsaved changes are reported from the view model's isEditable flag.
	override fun hasUnsavedChanges(): Boolean = profileQuestionEditViewModel.isEditable

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		profileQuestionEditViewModel = createViewModel()
		profileQuestionEditViewModel.callback = this
		// The key must match the one the subclasses' newInstance writes; getLong yields 0 when it
		// is absent.
		profileQuestionEditViewModel.loadQuestion(argumentsBundle.getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
	{
		super.onCreateOptionsMenu(menu, inflater)
		// Sets the initial state when the menu is built; onCheckedChanged keeps it in step
		// afterwards.
		doneButton.isEnabled = profileQuestionEditViewModel.isChecked
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		profileQuestionView = view.findViewById<TextView>(R.id.profile_question)!!
		// Runs after profileQuestionView is bound, because onQuestionUpdated writes to it.
		profileQuestionEditViewModel.publishQuestion()
	}

	override fun onSaved()
	{
		// Uses the activity-scoped view model, so the profile screen sees this question's new
		// answers after navigating back.
		ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java)
			.updateQuestionAnswers(argumentsBundle.getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
		helperActivity!!.onBackPressed()
	}

	override fun onSelectionChanged(answerIds: Set<Long>)
	{
		// not used
	}

	override fun onCheckedChanged(isChecked: Boolean)
	{
		doneButton.isEnabled = isChecked
	}
}
