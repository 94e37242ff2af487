/*
 * Runs the biometric unlock path on the JVM. The community's biometric setting is turned on, a
 * member signs in, and the auth helper is reset before the launcher starts again, so the session
 * is restored from storage and BiometricActivity opens. One test passes the prompt and checks home
 * follows; the other leaves through the home menu item. The host has no Android key store, so
 * HostKeyStore is registered as a provider named AndroidKeyStore. Its generator and store share
 * one static map of keys by alias, so any key generated under an alias can be loaded again from
 * the store.
 */
package com.garlevio.android.voicestorm.biometric;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.security.keystore.KeyGenParameterSpec;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.feed.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.auth.DsApiHelper;
import apptest.AppTestRule;

/**
 * With the community's biometric setting on, a restored session opens the biometric unlock;
 * a recognised fingerprint goes on to home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BiometricUnlockTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void unlockOpensHome() throws Exception {
        Activity main = restartWithBiometrics();
        Activity unlock = next(main);
        assertEquals(BiometricActivity.class, unlock.getClass());
        // The test waits until Robolectric reports a current prompt, because authenticating needs
        // a prompt session to exist.
        waitFor(ShadowBiometricPrompt::getCurrentPrompt);
        show(unlock);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(unlock::isFinishing);
        // A successful unlock ends with RESULT_OK. Robolectric does not deliver that result by
        // itself, so it is handed to Main, which then opens HomeActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        shadowOf(main).receiveResult(unlock.getIntent(), Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class, next(main).getClass());
    }

    @Test
    public void homeSignsOutToSwitchAccounts() throws Exception {
        Activity unlock = next(restartWithBiometrics());
        waitFor(ShadowBiometricPrompt::getCurrentPrompt);
        // Selecting the home menu item on the unlock screen ends it with RESULT_FIRST_USER,
        // neither OK nor cancelled.
        unlock.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(unlock).getResultCode());
    }

    /** With biometric unlock on, Alex signs in; then a new start of the app restores the session from storage: the launcher. */
    private Activity restartWithBiometrics() throws Exception {
        // Security.addProvider appends the provider after those already installed, so it is found
        // by lookups that name the AndroidKeyStore provider.
        Security.addProvider(new HostKeyStore());
        // The setting is turned on before sign-in and before the restart that reads the session
        // back.
        app.server.setCommunitySetting("enableBiometricAuthentication", true);
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Context context = RuntimeEnvironment.getApplication();
        // Resetting the helper before the launch makes Main restore the session from storage
        // instead of reusing it from memory.
        DsApiHelper.reset(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Main.class, launch).setup().get();
    }

    /** The JVM host has no Android key store: one in memory, holding the keys its generator makes. */
    public static final class HostKeyStore extends Provider {
        /**
         * Shared by Generator and Store: a key generated for an alias is what the store returns
         * for that alias. Being static, it is not tied to any one provider instance.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public HostKeyStore() {
            // Each put maps a service type and algorithm to the class name that implements it.
            // Lookups find these classes under the provider name AndroidKeyStore.
            super("AndroidKeyStore", 1.0, "Android key store of the test host");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) { }
            /**
             * Only this form of init records an alias, read from the KeyGenParameterSpec; any
             * other spec type throws ClassCastException. The other two forms leave alias as it
             * was, which is null on a new generator, so the key would be stored under a null map
             * key.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            @Override protected void engineInit(int keySize, SecureRandom random) { }

            @Override
            protected SecretKey engineGenerateKey() {
                // Sixteen random bytes make a 128-bit AES key. It is stored in KEYS under the
                // alias from init and replaces any key already held there.
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * Holds key entries only. Certificate lookups return null, certificate and byte-array
             * key entries are dropped, and load and store do nothing, so entries exist only in
             * KEYS.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
