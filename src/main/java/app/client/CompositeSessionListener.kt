/*
 * Passes each session change on to every listener given to the constructor, in argument order.
 */
package app.client

import app.session.SessionListener

class CompositeSessionListener(private vararg val listeners: SessionListener) : SessionListener {
  override fun onSessionChanged(sessionId: String, active: Boolean) {
    listeners.forEach { it.onSessionChanged(sessionId, active) }
  }
}
