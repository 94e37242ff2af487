/*
 * Lists the fields of a ProfileEditViewModel as rows, either an editable text row or a row with a
 * title and value that reports clicks. getItemViewType picks the text layout for a MultiValueField
 * and the choice layout for every other field, and each holder casts the field to match when
 * bound. Text edits are written straight into the field and sent to the listener for validation,
 * and any message it returns is shown as the field's error. The adapter keeps no copy of the
 * fields: count and lookup ask the source each time.
 */
package app.questions

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LabeledEditTextBindingBase
import app.binding.ProfileEditNextBinding
import com.garlevio.enterprise.iamvz.R
import profile.ProfileField

@StabilityInferred(parameters = 0)
class ProfileFieldAdapter(
    private val source: ProfileEditViewModel?,
) : RecyclerView.Adapter<ProfileFieldAdapter.FieldViewHolder>() {

    interface FieldListener {
        fun validateInput(
            field: MultiValueField,
            position: Int,
        ): String
        fun onChoiceClicked(field: TruncatedFragmentField, position: Int)
    }

    /**
     * With no listener, no validation message is shown and choice clicks are ignored.
     */
    var listener: FieldListener? = null

    /**
     * The source must be non-null when rows are counted or bound, because the !! throws otherwise.
     */
    override fun getItemCount(): Int = source?.getFields()?.size!!

    override fun getItemViewType(position: Int): Int {
        val field = getField(position)
        // A field that is not a MultiValueField must be a TruncatedFragmentField, or the cast in
        // ChoiceFieldViewHolder.bind fails.
        return when (field) {
            is MultiValueField -> VIEW_TYPE_TEXT
            else -> VIEW_TYPE_CHOICE
        }
    }

    fun getField(position: Int): ProfileField = source?.getFields()?.get(position)!!

    override fun onBindViewHolder(
        holder: FieldViewHolder,
        position: Int,
    ) {
        holder.bind(getField(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FieldViewHolder {
        return when (viewType) {
            VIEW_TYPE_TEXT -> {
                val binding = LabeledEditTextBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
                TextFieldViewHolder(binding)
            }

            VIEW_TYPE_CHOICE -> {
                val binding = ProfileEditNextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ChoiceFieldViewHolder(binding)
            }

            else -> {
                val binding = LabeledEditTextBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
                TextFieldViewHolder(binding)
            }
        }
    }

    @StabilityInferred(parameters = 0)
    abstract class FieldViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        abstract fun bind(profileField: ProfileField)
    }

    inner class TextFieldViewHolder(private val binding: LabeledEditTextBindingBase) :
        FieldViewHolder(binding.root), TextWatcher {
        private lateinit var currentProfileField: MultiValueField
        /**
         * Captured when the holder is created, before bind changes the color, so an enabled field
         * bound into a recycled row gets its original colors back.
         */
        private val enabledTextColors = binding.editText.textColors

        override fun bind(profileField: ProfileField) {
            currentProfileField = profileField as MultiValueField
            binding.label.setText(profileField.label)
            binding.editText.apply {
                // The watcher is removed first so setText doesn't send the new value back through
                // onTextChanged and validation. Removing it also stops each rebind from adding
                // another copy of the same watcher.
                removeTextChangedListener(this@TextFieldViewHolder)
                setText(profileField.value)
                // getLimit supplies the input type and must not be null here.
                inputType = currentProfileField.getLimit()!!
                addTextChangedListener(this@TextFieldViewHolder)
                if (!currentProfileField.isEnabled) {
                    // Without a key listener the keyboard cannot change the text of a disabled
                    // field.
                    keyListener = null
                    setTextColor(ContextCompat.getColor(context, R.color.disabled))
                } else {
                    setTextColor(enabledTextColors)
                }
            }
        }

        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Every text change updates the field object at once, so the source's fields always
            // hold the current text.
            currentProfileField.setValue(s.toString())

            val error = listener?.validateInput(currentProfileField, adapterPosition)
            // If the listener is null or returns an empty string, error is null or empty and any
            // shown error is cleared.
            if (!TextUtils.isEmpty(error)) {
                binding.editText.error = error
            } else {
                binding.editText.error = null
            }
        }
    }

    inner class ChoiceFieldViewHolder(private val binding: ProfileEditNextBinding) :
        FieldViewHolder(binding.root), View.OnClickListener {
        private lateinit var currentProfileField: TruncatedFragmentField

        override fun bind(profileField: ProfileField) {
            currentProfileField = profileField as TruncatedFragmentField
            binding.title.setText(profileField.label)
            binding.subtitle.setText(profileField.displayValue)

            // Tapping the value or the next button goes to the same handler.
            binding.subtitle.setOnClickListener(this)
            binding.nextButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener?.onChoiceClicked(currentProfileField, adapterPosition)
        }
    }

    companion object {
        const val VIEW_TYPE_TEXT = 2
        private const val VIEW_TYPE_CHOICE = 3
    }
}
