/*
 * Shows the view model's flat list as a RecyclerView of group headers and checkbox rows. The view
 * type is read from each item's position field: 0 builds a header, and any other value builds a
 * checkbox row. Clicks on a row go straight to the view model's selectTarget or removeTarget, and
 * the checkbox is then set from their results. setItems replaces the whole list and redraws every
 * row.
 */
package app.questions

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.enterprise.iamvz.R

class TargetListAdapter(private val targetEditViewModel: TargetEditViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = listOf<ValueHolder<*>>()

    fun setItems(items: List<ValueHolder<*>>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(getItem(position))
            }
            is TargetViewHolder -> {
                // Only non-zero view types reach this holder, and buildItems gives position 1 only
                // to items holding a DsApiTargetInfo.
                holder.bind(getItem(position) as ValueHolder<DsApiTargetInfo>)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_target_header, parent, false)
                HeaderViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent, false)
                TargetViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent, false)
                TargetViewHolder(view)
            }
        }
    }

    private fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.header_view)!!
        private val topLine: View = itemView.findViewById<View>(R.id.header_top_line)!!

        fun bind(compositeItem: ValueHolder<*>) {
            titleView.text = compositeItem.value!!.toString()
            // Empty group names, which the grouper gives to top-level leaf targets, hide the
            // title.
            titleView.visibility = if (TextUtils.isEmpty(titleView.text)) View.GONE else View.VISIBLE
            // The divider above a header is hidden only for the first row of the list.
            topLine.visibility = if (adapterPosition == 0) View.GONE else View.VISIBLE
        }

    }

    inner class TargetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var currentTargetInfo: ValueHolder<DsApiTargetInfo>

        private val nameView: TextView = itemView.findViewById<TextView>(com.garlevio.enterprise.iamvz.R.id.text)!!
        private val checkBox: CheckBox = itemView.findViewById<CheckBox>(com.garlevio.enterprise.iamvz.R.id.checkbox)!!

        fun bind(compositeItem: ValueHolder<DsApiTargetInfo>) {
            currentTargetInfo = compositeItem
            nameView.text = currentTargetInfo.value!!.name
            // Checked state comes from the view model rather than the item, so rebinding shows the
            // current selection.
            checkBox.isChecked = targetEditViewModel.isSelected(currentTargetInfo.value!!.id)
            checkBox.setOnClickListener(this)
        }

        /**
         * Removal is refused for the last selection of a required definition, and the box then
         * stays checked. selectTarget returns true, so selecting always checks the box.
         */
        override fun onClick(v: View) {
            if (targetEditViewModel.isSelected(currentTargetInfo.value!!.id)) {
                val removed = targetEditViewModel.removeTarget(currentTargetInfo.value!!.id)
                checkBox.isChecked = !removed
            } else {
                val selected = targetEditViewModel.selectTarget(currentTargetInfo.value!!.id)
                checkBox.isChecked = selected
            }
        }
    }
}
