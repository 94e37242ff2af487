/*
 * Login fragment helpers: a top-level shared ViewModelFactory, a per-class fragment tag, a cast to
 * the hosting LoginActivity and a check that a NavController has a graph.
 */
package app.login

import android.os.Bundle
import androidx.navigation.NavController
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.login.LoginActivity

/**
 * Created when this file's top-level members are first used, so VoiceStormApp.appContext must be
 * set by then.
 */
var sharedState = ViewModelFactory(VoiceStormApp.appContext, Bundle())

fun HelperFragment.fragmentTag(): String {
    return this::class.simpleName + ".FRAGMENT_TAG"
}

fun loginActivityOf(fragment: HelperFragment): LoginActivity? {
    return (fragment.activity as? LoginActivity)
}

/**
 * Reading graph throws when none has been set; any exception is logged and printed and turns into
 * false.
 */
fun NavController.isGraphSet(): Boolean {
    return try {
        graph
        true
    } catch (ex: Exception) {
        LoginSessionHolder.loginSession.warn { "isGraphSet() caught an exception." }
        ex.printStackTrace()
        false
    }
}
