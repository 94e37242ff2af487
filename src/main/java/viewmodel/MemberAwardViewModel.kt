package viewmodel

import androidx.lifecycle.ViewModel
import app.profile.ProfileRepository
import com.garlevio.dsapi.v1.type.DsApiUserAward

/**
 * The award detail screen's data: one award of a member's profile, as the profile screen loaded it.
 */
class MemberAwardViewModel : ViewModel() {
    /** The member's award at [index] of the cached profile; null when the profile is not cached or has no such award. */
    fun getUserAward(userId: Long, index: Int): DsApiUserAward? =
        ProfileRepository.profileCache.getItem(userId)?.awards?.getOrNull(index)
}
