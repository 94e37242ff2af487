package app.profile

import app.net.SessionManager
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * The member a profile screen shows, and whether it is the signed-in member's own profile.
 */
class ProfileModel(val user: DsApiUser?, val isOwnProfile: Boolean) {
    /** The signed-in member. */
    constructor(session: SessionManager) : this(session.currentUser, true)

    /** Another member (own when it is the signed-in one). */
    constructor(user: DsApiUser) : this(user, user.id == SessionManager.getInstance().userId)
}
