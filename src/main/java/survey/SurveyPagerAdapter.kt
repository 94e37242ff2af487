/*
 * Each question's picks live in a Picks object made in init from the stored answers. The page's
 * seek-bar listener and option list hold that same object, so taps and typing change it in place,
 * and collectAnswers reads it back, except for the free-form field. bindQuestion swaps in a new
 * Picks built from other answers and rebinds the page. Each change of a pick reports to the
 * navigation listener whether the question now counts as answered.
 */
package survey

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.binding.SurveyOptionBinding
import app.binding.SurveyQuestionBinding
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer

/**
 * One page per survey question (survey_question_layout, its root tagged with the question id): the options to pick
 * (radio for MultipleChoice, check boxes for MultiSelect, listed order for Ranking), a text field for FreeForm and a
 * seek bar over the options for Rating and NetPromoterScore. Keeps what the member picked per question, starting
 * from the stored answers, and tells the navigation listener whether the visible page's answers are complete.
 */
class SurveyPagerAdapter(
    private val context: Context,
    private val questions: List<DsApiQuestionWithOptions>,
    answers: LongSparseArray<List<DsApiAnswer>>
) : PagerAdapter() {
    /** What is picked on one question: option ids in order and the free-form texts by option id (0 = the question's own text). */
    private class Picks {
        /**
         * LinkedHashSet keeps insertion order, which is the rank order for Ranking and the order
         * answers are sent in, and it drops duplicate ids.
         */
        val optionIds = LinkedHashSet<Long>()
        val texts = HashMap<Long, String?>()
    }

    /**
     * One entry per question id, filled for every constructor question in init, so getValue only
     * throws for a question not passed in; questions sharing an id share one entry.
     */
    private val picks = HashMap<Long, Picks>()
    private var navigationListener: SurveyNavigationListener? = null
    private var activity: HelperActivity? = null

    init {
        for (question in questions) {
            // answers[question.id] is null when nothing is stored, which picksOf turns into an
            // empty Picks.
            picks[question.id] = picksOf(answers[question.id])
        }
    }

    /**
     * Answers are sorted by displayOrder first, so a ranking comes back in its saved order:
     * options 7 (order 2) and 5 (order 1) give optionIds [5, 7].
     */
    private fun picksOf(answers: List<DsApiAnswer?>?): Picks = Picks().also { p ->
        answers?.filterNotNull()?.sortedBy { it.displayOrder }?.forEach { answer ->
            if (answer.optionId != 0L) p.optionIds.add(answer.optionId)
            // Text is kept for free-form answers and any answer carrying text, including under id
            // 0, which picksOf never adds to optionIds.
            if (answer.isFreeForm || answer.text != null) p.texts[answer.optionId] = answer.text
        }
    }

    fun setNavigationListener(listener: SurveyNavigationListener) {
        navigationListener = listener
    }

    /** The activity hosting the pages; its keyboard is closed when an option is picked. */
    fun attachActivity(activity: HelperActivity?) {
        this.activity = activity
    }

    override fun getCount(): Int = questions.size

    /**
     * instantiateItem returns the page's root view as its key, so identity is the right test.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val question = questions[position]
        val binding = SurveyQuestionBinding.inflate(LayoutInflater.from(context), container, false)
        binding.root.tag = question.id
        binding.setQuestion(question)
        binding.titleText.text = question.text
        bindPage(binding, question, position)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** Shows [answers] (the stored ones for the question) on its page. */
    fun bindQuestion(binding: SurveyQuestionBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer?>?, position: Int) {
        // Replaces the question's picks outright, dropping what the member picked there before;
        // bindPage then attaches new listeners over the new Picks.
        picks[question.id] = picksOf(answers)
        bindPage(binding, question, position)
        navigationListener?.onQuestionUpdated(position)
    }

    /** The answers picked on the question's page, in the shape POST surveys/{id}/answers takes; empty when nothing is picked. */
    fun collectAnswers(binding: SurveyQuestionBinding, question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer> {
        val p = picks.getValue(question.id)
        // FreeForm reads the field itself because the page's watcher only reports validity and
        // never stores the text.
        if (question.type == SurveyQuestionTypeEnum.FreeForm) {
            val text = binding.answerInput.text.toString()
            if (text.isBlank()) return emptyList()
            // Blank text gives no answer; otherwise the text goes under the first option's id, or
            // 0 when there are no options.
            return listOf(DsApiSubmittedAnswer(question.options?.firstOrNull()?.optionId ?: 0L, text))
        }
        // One answer per picked option in pick order, with that option's typed text or null.
        return p.optionIds.map { id -> DsApiSubmittedAnswer(id, p.texts[id]) }
    }

    private fun bindPage(binding: SurveyQuestionBinding, question: DsApiQuestionWithOptions, position: Int) {
        val p = picks.getValue(question.id)
        val options = question.options ?: emptyList()
        when (question.type) {
            SurveyQuestionTypeEnum.FreeForm -> {
                // Shows the first non-null stored text whatever option id it was stored under.
                binding.answerInput.setText(p.texts.values.firstOrNull { it != null })
                binding.answerInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        notifyValidity(question, !s.isNullOrBlank())
                    }
                })
            }
            SurveyQuestionTypeEnum.Rating, SurveyQuestionTypeEnum.NetPromoterScore -> {
                binding.hintText.text = options.firstOrNull()?.text
                // Middle label at index size/2, e.g. index 5 of the 11 options of a 0–10 scale;
                // with no options all three labels become null.
                binding.errorText.text = options.getOrNull(options.size / 2)?.text
                binding.descriptionText.text = options.lastOrNull()?.text
                // Bar positions 0..size-1 map one-to-one onto the options.
                binding.seekBar.max = (options.size - 1).coerceAtLeast(0)
                // With nothing picked, 0 is looked up; unless an option has id 0 this yields -1
                // and the bar keeps its position.
                val picked = SurveyOptions.indexOfOption(options, p.optionIds.firstOrNull() ?: 0L)
                if (picked >= 0) binding.seekBar.progress = picked
                binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Skips changes not made by the user, such as the progress set while
                        // binding, and positions with no option.
                        if (!fromUser || progress >= options.size) return
                        // A scale holds a single pick, replacing the earlier one.
                        p.optionIds.clear()
                        p.optionIds.add(options[progress].optionId)
                        notifyValidity(question, true)
                    }
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            }
            else -> {
                // MultipleChoice, MultiSelect, Ranking and any other type get the option list.
                binding.optionList.layoutManager = LinearLayoutManager(context)
                binding.optionList.adapter = OptionAdapter(question, p)
            }
        }
    }

    private fun notifyValidity(question: DsApiQuestionWithOptions, answered: Boolean) {
        // Nothing is reported before setNavigationListener is called.
        val listener = navigationListener ?: return
        // An optional question counts as valid even when its answer is emptied.
        if (answered || question.isOptional) listener.onAnswerValidated() else listener.onAnswerInvalidated()
    }

    private inner class OptionHolder(val binding: SurveyOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The watcher currently on this holder's text box, kept so a rebind can remove it;
         * otherwise a recycled row would keep writing into the option it showed before.
         */
        var watcher: TextWatcher? = null
    }

    /** The options of a choice, multi-select or ranking question. */
    private inner class OptionAdapter(private val question: DsApiQuestionWithOptions, private val p: Picks) :
        RecyclerView.Adapter<OptionHolder>() {
        private val options = question.options ?: emptyList()

        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            val binding = SurveyOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            (binding.root as? TouchEventInterceptable)?.onInterceptTouchEventListener = object : TouchEventInterceptable.Listener {
                // the row's own views take the touches; the row's click picks the option
                override fun onIntercept(view: View, event: MotionEvent): Boolean = false
            }
            return OptionHolder(binding)
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            val option = options[position]
            val b = holder.binding
            b.setOption(option)
            b.setQuestionType(question.type)
            b.surveyQuestionOptionText.text = option.text
            // Both the radio button and the check box take the checked state, whichever one the
            // row shows.
            val checked = p.optionIds.contains(option.optionId)
            b.radioButton.isChecked = checked
            b.checkBox.isChecked = checked
            // A free-form option's text box shows only while that option is picked.
            b.surveyQuestionOptionEditContainer.visibility = if (option.isFreeForm && checked) View.VISIBLE else View.GONE
            holder.watcher?.let { b.surveyQuestionOptionEdit.removeTextChangedListener(it) }
            // The text is set after the old watcher is removed and before the new one is added, so
            // restoring it does not write back into picks.
            b.surveyQuestionOptionEdit.setText(p.texts[option.optionId])
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Text is stored only for free-form options and stays after the option is
                    // unpicked, but collectAnswers sends texts only for picked ids.
                    if (option.isFreeForm) p.texts[option.optionId] = s?.toString()
                }
            }
            holder.watcher = watcher
            b.surveyQuestionOptionEdit.addTextChangedListener(watcher)
            // The adapter position is read at click time, so it matches the row's current place.
            val pick = View.OnClickListener { onPick(option.optionId, holder.bindingAdapterPosition) }
            b.root.setOnClickListener(pick)
            b.radioButton.setOnClickListener(pick)
            b.checkBox.setOnClickListener(pick)
        }

        private fun onPick(optionId: Long, position: Int) {
            // Closes the keyboard, e.g. one opened by an option's text box; does nothing before
            // attachActivity.
            activity?.hideKeyboard(null)
            when (question.type) {
                // Toggle: remove returns false when the id was not picked, and the id is then
                // added.
                SurveyQuestionTypeEnum.MultiSelect -> if (!p.optionIds.remove(optionId)) p.optionIds.add(optionId)
                SurveyQuestionTypeEnum.Ranking -> {
                    // picking an option moves it to the next free rank
                    p.optionIds.remove(optionId)
                    // e.g. picks [5, 7] and a tap on 5 give [7, 5].
                    p.optionIds.add(optionId)
                }
                else -> {
                    // MultipleChoice and every other type keep exactly one pick.
                    p.optionIds.clear()
                    p.optionIds.add(optionId)
                }
            }
            // All rows rebind so other radio buttons uncheck and free-form boxes show or hide.
            notifyDataSetChanged()
            // Unticking the last MultiSelect option leaves the set empty, which invalidates a
            // required question.
            notifyValidity(question, p.optionIds.isNotEmpty())
        }
    }
}
