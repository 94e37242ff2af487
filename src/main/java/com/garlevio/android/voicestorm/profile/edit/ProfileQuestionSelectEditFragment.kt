/*
 * Edits a multi-select answer. A fragment-scoped MultiAnswerQuestion is passed to an AnswerAdapter
 * shown in a vertical RecyclerView. When the base class publishes the question, the list is made
 * visible and the adapter receives the question's answers. A selection change is acted on only
 * when the selection becomes empty, and then every row is redrawn.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.questions.AnswerAdapter
import app.questions.MultiAnswerQuestion
import app.questions.ProfileViewModel
import app.ui.BundleBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.enterprise.iamvz.R

/**
 * Presentation of a profile's question with a list of select options.
 */
class ProfileQuestionSelectEditFragment : ProfileQuestionEditFragment()
{
	private lateinit var profileQuestionSelectEditViewModel: MultiAnswerQuestion
	private var recyclerView: RecyclerView? = null
	private var adapter: AnswerAdapter? = null

	override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion)
	{
		super.onQuestionUpdated(profileQuestion)
		recyclerView!!.visibility = View.VISIBLE
		// The answers must be non-null; a question without them throws here.
		adapter!!.setAnswers(profileQuestion.answers!!)
	}

	override fun onSelectionChanged(answerIds: Set<Long>)
	{
		// Only an emptied selection redraws the whole list; a non-empty selection leaves the list
		// untouched here.
		if (answerIds.isEmpty()) {
			adapter!!.notifyDataSetChanged()
		}
	}

	override fun createViewModel(): ProfileViewModel
	{
		// The base onCreate calls this before onCreateView, so the field is set when the adapter
		// is built below.
		profileQuestionSelectEditViewModel = ViewModelProviders.of(this).get(MultiAnswerQuestion::class.java)
		return profileQuestionSelectEditViewModel
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		super.onCreateView(inflater, container, savedInstanceState)
		val root = inflater.inflate(R.layout.fragment_profile_question_selection_edit, container, false)
		// Bound here, and bound again from the same id by the base onViewCreated.
		profileQuestionView = root.findViewById<android.widget.TextView>(R.id.profile_question)!!
		recyclerView = root.findViewById(R.id.recycler_view)
		recyclerView!!.layoutManager = LinearLayoutManager(context)
		// The adapter holds the view model, so row interactions reach it directly.
		adapter = AnswerAdapter(profileQuestionSelectEditViewModel)
		recyclerView!!.adapter = adapter
		helperActivity!!.hideKeyboard(null)
		return root
	}

	companion object
	{
		// Stores the id under the key that the base class's onCreate reads.
		fun newInstance(questionId: Long): ProfileQuestionSelectEditFragment =
			ProfileQuestionSelectEditFragment().apply {
				arguments = BundleBuilder.of()
					.putLong("com.garlevio.android.voicestorm.ProfileQuestionId", questionId)
					.getBundle()
			}

		val className: String = ProfileQuestionSelectEditFragment::class.java.name
	}
}
