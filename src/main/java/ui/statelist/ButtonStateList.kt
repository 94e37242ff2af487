/*
 * Groups four optional state collections for a button (drawable, alternate drawable, text and
 * color) and moves them together to one shared state. The init block adds all four to stateLists,
 * nulls included. setState then fans each new state out to every non-null collection and reports
 * whether any of them changed. toString prints each slot, with null slots printed as null.
 */
package ui.statelist

import android.graphics.drawable.Drawable

class ButtonStateList(
        @JvmField val drawable: StateCollection<Drawable?>?,
        @JvmField val alternateDrawable: StateCollection<Drawable?>?,
        @JvmField val text: StateCollection<CharSequence?>?,
        @JvmField val color: StateCollection<Int?>?) {

    private val stateLists = ArrayList<StateCollection<out Any?>?>()
    /**
     * Starts at noState, so a first setState(noState) does nothing and returns false.
     */
    private var currentState: DrawableState = DrawableState.getNoState()

    init {
        stateLists.add(drawable)
        stateLists.add(alternateDrawable)
        stateLists.add(text)
        stateLists.add(color)
    }

    // every list gets the new state; true if any of them changed
    private fun applyState(state: DrawableState) =
            stateLists.fold(false) { previous, stateList -> (stateList?.updateState(state) ?: false).or(previous) }

    fun getDrawable() = drawable
    fun getAlternateDrawable() = alternateDrawable
    fun getColor() = color
    fun getText() = text

    /**
     * A null state returns false and leaves currentState as it was.
     */
    fun setState(state: DrawableState?): Boolean = state?.let {
        if (currentState != state) {
            currentState = state
            applyState(state)
        } else {
            false
        }
    } ?: false

    override fun toString(): String {
        val foldedStateLists = stateLists.fold("[") { acc, stateList -> "$acc$stateList;\n" }.plus("]")
        return "ButtonStateList(currentState=$currentState;stateLists=$foldedStateLists)"
    }
}
