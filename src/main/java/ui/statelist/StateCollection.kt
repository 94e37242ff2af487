/*
 * Contract for items chosen by DrawableState, with an optional default; putOptionalItem skips null
 * items and returns this for chaining.
 */
package ui.statelist

interface StateCollection<T>: Iterable<T> {

    fun updateState(state: DrawableState): Boolean
    val defaultItem: T?
    val currentItem: T?
    fun putItem(state: DrawableState, item: T): StateCollection<T>
    fun setDefaultItem(item: T): StateCollection<T>

    fun putOptionalItem(state: DrawableState, item: T?): StateCollection<T> {
        if (item != null) putItem(state, item)
        return this
    }
}
