/*
 * Holds either a success value or a Throwable failure; Nothing in each subclass lets both fit any
 * Result<T, E>.
 */
package app.ui

sealed class Result<out T, out E : Throwable> {
  data class Success<out T>(
    val value: T,
  ) : Result<T, Nothing>()

  data class Failure<out E : Throwable>(
    val failure: E,
  ) : Result<Nothing, E>()

  companion object {
    fun <E : Throwable> failure(exception: E): Failure<E> = Failure(exception)
    fun <T> success(v: T): Success<T> = Success(v)
  }
}
