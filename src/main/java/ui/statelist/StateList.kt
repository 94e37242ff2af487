/*
 * Maps DrawableStates to items in a HashMap and tracks the item for the current state. updateState
 * records a new state, and resolveState then looks for an exact key match. Failing that, it
 * retries with the empty state, which is where setDefaultItem stores the default. putItem
 * reselects at once, so an item added for the current state becomes currentItem immediately.
 */
package ui.statelist

class StateList<Item> : StateCollection<Item> {
    private val stateMap = HashMap<DrawableState, Item>()
    var currentState: DrawableState = DrawableState.getNoState()

    // falls back to the default item when no item matches the current state
    private fun resolveState() = when {
        selectCurrentItem() -> true
        // If currentState already is the empty state, updateState returns false here, so this
        // cannot loop.
        defaultItem != null -> updateState(DrawableState.getEmptyState())
        else -> false
    }

    override fun updateState(state: DrawableState): Boolean = when {
        this.currentState != state -> {
            this.currentState = state
            resolveState()
        }
        else -> false
    }

    override val defaultItem: Item?
        get() = stateMap[DrawableState.getEmptyState()]

    /**
     * Keeps its last value when nothing matches and there is no default, so it can still belong to
     * an earlier state.
     */
    override var currentItem: Item? = null

    override fun iterator(): Iterator<Item> = stateMap.values.iterator()

    override fun putItem(state: DrawableState, item: Item): StateCollection<Item> {
        stateMap[state] = item
        selectCurrentItem()
        return this@StateList
    }

    /**
     * Linear scan using DrawableState.equals, so only an exact, same-order state set selects an
     * item.
     */
    fun selectCurrentItem(): Boolean {
        stateMap.forEach {
            if (it.key == currentState) {
                this.currentItem = it.value
                return@selectCurrentItem true
            }
        }
        return false
    }

    override fun setDefaultItem(item: Item): StateCollection<Item> {
        putItem(DrawableState.getEmptyState(), item)
        return this@StateList
    }

    override fun toString(): String {
        return "StateList(currentState=$currentState;currentItem=$currentItem;stateMap=$stateMap)"
    }
}
