/*
 * Reads and writes the DsApiPersister preferences, keeping each account's values as AES-GCM
 * encrypted strings inside one JSON list. The constructor loads a random 128-bit key from a
 * separate preferences file, creating and storing it on first use. The typed getters all go
 * through get, which sends per-account keys to the selected account's decrypted map and every
 * other key to the top-level preferences, parsing text into the type asked for. PrefsEditor writes
 * straight to the top-level preferences without encrypting, so encrypt is the step that turns an
 * account map into stored form.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The preferences behind DsApiPersister. Accounts are string maps in one JSON list under the
 * indexed-accounts key, their values encrypted; a per-account key (DsApiPersister.ACCOUNT_KEYS)
 * reads from the selected account's map, any other key from the top-level preferences.
 */
class PrefsStore {

    private static final String PREFS_NAME = "DsApiPersister";
    private static final String KEY_PREFS_NAME = "DsApiPersister.key";
    /**
     * Key of the JSON list of account maps.
     */
    private static final String KEY_INDEXED_ACCOUNTS = "pref111";
    /**
     * Key of the int position of the selected account in that list; when absent it reads as -1, no
     * account.
     */
    private static final String KEY_ACCOUNT_INDEX = "pref112";
    /**
     * Marks a value as encrypted, so decrypt leaves values without it untouched.
     */
    private static final String ENCRYPTED = "enc:";

    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    PrefsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences keyPrefs = context.getSharedPreferences(KEY_PREFS_NAME, Context.MODE_PRIVATE);
        String stored = keyPrefs.getString("key", null);
        // First run: 16 random bytes become the AES-128 key, stored as Base64 so later runs
        // decrypt what earlier runs wrote.
        if (stored == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            keyPrefs.edit().putString("key", stored).apply();
        }
        key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    List<Map<String, String>> getAccountMaps() {
        String json = prefs.getString(KEY_INDEXED_ACCOUNTS, null);
        List<Map<String, String>> maps = json == null ? null
                : new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        return maps != null ? maps : new ArrayList<>();
    }

    /** The selected account's values, decrypted; empty when no account is selected. */
    private Map<String, String> selectedAccount() {
        List<Map<String, String>> maps = getAccountMaps();
        int index = prefs.getInt(KEY_ACCOUNT_INDEX, -1);
        // With two accounts, index 2 lies outside 0..1 and gives an empty map instead of failing.
        return index >= 0 && index < maps.size() ? decrypt(new HashMap<>(maps.get(index))) : new HashMap<>();
    }

    private Object get(String key) {
        // Per-account keys never fall back to the top-level preferences; a key the account lacks
        // gives null, so the caller's default applies.
        return DsApiPersister.ACCOUNT_KEYS.contains(key) ? selectedAccount().get(key) : prefs.getAll().get(key);
    }

    String getString(String key, String defaultValue) {
        Object value = get(key);
        // Any stored type becomes its text, e.g. an int 5 gives "5".
        return value != null ? String.valueOf(value) : defaultValue;
    }

    int getInt(String key, int defaultValue) {
        Object value = get(key);
        // Account values are strings, so they arrive here as text: "42" is parsed as a long and
        // narrowed to 42, and non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue()
                : value != null ? (int) Long.parseLong(value.toString()) : defaultValue;
    }

    long getLong(String key, long defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue()
                : value != null ? Long.parseLong(value.toString()) : defaultValue;
    }

    boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        // Only the text "true", in any case, gives true; any other stored text gives false, not
        // the default.
        return value != null ? Boolean.parseBoolean(value.toString()) : defaultValue;
    }

    /** The top-level preferences with the selected account's values over them. */
    Map<String, ?> getAll() {
        // Account values go in last, so they replace top-level entries with the same key.
        Map<String, Object> all = new HashMap<>(prefs.getAll());
        all.putAll(selectedAccount());
        return all;
    }

    /** Encrypts the values of the map in place. */
    Map<String, String> encrypt(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                // Each call draws a fresh IV, so one value encrypts to different text every time;
                // null values stay null.
                entry.setValue(ENCRYPTED + crypt(Cipher.ENCRYPT_MODE, entry.getValue()));
            }
        }
        return map;
    }

    /** Decrypts the encrypted values of the map; other values become their text. */
    Map<String, String> decrypt(Map<String, ?> map) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            String text = value == null ? null : value.toString();
            // Plain and encrypted values can share one map; only prefixed ones are decrypted.
            if (text != null && text.startsWith(ENCRYPTED)) {
                text = crypt(Cipher.DECRYPT_MODE, text.substring(ENCRYPTED.length()));
            }
            result.put(entry.getKey(), text);
        }
        return result;
    }

    /** AES-GCM; the encrypted text is the Base64 of the 12-byte IV followed by the cipher text. */
    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                // A 5-byte UTF-8 text becomes 12 IV bytes + 5 cipher bytes + a 16-byte tag = 33
                // bytes before Base64.
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, key, new GCMParameterSpec(128, iv));
                byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            }
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            // The first 12 bytes are read back as the IV and the rest is decrypted; altered or
            // truncated text fails the tag check.
            cipher.init(mode, key, new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, a mismatched key included, reaches callers of encrypt, decrypt and the
            // getters as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    PrefsEditor edit() {
        // Edits go to the top-level preferences and take effect only on apply.
        return new PrefsEditor(prefs.edit());
    }

    /**
     * Each method returns the editor itself, so calls chain and end with apply.
     */
    static class PrefsEditor {
        private final SharedPreferences.Editor editor;

        PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        PrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        PrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        PrefsEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * An empty list removes nothing.
         */
        PrefsEditor removeKeys(List<String> keys) {
            for (String key : keys) {
                editor.remove(key);
            }
            return this;
        }

        /**
         * Empties the whole top-level file, account list and selected index included, once
         * applied; the key file is untouched.
         */
        PrefsEditor clear() {
            editor.clear();
            return this;
        }

        void apply() {
            // As with SharedPreferences.Editor.apply, memory is updated at once and the disk write
            // happens in the background.
            editor.apply();
        }
    }
}
