package functions

/**
 * Builds a log message only when it is needed.
 */
typealias StringProvider<T> = () -> T
