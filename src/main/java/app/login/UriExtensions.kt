/*
 * Adds a property giving the scheme of a WebSession's callback URI.
 */
package app.login

import android.net.Uri

internal val WebSession.callbackScheme: String?
    get() = Uri.parse(getCallbackUri()).scheme
