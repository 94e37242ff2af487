/*
 * Holds an ordered set of Android state attribute ids and compares by content; a negative id means
 * that state must be false. The companion object keeps shared instances for common states, with
 * getters for most of them. These include the sentinels -2, -1 and 0 for the unspecified, no and
 * empty states. equals also accepts a plain Int or an IntArray, and toString hands off to
 * describeState for readable names.
 */
package ui.statelist

import com.garlevio.enterprise.iamvz.R

class DrawableState(private vararg val stateSet: Int) {

    /**
     * Lets a one-state instance be built from a single Int, which is spread into the vararg
     * primary constructor.
     */
    constructor(state: Int) : this(*intArrayOf(state))

    companion object {

        @JvmField val unspecifiedState = DrawableState(-2)
        @JvmField val noState = DrawableState(-1)
        @JvmField val emptyState = DrawableState(0)
        @JvmField val errorState = DrawableState(R.attr.state_error)
        @JvmField val loadingState = DrawableState(R.attr.state_loading)
        @JvmField val submittedState = DrawableState(R.attr.state_submitted)
        @JvmField val checkedState = DrawableState(android.R.attr.state_checked)
        @JvmField val pressedState = DrawableState(android.R.attr.state_pressed)
        @JvmField val focusedState = DrawableState(android.R.attr.state_focused)
        @JvmField val enabledState = DrawableState(android.R.attr.state_enabled)
        @JvmField val selectedState = DrawableState(android.R.attr.state_selected)
        // The negated enabled id matches views that are not enabled.
        @JvmField val disabledState = DrawableState(-android.R.attr.state_enabled)
        @JvmField val checkedDisabledState = DrawableState(android.R.attr.state_checked, -android.R.attr.state_enabled)
        @JvmField val checkedPressedState = DrawableState(android.R.attr.state_checked, android.R.attr.state_pressed)
        @JvmField val selectedSubmittedState = DrawableState(android.R.attr.state_selected, R.attr.state_submitted)
        @JvmField val selectedPressedState = DrawableState(android.R.attr.state_selected, android.R.attr.state_pressed)

        fun getSelectedState() = DrawableState.selectedState
        fun getSelectedPressedState() = DrawableState.selectedPressedState
        fun getSelectedSubmittedState() = DrawableState.selectedSubmittedState
        fun getPressedState() = DrawableState.pressedState
        fun getNoState() = DrawableState.noState
        fun getUnspecifiedState() = DrawableState.unspecifiedState
        fun getFocusedState() = DrawableState.focusedState
        fun getCheckedState() = DrawableState.checkedState
        fun getCheckedDisabledState() = DrawableState.checkedDisabledState
        fun getCheckedPressedState() = DrawableState.checkedPressedState
        fun getEmptyState() = DrawableState.emptyState
        fun getErrorState() = DrawableState.errorState
        fun getLoadingState() = DrawableState.loadingState
        fun getSubmittedState() = DrawableState.submittedState
        fun getDisabledState() = DrawableState.disabledState
    }

    /**
     * Example: emptyState equals 0 and intArrayOf(0), but the match is one-sided, since Int.equals
     * never accepts a DrawableState. Order counts, so (checked, pressed) differs from (pressed,
     * checked).
     */
    override fun equals(other: Any?): Boolean = when(other) {
        is Int ->  stateSet.size == 1 && stateSet[0] == other
        is IntArray -> stateSet contentEquals other
        is DrawableState -> stateSet contentEquals other.stateSet
        else -> false
    }

    /**
     * Agrees with the DrawableState branch of equals, so instances work as HashMap keys in
     * StateList. It does not match an Int's hash, so a bare Int cannot be used for lookup.
     */
    override fun hashCode(): Int = stateSet.contentHashCode()

    /**
     * Returns the backing array itself, so writing to it changes this state and its hash.
     */
    fun getStateSet(): IntArray  = stateSet
    override fun toString(): String = describeState()

}
