/*
 * Lets the user tick one display language from a list carried by the launching intent and hands
 * the ticked position back as the activity result. onCreateView reads the list and the starting
 * index, then builds a RecyclerView whose rows both read and write the shared selected field.
 * onSaveInstanceState keeps that field across recreation. The Done menu item sends it back with
 * RESULT_OK and finishes the activity.
 */
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentLanguageSelectionBinding
import app.binding.LanguageSelectionBinding
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R

/**
 * The display-language picker of DisplayLanguageActivity: one language of BUNDLE_DISPLAY_LANGUAGES
 * is ticked (BUNDLE_DISPLAY_PRIMARY at first); Done returns the ticked index under BUNDLE_DISPLAY_PRIMARY.
 */
class DisplayLanguageFragment : HelperFragment() {
    companion object {
        /**
         * The fully qualified class name plus a fixed suffix.
         */
        val fragmentTag = DisplayLanguageFragment::class.java.name + "FRAGMENT_TAG"
    }

    /**
     * Index of the ticked row in the language list; -1 means none is known yet, which makes
     * onCreateView look it up.
     */
    private var selected = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // A missing activity or extra gives an empty list, so the adapter shows no rows.
        val languages = activity?.intent?.getStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES") ?: ArrayList()
        // Only the first view creation looks up the index; a rebuilt view of the same fragment
        // instance keeps the in-memory choice.
        if (selected == -1) {
            // A saved bundle wins even without the key (giving -1); the intent is read only when
            // there is no bundle.
            selected = savedInstanceState?.getInt("BUNDLE_DISPLAY_PRIMARY", -1)
                ?: activity?.intent?.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1) ?: -1
        }
        val binding = FragmentLanguageSelectionBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = languages.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = LanguageSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The row binding rides in the item view's tag, so onBindViewHolder reaches its
                // views without a holder class.
                return object : RecyclerView.ViewHolder(row.root) {}.also { it.itemView.tag = row }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = holder.itemView.tag as LanguageSelectionBinding
                row.name.text = languages[position]
                // Only the row at selected is checked, so -1 checks none.
                row.checkBox.isChecked = position == selected
                // Ticking a language unticks the one ticked before.
                val pick = View.OnClickListener {
                    // adapterPosition is read at click time, so the index matches the row's
                    // current place, not the one captured when it was bound.
                    selected = holder.adapterPosition
                    // Rebinds every row, so the row ticked before is unchecked.
                    notifyDataSetChanged()
                }
                row.root.setOnClickListener(pick)
                // A tap on the check box also goes through selected, and the rebind then sets its
                // state from selected.
                row.checkBox.setOnClickListener(pick)
            }
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onCreateView reads from the saved bundle.
        outState.putInt("BUNDLE_DISPLAY_PRIMARY", selected)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items added earlier, so only the menu_done items show.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        helperActivity?.resetMenuIconTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_done) return super.onOptionsItemSelected(item)
        activity?.let {
            // Sends selected as it stands: -1 when nothing was ticked and no starting index came
            // in.
            it.setResult(Activity.RESULT_OK, Intent().putExtra("BUNDLE_DISPLAY_PRIMARY", selected))
            it.finish()
        }
        // Done counts as handled even when there is no activity.
        return true
    }
}
