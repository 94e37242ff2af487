/*
 * Keeps at most one weakly held StringMatcher for each scheme string, so registering a matcher
 * does not keep it alive. A matcher that has been collected reads back as null.
 */
package app.ui

import java.lang.ref.WeakReference

open class SchemeListenerRegistry {
  private val listeners = HashMap<String, WeakReference<StringMatcher>>()

  fun getListener(forScheme: String): StringMatcher? = listeners[forScheme]?.get()

  fun isRegistered(forScheme: String, listener: StringMatcher): Boolean {
    return listeners[forScheme]?.get() == listener
  }

  fun addListener(forScheme: String, listener: StringMatcher) {
    if (!isRegistered(forScheme, listener)) {
      // Replaces any other matcher already stored under this scheme.
      listeners[forScheme] = WeakReference(listener)
    }
  }

  fun removeListener(forScheme: String, listener: StringMatcher): Boolean {
    return if (isRegistered(forScheme, listener)) {
      return listeners.remove(forScheme)?.get() == listener
    } else {
      false
    }
  }
}
