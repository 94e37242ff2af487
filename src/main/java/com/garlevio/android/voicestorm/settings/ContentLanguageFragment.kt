/*
 * Lets the user pick content languages from a checklist and hands the choices back to the calling
 * activity. The language names, the initial checked states and the primary index all come from the
 * host activity's intent. The adapter writes each checkbox change into selections, while
 * initialSelections keeps the untouched copy. Done returns selections with RESULT_OK. A back press
 * compares the two arrays and, if they differ, shows a save dialog whose answer is handled in
 * onDialogButtonPressed.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import androidx.recyclerview.widget.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R

import app.binding.FragmentLanguageSelectionBinding
import app.binding.LanguageSelectionBinding

class ContentLanguageFragment : HelperFragment(), GenericDialogFragment.DialogCallback {
    companion object {
        val fragmentTag = ContentLanguageFragment::class.java.name + "FRAGMENT_TAG"
    }

    /**
     * Current checked state per language, indexed by adapter position; it needs at least as many
     * entries as the language list, because each row reads it by its position.
     */
    private var selections = booleanArrayOf()
    private var initialSelections = booleanArrayOf()
    /**
     * Row that cannot be unchecked; the intent default of -1 matches no row, so then every row can
     * be toggled.
     */
    private var primaryIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        val activity = activity
        val languages = activity?.intent?.getStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES")
            ?: ArrayList()
        activity?.let {
            initialSelections = it.intent.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")
                ?: booleanArrayOf()
            // A copy, so edits to selections never change initialSelections and handlesBackPress
            // can detect changes.
            selections = initialSelections.copyOf()
            primaryIndex = it.intent.getIntExtra("BUNDLE_CONTENT_PRIMARY", -1)
        }
        binding = FragmentLanguageSelectionBinding.inflate(
            inflater,
            container,
            false
        )
        val languageAdapter = LanguageAdapter(languages)
        binding.recyclerView.adapter = languageAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    private lateinit var binding: FragmentLanguageSelectionBinding

    inner class LanguageAdapter(private val languages: ArrayList<String>) :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        /**
         * Each row toggles its checkbox when the row itself is tapped, and the checkbox listener
         * then records the new state.
         */
        inner class LanguageViewHolder(private val binding: LanguageSelectionBinding) :
            RecyclerView.ViewHolder(binding.root), View.OnClickListener {
            init {
                binding.root.setOnClickListener(this)
            }

            // The primary language always stays checked
            private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // If the primary row's box gets unchecked it is set back to true; that second
                // change fires the listener once more with true, which sets the same value and
                // stops.
                when (adapterPosition) {
                    primaryIndex -> {
                        binding.checkBox.isChecked = true
                    }
                    else -> {
                        selections[adapterPosition] = isChecked
                    }
                }
            }

            override fun onClick(v: View) {
                // Tapping the primary row does nothing; on any other row the box flips, and the
                // change reaches onCheckChanged through the listener set in bind.
                if (adapterPosition != primaryIndex) {
                    binding.checkBox.isChecked = !binding.checkBox.isChecked
                }
            }

            fun bind(name: String, checked: Boolean) {
                with(binding) {
                    this.name.text = name
                    checkBox.isChecked = checked
                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        onCheckChanged(buttonView, isChecked)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            // Rows show the current selections rather than the initial ones, so rows that scroll
            // back into view keep the user's edits.
            val selected = selections[position]
            holder.bind(languages[position], selected)
        }

        override fun getItemCount(): Int {
            return languages.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): LanguageViewHolder {
            val binding = LanguageSelectionBinding.inflate(
                LayoutInflater.from(context), parent, false)
            return LanguageViewHolder(binding)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        helperActivity?.resetMenuIconTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                finishWithResult()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun finishWithResult() {
        val result = Intent()
        // Only the selections array goes back, in the same order as the incoming language list.
        result.putExtra("BUNDLE_CONTENT_SELECTIONS", selections)
        activity?.let {
            it.setResult(Activity.RESULT_OK, result)
            it.finish()
        }
    }

    // Asks whether to save changed selections before leaving
    override fun handlesBackPress(): Boolean {
        // Example: initial [true, false] and current [true, true] differ, so the dialog is shown
        // and true tells the activity to skip its own back handling; equal arrays return false and
        // the activity goes back normally.
        if (!initialSelections.contentEquals(selections)) {
            GenericDialogFragment.newInstance(
                getString(R.string.dialog_title_save_changes),
                null,
                null
            ).also {
                it.setPositiveButtonText(getString(R.string.dialog_save_changes_positive))
                it.setNegativeButtonText(getString(R.string.dialog_save_changes_negative))
                it.setDialogCallback(this, this)
            }.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
            return true
        }
        return false
    }

    override fun onDialogButtonPressed(bundle: Bundle?) {
        // A null bundle, or any button other than positive or negative, leaves the screen open.
        bundle ?: return
        when (bundle.getInt(GenericDialogFragment.BUNDLE_BUTTON_PRESSED)) {
            DialogInterface.BUTTON_POSITIVE -> {
                finishWithResult()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                // Discarding sets RESULT_CANCELED, so the caller receives no selections.
                activity?.let {
                    it.setResult(Activity.RESULT_CANCELED)
                    it.finish()
                }
            }
        }
    }
}
