/*
 * Counts the activities that are currently started and tells the registered callbacks when the app
 * goes from none to one (onAttach, with that activity) and back to none (onDetach). All other
 * lifecycle events are ignored.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
  private var startedCount = 0
  private val callbacks = mutableListOf<AppLifecycleCallback>()

  val isStarted get() = startedCount > 0

  fun addCallback(appLifecycleCallback: AppLifecycleCallback) {
    // Duplicates are skipped so that a callback hears each change only once.
    if (!callbacks.contains(appLifecycleCallback)) {
      callbacks.add(appLifecycleCallback)
    }
  }

  override fun onActivityStarted(activity: Activity) {
    // Checked before the increment, so only the step from 0 to 1 fires onAttach.
    if (startedCount == 0) {
      callbacks.forEach { it.onAttach(activity) }
    }
    ++startedCount
  }

  override fun onActivityStopped(activity: Activity) {
    --startedCount
    if (startedCount == 0) {
      callbacks.forEach { it.onDetach() }
    }
  }

  override fun onActivityPaused(activity: Activity) {
    // no-op
  }

  override fun onActivityDestroyed(activity: Activity) {
    // no-op
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    // no-op
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // no-op
  }

  override fun onActivityResumed(activity: Activity) {
    // no-op
  }
}
