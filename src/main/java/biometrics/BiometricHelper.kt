package biometrics

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.biometric.BiometricPrompt
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Holds the app's key in the Android key store, usable only after the member authenticates with a
 * biometric, and makes the cipher that a biometric prompt unlocks.
 */
class BiometricHelper private constructor() {

    /** A cipher on the app's key for the prompt to unlock, or null when the key store can't give one. */
    fun createCryptoObject(): BiometricPrompt.CryptoObject? {
        return try {
            val cipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )
            try {
                cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
            } catch (e: android.security.keystore.KeyPermanentlyInvalidatedException) {
                // the enrolled biometrics changed since the key was made: make a new one
                KeyStore.getInstance(KEY_STORE).apply { load(null) }.deleteEntry(KEY_NAME)
                cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
            }
            BiometricPrompt.CryptoObject(cipher)
        } catch (e: Exception) {
            Log.w("BiometricHelper", "createCryptoObject", e)
            null
        }
    }

    private fun getOrCreateKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEY_STORE)
        keyStore.load(null)
        (keyStore.getKey(KEY_NAME, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build()
        )
        return generator.generateKey()
    }

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val KEY_NAME = "com.garlevio.android.voicestorm.biometric"
        private var instance: BiometricHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): BiometricHelper {
            return instance ?: BiometricHelper().also { instance = it }
        }
    }
}
