/*
 * Reads the input-method entries of Settings.Secure and the InputMethodManager's enabled list,
 * either to write them to the log or to decide whether the user should be asked about their
 * keyboard. Both public entry points split the colon-separated enabled list and parse the
 * flattened ComponentName strings stored in settings. findInputMethod maps such a string back to
 * an enabled InputMethodInfo by component equality.
 */
package app.login

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * Returns null when the id is not a flattened component name or when no enabled input method
     * has an equal component; otherwise it returns the first equal entry.
     */
    private fun findInputMethod(context: Context, id: String): InputMethodInfo? {
        val other = ComponentName.unflattenFromString(id) ?: return null
        getInputMethodManager(context)?.let { manager ->
            manager.enabledInputMethodList.forEach { info ->
                if (other == info.component) return info
            }
        }
        return null
    }

    private fun getInputMethodManager(context: Context): InputMethodManager {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    @JvmStatic
    fun logInputMethodState(context: Context) {
        val defaultInputMethod =
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
        val selectedInputMethodSubtype = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE
        )
        val enabledInputMethods = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_INPUT_METHODS
        )
        // These two keys are read by their raw names; either may come back null, which is logged
        // as the text null.
        val inputMethodSelectorVisibility = Settings.Secure.getString(
            context.contentResolver,
            "input_method_selector_visibility"
        )
        val disabledSystemInputMethod = Settings.Secure.getString(
            context.contentResolver,
            "disabled_system_input_methods"
        )
        Log.e(
            "KeyboardUtils",
            "defaultInputMethod: $defaultInputMethod" +
                ", selectedInputMethodSubtype: $selectedInputMethodSubtype" +
                ", enabledInputMethods: $enabledInputMethods" +
                ", inputMethodSelectorVisibility: $inputMethodSelectorVisibility" +
                ", disabledSystemInputMethod: $disabledSystemInputMethod"
        )
        Log.e("KeyboardUtils", "default InputMethod: $defaultInputMethod")

        // A limit of 0 puts no cap on the number of pieces; each piece is one flattened component
        // name.
        val enabledInputMethodArray =
            Regex(":").split(enabledInputMethods, 0).toTypedArray()
        enabledInputMethodArray.forEach { elt ->
            Log.e("KeyboardUtils", "enabled InputMethod: $elt")
        }
        // alternative to Settings option
        val inputMethodInfoList = getInputMethodManager(context).enabledInputMethodList

        if (inputMethodInfoList == null) {
            Log.e("KeyboardUtils", "no enabled InputMethodInfo's")
        } else {
            Log.e("KeyboardUtils", "${inputMethodInfoList.size} enabled InputMethodInfo's")
            for (inputMethodInfo in inputMethodInfoList) {
                Log.e(
                    "KeyboardUtils",
                    "onCreate: ${inputMethodInfo.loadLabel(context.packageManager)}: " +
                        "$inputMethodInfo" +
                        ", inputMethodInfo Id: ${inputMethodInfo.id}" +
                        ", inputMethodInfo Component: ${inputMethodInfo.component}"
                )
            }
        }

        // Matches the default setting only against enabled input methods, so a default that is set
        // but not in the enabled list is logged as not found.
        val f: InputMethodInfo? = findInputMethod(context, defaultInputMethod)

        if (f != null) {
            Log.e("KeyboardUtils", "default InputMethod: ${f.loadLabel(context.packageManager)}")
        } else {
            Log.e(
                "KeyboardUtils",
                "could not find default InoutMethodInfo: $defaultInputMethod"
            )
        }
    }

    /**
     * @return false if the default input method is a Google keyboard or comes from the
     * same package as the first enabled input method, true otherwise.
     */
    @JvmStatic
    fun needsInputMethodPrompt(context: Context): Boolean {
        // Stays true unless the enabled-list comparison below clears it; an empty or missing
        // default setting skips every check and asks for a prompt.
        var needsPrompt: Boolean = true

        val defaultInputMethodStr =
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )

        if (!TextUtils.isEmpty(defaultInputMethodStr)) {
            val defaultInputMethodComponentName =
                ComponentName.unflattenFromString(defaultInputMethodStr)

            if (defaultInputMethodComponentName
                == null
            ) {
                // A default that does not parse as a component name also asks for a prompt.
                return true
            }

            val defaultInputMethodPackageName =
                defaultInputMethodComponentName.packageName

            // Tests only the package prefix, so any service class in a package under this prefix
            // counts.
            if (defaultInputMethodPackageName.startsWith("com.google.android.inputmethod")) {
                return false
            }

            val enabledInputMethods = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ENABLED_INPUT_METHODS
            )
            val enabledInputMethodNames =
                Regex(":").split(enabledInputMethods, 0).toTypedArray()

            // Only the first enabled entry is compared. Example: a default of a.kb/.Ime with an
            // enabled list a.kb/.Ime:b.other/.X gives the same package, so no prompt; if the list
            // began with b.other/.X, the result would stay true.
            if (enabledInputMethodNames.isNotEmpty()) {
                val enabledInputMethodComponentName =
                    ComponentName.unflattenFromString(enabledInputMethodNames[0])

                // When the first entry does not parse, needsPrompt keeps its initial true.
                if (enabledInputMethodComponentName
                    != null
                ) {
                    needsPrompt = !(
                        defaultInputMethodComponentName.packageName
                            == enabledInputMethodComponentName.packageName
                        )
                }
            }
        }
        return needsPrompt
    }
}
