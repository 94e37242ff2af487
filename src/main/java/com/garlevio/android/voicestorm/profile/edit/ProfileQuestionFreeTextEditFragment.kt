/*
 * Edits a free-text answer. createViewModel keeps a fragment-scoped SingleAnswerQuestion in
 * viewModel, and onCreateView binds editText. When the base class publishes the question, the
 * saved value is written into the field. After that, each edit reaches the view model through
 * onTextChanged, and afterTextChanged sets the done button from the view model's isChecked.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import app.questions.ProfileViewModel
import app.questions.SingleAnswerQuestion
import app.ui.BundleBuilder
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.enterprise.iamvz.R

/**
 * Presentation of a profile's question with free text input support.
 */
class ProfileQuestionFreeTextEditFragment : ProfileQuestionEditFragment(), TextWatcher
{
	private var editText: EditText? = null
	private lateinit var viewModel: SingleAnswerQuestion

	override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion)
	{
		super.onQuestionUpdated(profileQuestion)
		// Filled before this fragment is added as a watcher, so this setText does not write back
		// into the view model.
		editText!!.setText(viewModel.savedValue)
		// Posted so the cursor and keyboard are handled on a later UI-thread pass, after the new
		// text is in place.
		editText!!.post {
			// move the cursor to the end and bring up the keyboard
			editText!!.setSelection(editText!!.text.length)
			helperActivity!!.showKeyboard(editText)
		}
		editText!!.addTextChangedListener(this)
	}

	override fun afterTextChanged(s: Editable)
	{
		doneButton.isEnabled = viewModel.isChecked
	}

	override fun createViewModel(): ProfileViewModel
	{
		// Fragment-scoped, and stored before the base onCreate registers the callback and loads
		// the question.
		viewModel = ViewModelProviders.of(this).get(SingleAnswerQuestion::class.java)
		return viewModel
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		val layout = inflater.inflate(R.layout.fragment_profile_question_free_text_edit, container, false)
		editText = layout.findViewById(R.id.edit_text)
		return layout
	}

	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
	{
		// Every change updates the saved value first, so the isChecked read in afterTextChanged
		// reflects the new text.
		viewModel.setSavedValue(s.toString())
	}

	override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
	{
		// not used
	}

	companion object
	{
		// Stores the id under the key that the base class's onCreate reads.
		fun newInstance(questionId: Long): ProfileQuestionFreeTextEditFragment =
			ProfileQuestionFreeTextEditFragment().apply {
				arguments = BundleBuilder.of()
					.putLong("com.garlevio.android.voicestorm.ProfileQuestionId", questionId)
					.getBundle()
			}

		val className: String = ProfileQuestionFreeTextEditFragment::class.java.name
	}
}
