/*
 * Pairs an optional value with an integer position that starts at zero.
 */
package app.questions

class ValueHolder<T> {
    var value: T? = null
    var position: Int = 0
}
