package spinner

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.ui.BroadcastRepository
import app.ui.PostRepository
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.enterprise.iamvz.R

/**
 * The toolbar spinner of the feed: one row per category (item id = category id), and, when the
 * member may manage subscriptions, a last "Manage subscriptions" row.
 */
class CategorySpinnerAdapter(private val context: Context, private val categories: List<DsApiCategory>) : BaseAdapter() {
    private val manageRow = PostRepository.isManageEnabled()

    override fun getCount(): Int = categories.size + if (manageRow) 1 else 0

    override fun getItem(position: Int): Any? = categories.getOrNull(position)

    override fun getItemId(position: Int): Long = categories.getOrNull(position)?.id ?: -1L

    // the selected row sits on the toolbar: white, or black on a light theme colour, as ToolbarSpinnerAdapter draws it
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        row(android.R.layout.simple_spinner_item, position, convertView, parent).apply {
            (this as TextView).setTextColor(if (BroadcastRepository.isDarkTheme()) Color.BLACK else Color.WHITE)
        }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent)

    private fun row(layout: Int, position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        (view as TextView).text = categories.getOrNull(position)?.name ?: context.getString(R.string.manage_subscription)
        return view
    }
}
