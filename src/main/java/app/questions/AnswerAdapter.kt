/*
 * Shows a list of answers as checkbox rows and keeps each box in step with the selection held by
 * the MultiAnswerQuestion, which is the only place selection is stored. setAnswers swaps the whole
 * list and redraws every row. Each holder remembers the answer it last showed, so a click can look
 * up and change that answer's selection by its answerId.
 */
package app.questions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer
import com.garlevio.enterprise.iamvz.R

@StabilityInferred(parameters = 0)
class AnswerAdapter(private val viewModel: MultiAnswerQuestion) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var answers: List<DsApiUserProfileQuestionAnswer> = listOf()

    override fun getItemCount(): Int = answers.size

    fun setAnswers(answers: List<DsApiUserProfileQuestionAnswer>) {
        this.answers = answers
        // The field holds the list passed in, and every row is rebound, since no finer change is
        // reported.
        notifyDataSetChanged()
    }

    private fun getAnswer(position: Int) = answers[position]

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AnswerViewHolder)?.bind(getAnswer(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent, false)
        return AnswerViewHolder(view)
    }

    inner class AnswerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * A click can only arrive after bind has registered the listener, so this is set before
         * onClick reads it.
         */
        private lateinit var currentAnswer: DsApiUserProfileQuestionAnswer
        private val text: TextView
        private val checkbox: CheckBox

        init {
            text = itemView.findViewById<TextView>(com.garlevio.enterprise.iamvz.R.id.text)!!
            checkbox = itemView.findViewById<CheckBox>(com.garlevio.enterprise.iamvz.R.id.checkbox)!!
        }

        fun bind(answer: DsApiUserProfileQuestionAnswer) {
            currentAnswer = answer

            text.text = answer.answer
            // The state is read from the view model rather than kept in the view, so a recycled
            // row shows the selection of its new answer.
            checkbox.isChecked = viewModel.isSelected(answer.answerId)
            checkbox.setOnClickListener(this)
        }

        /**
         * A CheckBox flips itself before this listener runs, so the assignments below override
         * that flip with the result the view model returns. For example, if addSelection returns
         * false, the box ends up unchecked.
         */
        override fun onClick(v: View) {
            if (viewModel.isSelected(currentAnswer.answerId)) {
                val isSelected = viewModel.removeSelection(currentAnswer.answerId)
                // The box shows the opposite of what removeSelection returns, while addSelection's
                // result is shown as is.
                checkbox.isChecked = !isSelected
            } else {
                val isSelected = viewModel.addSelection(currentAnswer.answerId)
                checkbox.isChecked = isSelected
            }
        }
    }
}
