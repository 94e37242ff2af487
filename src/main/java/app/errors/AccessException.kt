/*
 * Wraps an IllegalAccessException as the cause of a general Exception.
 */
package app.errors

class AccessException(cause: IllegalAccessException) : Exception(cause)
