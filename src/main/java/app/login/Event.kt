package app.login

/**
 * A one-shot value posted through LiveData: content hands it out once (later reads give null, so a
 * re-attached observer does not act on it again); value always returns it.
 */
class Event<out T>(val value: T) {
    var hasBeenHandled = false
        private set

    val content: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            value
        }

    fun getContentIfNotHandled(): T? = content
}
