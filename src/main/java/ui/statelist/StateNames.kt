/*
 * Maps state attribute ids to readable names so describeState can print a DrawableState, for
 * example as {state_checked, state_pressed, }. The table covers the imported platform states and
 * the negated enabled id, named state_disabled. It also covers the app's loading and submitted
 * attributes, plus the three sentinel values read back from DrawableState's shared instances. Ids
 * missing from the table print as null.
 */
package ui.statelist

import android.R.attr.state_accelerated
import android.R.attr.state_activated
import android.R.attr.state_active
import android.R.attr.state_checkable
import android.R.attr.state_checked
import android.R.attr.state_drag_can_accept
import android.R.attr.state_enabled
import android.R.attr.state_first
import android.R.attr.state_focused
import android.R.attr.state_hovered
import android.R.attr.state_last
import android.R.attr.state_middle
import android.R.attr.state_pressed
import android.R.attr.state_selected
import android.R.attr.state_single
import android.R.attr.state_window_focused
import com.garlevio.enterprise.iamvz.R

/**
 * Built when the file is first loaded, which reads DrawableState's companion object for the last
 * three keys.
 */
private val stateNames = hashMapOf(
        state_focused to "state_focused",
        state_window_focused to "state_window_focused",
        state_checkable to "state_checkable",
        state_checked to "state_checked",
        state_selected to "state_selected",
        state_activated to "state_activated",
        state_active to "state_active",
        state_single to "state_single",
        state_first to "state_first",
        state_middle to "state_middle",
        state_last to "state_last",
        state_accelerated to "state_accelerated",
        state_hovered to "state_hovered",
        state_drag_can_accept to "state_drag_can_accept",
        state_pressed to "state_pressed",
        state_enabled to "state_enabled",
        -state_enabled to "state_disabled",
        R.attr.state_loading to "state_loading",
        R.attr.state_submitted to "state_submitted",
        DrawableState.getUnspecifiedState().getStateSet()[0] to "state_missing",
        DrawableState.getEmptyState().getStateSet()[0] to "state_default",
        DrawableState.getNoState().getStateSet()[0] to "none"
)

/**
 * Each id adds a trailing comma and space, so emptyState prints {state_default, }.
 */
fun DrawableState.describeState(): String = getStateSet().fold("{") { acc, current ->
    "$acc${stateNames[current]}, "
} + "}"
