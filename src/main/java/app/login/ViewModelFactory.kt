/*
 * Builds the login view models. LoginViewModel gets the app, the extras and both repositories,
 * which default to their shared instances. LoginWebViewModel gets only the app.
 */
package app.login

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.login.LoginViewModel as LoginRepository
import com.garlevio.android.voicestorm.login.LoginWebViewModel

@Suppress("UNCHECKED_CAST")
class ViewModelFactory(
    private val app: VoiceStormApp,
    private val extras: Bundle,
    private val communityRepository: CommunityRepository = CommunityRepository.instance,
    private val loginRepository: LoginRepository = LoginRepository.getInstance()
)  : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also holds when modelClass is a supertype of LoginViewModel, so this
        // check wins for any type the two models share.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(app, extras, communityRepository, loginRepository) as T
        }
        if (modelClass.isAssignableFrom(LoginWebViewModel::class.java)) {
            return LoginWebViewModel(app) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
