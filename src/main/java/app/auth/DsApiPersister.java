/*
 * Stores the app's sign-in state in a PrefsStore: several accounts kept as a JSON list of string
 * maps, plus logo image files, shown-once flags, a tracking-consent value and an FCM registration
 * token. Writers build an update map keyed by the preference constants. updateSelectedAccount or
 * updateAccountAt then hands it to applyUpdate, which merges it into one account map, or appends
 * it as a new one, and rewrites the list, the selected index and the stored app version in one
 * edit. Readers rebuild Account objects by decrypting a copy of each stored map. The static
 * synchronized methods share the class lock, and the shared date formatter has its own lock.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import app.util.FileUtils;
import app.util.Utilities;

import app.net.AppConfig;

import app.config.HostDefaults;

import com.datadog.android.privacy.TrackingConsent;
import com.google.gson.reflect.TypeToken;

/**
 * All members are static and every call opens a new PrefsStore through getPrefs. Ordering between
 * threads therefore comes only from the class lock taken by the synchronized methods and the lock
 * on dateFormat.
 */
public class DsApiPersister {

    //region constants

    private static final String PREFERENCE_KEY_ACCESS_TOKEN = "pref102";
    /**
     * Keys below the access-token key name values that live inside each account map or at the top
     * level of the store. Which place a key uses is decided by ACCOUNT_KEYS, not by the key
     * itself.
     */
    private static final String PREFERENCE_KEY_EXPIRATION_DATE = "pref103";
    private static final String PREFERENCE_KEY_USER_ID = "pref104";
    private static final String PREFERENCE_KEY_USER_HANDLE = "pref105";
    private static final String PREFERENCE_KEY_REFRESH_TOKEN = "pref115";
    private static final String PREFERENCE_KEY_DEVICE_ID = "pref116";
    private static final String PREFERENCE_KEY_SPHERE_ID = "pref113";
    private static final String PREFERENCE_KEY_SPHERE_NAME = "pref107";
    private static final String PREFERENCE_KEY_SPHERE_COLOR = "pref117";
    private static final String PREFERENCE_KEY_SPHERE_DEFAULT = "pref118";
    private static final String PREFERENCE_KEY_SPHERE_REMEMBER_COMPANY = "pref119";
    private static final String PREFERENCE_KEY_USER_NOTE = "pref120";
    private static final String PREFERENCE_KEY_USER_ALTERNATE_LOGIN_HANDLE = "pref126";
    private static final String PREFERENCE_KEY_USER_ALTERNATE_LOGIN_PASSWORD = "pref127";
    private static final String PREFERENCE_KEY_SPHERE_HOSTNAME = "pref123";
    private static final String PREFERENCE_KEY_SPHERE_REGISTRATION_ID = "pref109";
    private static final String PREFERENCE_KEY_APP_VERSION = "pref101";
    private static final String PREFERENCE_KEY_AUTOMERE_STATUS = "pref128";
    private static final String PREFERENCE_KEY_APP_FIELD_SPHERE_NAME = "pref114";

    private static final String PREFERENCE_KEY_FCM_REGISTRATION_APP_VERSION = "pref110";

    private static final String PREFERENCE_KEY_ACCOUNT_INDEX = "pref112";
    private static final String PREFERENCE_KEY_INDEXED_ACCOUNTS = "pref111";
    private static final String PREFERENCE_KEY_SHOWN = "pref122"; // Stores a JSON map of shown flags
    private static final String TAG = "DsApiPersister";
    /**
     * Keys that setString routes into the selected account's map instead of the top level.
     * applyUpdate also passes this list to removeKeys after each account write.
     */
    static final List<String> ACCOUNT_KEYS =
        Arrays.asList(PREFERENCE_KEY_SPHERE_HOSTNAME, PREFERENCE_KEY_ACCESS_TOKEN,
                      PREFERENCE_KEY_EXPIRATION_DATE, PREFERENCE_KEY_REFRESH_TOKEN,
                      PREFERENCE_KEY_DEVICE_ID, PREFERENCE_KEY_USER_ID, PREFERENCE_KEY_USER_HANDLE,
                      PREFERENCE_KEY_SPHERE_ID, PREFERENCE_KEY_APP_FIELD_SPHERE_NAME,
                      PREFERENCE_KEY_SPHERE_NAME, PREFERENCE_KEY_SPHERE_COLOR,
                      PREFERENCE_KEY_USER_NOTE, PREFERENCE_KEY_SPHERE_DEFAULT,
                      PREFERENCE_KEY_SPHERE_REMEMBER_COMPANY,
                      PREFERENCE_KEY_USER_ALTERNATE_LOGIN_HANDLE,
                      PREFERENCE_KEY_USER_ALTERNATE_LOGIN_PASSWORD);
    static final List<String> ACCOUNT_IDENTITY_KEYS =
        Arrays.asList(PREFERENCE_KEY_SPHERE_HOSTNAME, PREFERENCE_KEY_USER_ID,
                      PREFERENCE_KEY_USER_HANDLE, PREFERENCE_KEY_SPHERE_ID,
                      PREFERENCE_KEY_APP_FIELD_SPHERE_NAME, PREFERENCE_KEY_SPHERE_COLOR,
                      PREFERENCE_KEY_SPHERE_DEFAULT,
                      PREFERENCE_KEY_USER_ALTERNATE_LOGIN_HANDLE,
                      PREFERENCE_KEY_USER_ALTERNATE_LOGIN_PASSWORD);
    /**
     * Every key here is put with a null value by saveAccountDetails, so applyUpdate removes it
     * from the matched account map.
     */
    static final List<String> CLEARED_KEYS = Arrays.asList("pref106",
                                                           "pref108",
                                                           "pref121");
    /**
     * Expiration dates are stored as text in this form, in UTC. For example, the Date at epoch
     * millisecond 0 becomes "1970-01-01T00:00:00".
     */
    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    static {
        // Without this, format and parse would use the device time zone, and a stored string would
        // mean a different instant after a zone change.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so every format and parse locks
     * the shared instance. getAccessSettings takes the same lock when parsing.
     */
    private static String formatExpiration(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    //endregion

    //region nested types

    public static class Account {

        /**
         * Falls back to HostDefaults.getHostname() when the map has no non-empty host-name entry.
         */
        public String hostname;
        public long userId;

        /**
         * User handle, email, or display name
         */
        public String handle;
        /**
         * Stays 0 when the map has no sphere-id entry. isSameAccount never treats 0 as a match.
         */
        public long sphereId;
        public String sphereName;
        @ColorInt public Integer sphereColor;

        public String alternateLoginHandle;
        public String alternateLoginPassword;
        public String primaryLanguage;

        /**
         * alternateLoginPassword is left out of the output, and the color is shown as hex or
         * "null".
         */
        @Override public String toString() {
            //noinspection StringBufferReplaceableByString
            return new StringBuilder().append("Account{")
                                      .append(hostname)
                                      .append(",")
                                      .append(userId)
                                      .append(",")
                                      .append(handle)
                                      .append(",")
                                      .append(sphereName)
                                      .append(",")
                                      .append(sphereId)
                                      .append(",")
                                      .append(sphereColor != null ? Utilities.colorToHex(sphereColor) : null)
                                      .append(",\"")
                                      .append(alternateLoginHandle)
                                      .append("\"}")
                                      .toString();
        }

        /**
         * An empty map sends every field to its default: the default hostname, ids 0, handle null,
         * sphereName "", color null and empty alternate-login strings.
         */
        public Account() {
            this(new HashMap<>());
        }

        /**
         * An empty string counts as missing. A stored "" for the user id therefore yields the
         * default "0", not a parse error.
         */
        public static String valueOrDefault(Map<String, String> map, String key, String defaultValue) {
            String value = map.get(key);
            return !TextUtils.isEmpty(value) ? value : defaultValue;
        }

        /**
         * Expects an already decrypted map; toAccounts and getCurrentAccount call p.decrypt before
         * constructing. Non-numeric id text makes Long.parseLong throw NumberFormatException out
         * of the constructor.
         */
        Account(Map<String, String> prefs) {
            hostname = valueOrDefault(prefs, PREFERENCE_KEY_SPHERE_HOSTNAME, "");
            if (TextUtils.isEmpty(hostname)) {
                hostname = HostDefaults.getHostname();
            }
            userId = Long.parseLong(valueOrDefault(prefs, PREFERENCE_KEY_USER_ID, "0"));
            handle = valueOrDefault(prefs, PREFERENCE_KEY_USER_HANDLE, null);
            sphereId = Long.parseLong(valueOrDefault(prefs, PREFERENCE_KEY_SPHERE_ID, "0"));
            // sphereName comes from the app-field key, which saveAccountDetails fills from
            // details.name, and not from the sphere-name key.
            sphereName = valueOrDefault(prefs, PREFERENCE_KEY_APP_FIELD_SPHERE_NAME, "");
            // When the color entry is absent or empty, sphereColor stays null, and toString prints
            // null for it.
            String sphereColorStr = valueOrDefault(prefs, PREFERENCE_KEY_SPHERE_COLOR, null);
            if (!TextUtils.isEmpty(sphereColorStr)) {
                sphereColor = Utilities.parseColor(sphereColorStr);
            }
            Boolean.parseBoolean(valueOrDefault(prefs, PREFERENCE_KEY_SPHERE_DEFAULT, "false"));
            alternateLoginHandle = valueOrDefault(prefs, PREFERENCE_KEY_USER_ALTERNATE_LOGIN_HANDLE, "");
            alternateLoginPassword = valueOrDefault(prefs, PREFERENCE_KEY_USER_ALTERNATE_LOGIN_PASSWORD, "");
        }
    }

    /**
     * Holds the refresh token and device id read from the top level of the store by
     * getRefreshSettings.
     */
    public static class RefreshSettings {

        public String refreshToken;
        public String deviceId;

        public RefreshSettings(String refreshToken, String deviceId) {
            this.refreshToken = refreshToken;
            this.deviceId = deviceId;
        }

        /**
         * True when either value is null or "", so a refresh needs both.
         */
        public boolean isIncomplete() {
            return (TextUtils.isEmpty(this.refreshToken) || TextUtils.isEmpty(this.deviceId));
        }

        @Override public String toString() {
            return "RefreshSettings{" +
                   "refreshToken='" +
                   refreshToken +
                   '\'' +
                   ", deviceId='" +
                   deviceId +
                   '\'' +
                   '}';
        }
    }

    /**
     * Holds the access token, its parsed expiration and the user id read by getAccessSettings.
     */
    public static class AccessSettings {

        public String accessToken;
        public Date expirationDate;
        public int userId;

        public AccessSettings(String accessToken, Date expirationDate, int userId) {
            this.accessToken = accessToken;
            this.expirationDate = expirationDate;
            this.userId = userId;
        }

        /**
         * A user id of 0 counts as invalid, as does an expiration that was missing or failed to
         * parse.
         */
        public boolean isInvalid() {
            return (userId == 0 || expirationDate == null || TextUtils.isEmpty(accessToken));
        }

        @Override public String toString() {
            return "AccessSettings{" +
                   "accessToken='" +
                   accessToken +
                   '\'' +
                   ", expirationDate=" +
                   expirationDate +
                   ", userId=" +
                   userId +
                   '}';
        }
    }

    //endregion

    public static boolean isPref118Enabled(Context context) {
        // Reads the top-level entry with default false; a missing key gives false.
        return getBoolean(context, PREFERENCE_KEY_SPHERE_DEFAULT);
    }

    /**
     * Copies the stored host values into the AppConfig singleton. Any exception, including one
     * from getPrefs, is logged and not rethrown.
     */
    public static synchronized void initHostname(@NonNull Context context) {
        try {
            PrefsStore p = getPrefs(context);

            AppConfig appConfig = AppConfig.getInstance();

            String hostname = p.getString(PREFERENCE_KEY_SPHERE_HOSTNAME, null);
            if (!TextUtils.isEmpty(hostname)) {
                String loginHost = String.format(Locale.US, "https://login.%s/v1", hostname);
                appConfig.setHostname(hostname);
                appConfig.setLoginUrl(loginHost);
            }

            // saveAccountDetails keeps the community's host name under the sphere-name key (the
            // host-name key holds the domain of the login service).
            String communityHost = p.getString(PREFERENCE_KEY_SPHERE_NAME, null);
            if (!TextUtils.isEmpty(communityHost)) {
                appConfig.setHostName(communityHost);
            }
            // Set even when nothing is stored, which gives sphere id 0.
            appConfig.setSphereId(p.getLong(PREFERENCE_KEY_SPHERE_ID, 0));


        } catch (Exception e) {
            Log.e(TAG, "Exception in initHostname", e);
        }
    }

    /**
     * Clears the whole store when the stored app version is newer than the installed one. Failures
     * from getPackageInfo or the store are logged.
     */
    public static synchronized void initPreferences(@NonNull Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            PrefsStore p = getPrefs(context);
            // The version stamp defaults to 0 when absent. With that default the comparison below
            // is never true, so a fresh store is kept.
            int version = p.getInt(PREFERENCE_KEY_APP_VERSION, 0);

            // For example, a stored version 42 with installed versionCode 40 clears everything,
            // while 40 stored with 42 installed keeps it.
            if (packageInfo.versionCode < version) {
                Log.w(TAG, "Clearing incompatible version preferences (" + version + ")");
                clearPreferences(context);
            }

        } catch (Exception e) {
            Log.e(TAG, "initPreferences", e);
        }
    }

    /**
     * Reads the remember-company value from the top level, with default false.
     */
    public static boolean isPref119Enabled(Context context) {
        return getBoolean(context, PREFERENCE_KEY_SPHERE_REMEMBER_COMPANY);
    }

    /**
     * Matches only when both stored ids are non-zero and equal to the arguments. A stored account
     * with userId 0 can never be matched, even by a call that also passes 0.
     */
    private static boolean isSameAccount(@Nullable Account a,
                                         long userId,
                                         long sphereId) {
        return a != null &&
               (a.userId != 0 && a.userId == userId) &&
               (a.sphereId != 0 && a.sphereId == sphereId);
    }

    /**
     * Each null value makes applyUpdate remove that key from the matched account, dropping its
     * tokens, device id and sphere-default entry.
     */
    public static void clearAccount(@NonNull Context context,
                                    long oldUserId,
                                    long oldSphereId) {
        Map<String, String> update = new HashMap<>();
        update.put(PREFERENCE_KEY_ACCESS_TOKEN, null);
        update.put(PREFERENCE_KEY_EXPIRATION_DATE, null);
        update.put(PREFERENCE_KEY_REFRESH_TOKEN, null);
        update.put(PREFERENCE_KEY_DEVICE_ID, null);
        update.put(PREFERENCE_KEY_SPHERE_DEFAULT, null);
        // If no account matches oldUserId and oldSphereId, findAccountIndex returns -1.
        // applyUpdate then appends this map of nulls as a new account entry.
        updateSelectedAccount(context, oldUserId, oldSphereId, update);
    }

    /**
     * The directory argument is not consulted; the decision rests on the name's suffix alone.
     */
    private static boolean isPngFile(File file, String name) {
        return name.endsWith(".png");
    }

    /**
     * Returns how many accounts remain. It returns -1 for an out-of-range index, for a negative
     * index, or when an exception is logged.
     */
    public static synchronized int removeAccount(@NonNull Context context, int index) {
        try {
            PrefsStore p = getPrefs(context);
            List<Map<String, String>> accounts = p.getAccountMaps();

            // The list returned by getAccountMaps is modified here, so it must be mutable.
            if (index >= 0 && accounts.size() > index) {
                accounts.remove(index);

                PackageInfo packageInfo = getPackageInfo(context);

                PrefsStore.PrefsEditor editor =
                    p.edit().putInt(PREFERENCE_KEY_APP_VERSION, packageInfo.versionCode);

                // Removing the last account deletes the list key instead of storing an empty JSON
                // array.
                if (accounts.isEmpty()) {
                    editor.remove(PREFERENCE_KEY_INDEXED_ACCOUNTS);
                } else {
                    Gson gson = new Gson();
                    String json = gson.toJson(accounts,
                                                                  new TypeToken<List<Map<String, String>>>() {
                                                                  }.getType());
                    editor.putString(PREFERENCE_KEY_INDEXED_ACCOUNTS, json);
                }

                editor.apply();

                // Only the list and the version stamp are written. The stored selected index keeps
                // its old value, even if it now points past the end.
                return accounts.size();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in removeAccount", e);
        }
        return -1;
    }

    /**
     * Goes through getEditor, so the app version is stamped in the same edit.
     */
    public static synchronized void clearSelectedIndex(@NonNull Context context) {
        getEditor(context).remove(PREFERENCE_KEY_ACCOUNT_INDEX).apply();
    }

    /**
     * Stores oldUserId as the account's user id and replaces the access token and expiration in
     * the matching account. A null expiration removes the stored date.
     */
    public static void saveAccount(@NonNull Context context,
                                   @NonNull String accessToken,
                                   Date expirationDate,
                                   long oldUserId,
                                   long oldSphereId) {

        Map<String, String> update = new HashMap<>();
        update.put(PREFERENCE_KEY_ACCESS_TOKEN, accessToken);
        update.put(PREFERENCE_KEY_EXPIRATION_DATE,
                   expirationDate != null ? formatExpiration(expirationDate) : null);
        update.put(PREFERENCE_KEY_USER_ID, String.valueOf(oldUserId));

        // With no match, the update is appended as a new account and becomes the selected index.
        updateSelectedAccount(context, oldUserId, oldSphereId, update);
        Log.d("888now", "saveAccount: Finished");
    }

    /**
     * Builds one update map from the login result and merges it into the account matching user.id
     * and oldSphereId, or appends it if there is none. Keys with an empty input are left out, so
     * their previously stored values survive the merge.
     */
    public static void saveAccountDetails(@NonNull Context context,
                                          @NonNull String accessToken,
                                          Date expirationDate,
                                          @NonNull String refreshToken,
                                          @NonNull String deviceId,
                                          @NonNull DsApiUser user,
                                          @NonNull String sphereName,
                                          String sphereDisplayName,
                                          long oldSphereId,
                                          @Nullable DsApiAuthGetSphere details,
                                          @Nullable String note,
                                          @Nullable @ColorInt Integer sphereColor,
                                          String altLoginHandle,
                                          String altLoginPassword) {

        Map<String, String> update = new HashMap<>();

        // An empty refresh token or device id is skipped instead of stored as null, so the
        // existing values in the account are kept.
        if (!TextUtils.isEmpty(refreshToken)) {
            update.put(PREFERENCE_KEY_REFRESH_TOKEN, refreshToken);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            update.put(PREFERENCE_KEY_DEVICE_ID, deviceId);
        }

        update.put(PREFERENCE_KEY_ACCESS_TOKEN, accessToken);
        update.put(PREFERENCE_KEY_EXPIRATION_DATE,
                   expirationDate != null ? formatExpiration(expirationDate) : null);

        update.put(PREFERENCE_KEY_USER_ID, String.valueOf(user.id));
        // Falls back from handle to email to displayName, taking the first non-empty one. The
        // display name is used even when it is empty or null.
        update.put(PREFERENCE_KEY_USER_HANDLE,
                   !TextUtils.isEmpty(user.handle) ? user.handle :
                   !TextUtils.isEmpty(user.email) ? user.email : user.displayName);

        // The sphereName argument goes under the host-name key, while sphereDisplayName goes under
        // the sphere-name key that initHostname reads as the community host.
        update.put(PREFERENCE_KEY_SPHERE_HOSTNAME, sphereName);
        update.put(PREFERENCE_KEY_SPHERE_NAME, sphereDisplayName);
        update.put(PREFERENCE_KEY_SPHERE_ID, String.valueOf(oldSphereId));
        // The app-field sphere name, which Account.sphereName reads, is only written when details
        // carries a non-empty name.
        if (details != null) {
            if (!TextUtils.isEmpty(details.name)) {
                update.put(PREFERENCE_KEY_APP_FIELD_SPHERE_NAME, details.name);
            }
        }
        if (!TextUtils.isEmpty(altLoginHandle)) {
            update.put(PREFERENCE_KEY_USER_ALTERNATE_LOGIN_HANDLE, altLoginHandle);
        }
        if (!TextUtils.isEmpty(altLoginPassword)) {
            update.put(PREFERENCE_KEY_USER_ALTERNATE_LOGIN_PASSWORD, altLoginPassword);
        }
        if (null != sphereColor) {
            update.put(PREFERENCE_KEY_SPHERE_COLOR, Utilities.colorToHex(sphereColor));
        }

        if (!TextUtils.isEmpty(note)) {
            update.put(PREFERENCE_KEY_USER_NOTE, note);
        }

        // Runs last, so these keys are removed even if they were put earlier.
        for (String key : CLEARED_KEYS) {
            update.put(key, null);
        }

        // The lookup uses user.id with oldSphereId, the same pair just written, so a later call
        // for the same user and sphere updates this entry.
        updateSelectedAccount(context, user.id, oldSphereId, update);
    }

    /**
     * Blocks while downloading, so it must not run on the main thread. An empty url throws
     * IllegalArgumentException, while an IOException from downloading is only logged.
     */
    @WorkerThread
    public static void saveImage(@NonNull Context context, @NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("saveImage: url is empty");
        }

        File d = getLogoDirectory(context);
        // mkdirs returns false when the directory already exists, or when it could not be created.
        // In either case the existing .png files are deleted before the new download.
        if (!d.mkdirs()) {
            deleteOldPngFiles(d);
        }
        // The target name is derived from url.hashCode(), so saving the same url again overwrites
        // the same file.
        File f = getLogoFile(context, url);
        try {
            downloadImage(context, f, url);
        } catch (IOException e) {
            Log.e(TAG, "saveImage: IOException", e);
        }
    }

    /**
     * Stores the value as the string "true" or "false" through setString, so account keys land in
     * the selected account map.
     */
    public static void setBoolean(@NonNull Context context, String key, boolean value) {
        setString(context, key, Boolean.toString(value));
    }

    /**
     * A null color is passed on as a null string; otherwise the color is written as hex via
     * Utilities.colorToHex.
     */
    public static void setColor(@NonNull Context context,
                                String key,
                                @ColorInt Integer sphereColor) {
        setString(context, key, sphereColor != null ? Utilities.colorToHex(sphereColor) : null);
    }

    /**
     * Stamps the app version along with the index. It does not check that the index is inside the
     * account list.
     */
    public static synchronized void setSelectedIndex(@NonNull Context context,
                                                     int accountIndex) {
        getEditor(context).putInt(PREFERENCE_KEY_ACCOUNT_INDEX, accountIndex).apply();
    }

    /**
     * Returns 0 when the selected account already has these ids, 1 after switching to another
     * matching account, and -1 otherwise.
     */
    public static synchronized int selectAccount(@NonNull Context context,
                                                 long sphereId,
                                                 long userId) {
        PrefsStore p = getPrefs(context);
        // A missing index reads as -1 here, so with nothing selected the method returns -1 at
        // once. getSelectedIndex would report 0 in that case.
        int index = p.getInt(PREFERENCE_KEY_ACCOUNT_INDEX, -1);
        List<Map<String, String>> mapList = p.getAccountMaps();
        List<Account> accountList = toAccounts(p, mapList);

        if (index < 0 || index >= accountList.size()) {
            return -1;
        }

        Account currentAccount = accountList.get(index);

        // This check needs an exact user id, so the -5 wildcard never returns 0. A call with
        // sphere 7 and user -5, while the current account is sphere 7 and user 3, goes to
        // indexOfAccount. That may pick the current account again, rewrite the same index and
        // return 1.
        if (currentAccount.sphereId == sphereId && currentAccount.userId == userId) {
            return 0;
        }

        // Find another account with the given identifiers
        int accountIndex = indexOfAccount(accountList, sphereId, userId);
        if (accountIndex != -1) {
            setSelectedIndex(context, accountIndex);
            return 1;
        }

        // Reached when no account in the list has the requested sphere and user.
        return -1;
    }

    /**
     * The enum's toString text is stored, and getStatus reads it back with valueOf.
     */
    public static void setStatus(@NonNull Context context, @NonNull TrackingConsent status) {
        setString(context, PREFERENCE_KEY_AUTOMERE_STATUS, status.toString());
    }

    /**
     * Save the FCM registration token together with the current app version
     */
    public static synchronized void setFcmRegistrationToken(@NonNull Context context,
                                                            String token) {
        // The version stamp written here lets getFcmRegistrationToken reject a token saved under
        // an older build.
        try {
            PrefsStore.PrefsEditor editor = getEditor(context);
            PackageInfo packageInfo = getPackageInfo(context);

            // A null or empty token removes both the token and its version, instead of storing an
            // empty value.
            if (token == null || token.isEmpty()) {
                editor.remove(PREFERENCE_KEY_SPHERE_REGISTRATION_ID)
                      .remove(PREFERENCE_KEY_FCM_REGISTRATION_APP_VERSION);
            } else {
                editor.putString(PREFERENCE_KEY_SPHERE_REGISTRATION_ID, token)
                      .putInt(PREFERENCE_KEY_FCM_REGISTRATION_APP_VERSION, packageInfo.versionCode);
            }

            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "Exception in setFcmRegistrationToken", e);
        }
    }

    /**
     * The remember-company key is in ACCOUNT_KEYS, so this writes to the selected account map.
     */
    public static void setSyncEnabled(Context context, boolean enabled) {
        setBoolean(context, PREFERENCE_KEY_SPHERE_REMEMBER_COMPANY, enabled);
    }

    /**
     * The note key is in ACCOUNT_KEYS, so through setString it is written into the selected
     * account.
     */
    public static void setNote(Context context, String note) {
        setString(context, PREFERENCE_KEY_USER_NOTE, note);
    }

    /**
     * Keys in ACCOUNT_KEYS go into the selected account map, where a null value removes the key.
     * All other keys are written at the top level without a version stamp.
     */
    public static void setString(@NonNull Context context, String key, String value) {
        if (ACCOUNT_KEYS.contains(key)) {
            int accountIndex = getSelectedIndex(context);
            // getSelectedIndex returns 0 when no index is stored, so this branch is taken even
            // then. If the account list is empty, applyUpdate's accounts.get throws and the
            // exception is logged without any write.
            if (accountIndex >= 0) {
                Map<String, String> update = new HashMap<>();
                update.put(key, value);
                updateAccountAt(context, accountIndex, update);
            } else {
                Log.w(TAG, "setString: no current account index");
            }
        } else {
            getPrefs(context).edit().putString(key, value).apply();
        }
    }

    /**
     * Persists the shown-flag map as one JSON string under its key.
     */
    private static void saveFlags(@NonNull Context context, @Nullable Map<String, Boolean> flags) {
        PrefsStore p = getPrefs(context);
        // A null or empty map removes the key, so getFlags later returns null instead of an empty
        // map.
        if (null == flags || flags.isEmpty()) {
            p.edit().remove(PREFERENCE_KEY_SHOWN).apply();
        } else {
            Gson gson = new Gson();
            String json =
                gson.toJson(flags, new TypeToken<Map<String, Boolean>>() {
                                        }.getType());
            p.edit().putString(PREFERENCE_KEY_SHOWN, json).apply();
        }
    }

    public static void setPref118(Context context, boolean enabled) {
        setBoolean(context, PREFERENCE_KEY_SPHERE_DEFAULT, enabled);
    }

    /**
     * Returns null when the key is absent or empty. Malformed JSON makes Gson throw to the caller.
     */
    @Nullable private static Map<String, Boolean> getFlags(@NonNull Context context) {
        PrefsStore p = getPrefs(context);
        String json = p.getString(PREFERENCE_KEY_SHOWN, null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<Map<String, Boolean>>() {
                                                        }.getType());
        } else {
            return null;
        }
    }

    /**
     * Returns true at most once per key across app runs, and only the first time unless an older
     * value under the same key says "true". For example, a first call for "tip" with no stored
     * "tip" preference returns true and records tip=true. The second call finds tip=true and
     * returns false.
     */
    public static boolean tryMarkShown(@NonNull Context context, @NonNull String key) {
        Map<String, Boolean> flags = getFlags(context);
        // No stored map yet is treated like an empty map.
        if (null == flags) {
            flags = new HashMap<>(1);
        }

        Boolean shown = flags.get(key);
        // A stored false is handled the same as a missing entry.
        if (null == shown || !shown) {
            // We're not sure flag has been shown yet
            // So we try to read and clear it
            boolean enabled = !readAndClearFlag(context, key);
            // The flag is recorded before returning, so a result of false here still keeps later
            // calls returning false.
            flags.put(key, true);
            saveFlags(context, flags);
            return enabled;
        } else {
            // It's been detected as shown already, so we halt
            return false;
        }
    }

    /**
     * Removes every key, including the account list, the selected index, the version stamp and the
     * FCM token.
     */
    private static void clearPreferences(@NonNull Context context) {
        PrefsStore.PrefsEditor editor = getPrefs(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Writes to the account at a known list position, where setString finds the target by index.
     * updateSelectedAccount instead finds it by ids. Exceptions are logged and nothing is written.
     */
    static private synchronized void updateAccountAt(@NonNull Context context,
                                                     int accountIndex,
                                                     Map<String, String> update) {
        try {
            PrefsStore p = getPrefs(context);

            applyUpdate(context, p, accountIndex, update);
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Reads a top-level preference whose name is the flag key itself, then deletes it. Only
     * "true", in any letter case, returns true.
     */
    private static boolean readAndClearFlag(@NonNull Context context, @NonNull String key) {
        PrefsStore p = getPrefs(context);
        String value = p.getString(key, null);
        // An absent preference returns false without issuing an edit.
        if (null == value) {
            return false;
        }

        // Delete pref once it is read
        p.edit().remove(key).apply();

        return Boolean.parseBoolean(value);
    }

    /**
     * Finds the target account by user and sphere id, then merges the update. Both run under the
     * class lock, so no other synchronized writer can change the list between the lookup and the
     * write.
     */
    static private synchronized void updateSelectedAccount(@NonNull Context context,
                                                           long oldUserId,
                                                           long sphereId,
                                                           Map<String, String> update) {
        try {
            PrefsStore p = getPrefs(context);
            List<Map<String, String>> mapList = p.getAccountMaps();
            List<Account> accountList = toAccounts(p, mapList);

            // The index refers to the list read here. applyUpdate re-reads the list, but the lock
            // keeps the two reads consistent with each other.
            int accountIndex = findAccountIndex(accountList, oldUserId, sphereId);

            applyUpdate(context, p, accountIndex, update);
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Counts the stored account maps without decrypting or parsing them.
     */
    public static synchronized int countAccounts(@NonNull Context context) {
        PrefsStore p = getPrefs(context);
        List<Map<String, String>> mapList = p.getAccountMaps();
        return mapList.size();
    }

    /**
     * Called only from updateAccountAt and updateSelectedAccount, so it always runs under the
     * class lock. Errors, including an index past the end of the list, are logged and leave the
     * store unchanged.
     */
    private static void applyUpdate(@NonNull Context context,
                                    PrefsStore p,
                                    int accountIndex,
                                    Map<String, String> update) {
        try {
            // The return value is not used, so the values merged below are whatever this call
            // leaves in the update map.
            p.encrypt(update);

            List<Map<String, String>> accounts = p.getAccountMaps();

            // For example, with accounts [A, B], index 1 and update {token: "x", device: null}, B
            // gets token "x" and loses its device entry, and the stored index becomes 1.
            if (accountIndex != -1) {
                Map<String, String> accountMap = accounts.get(accountIndex);
                for (Map.Entry<String, String> entry : update.entrySet()) {
                    // A null value means delete the key from the account, not store a null.
                    if (entry.getValue() == null) {
                        accountMap.remove(entry.getKey());
                    } else {
                        accountMap.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // With index -1 the update map itself is appended and becomes the selected
                // account. An update from saveAccount against two stored accounts therefore ends
                // at index 2.
                accountIndex = accounts.size();
                accounts.add(update);
            }

            Gson gson = new Gson();
            String json =
                gson.toJson(accounts, new TypeToken<List<Map<String, String>>>() {
                                                           }.getType());

            PackageInfo packageInfo = getPackageInfo(context);

            // The list, selected index and version stamp go in one edit. removeKeys is given
            // ACCOUNT_KEYS in that same edit, so the per-account keys are also handed to it at the
            // top level.
            p.edit()
             .putInt(PREFERENCE_KEY_APP_VERSION, packageInfo.versionCode)
             .putString(PREFERENCE_KEY_INDEXED_ACCOUNTS, json)
             .putInt(PREFERENCE_KEY_ACCOUNT_INDEX, accountIndex)
             .removeKeys(ACCOUNT_KEYS)
             .apply();
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Uses isPngFile as the listFiles filter, so only names ending in ".png" are deleted. Each
     * delete result is ignored.
     */
    private static void deleteOldPngFiles(File d) {
        File[] pngs = d.listFiles((file, name) -> isPngFile(file, name));
        Log.d(TAG, "deleteOldPngFiles: " + Arrays.toString(pngs));
        // listFiles returns null if the directory cannot be listed, and this loop would then throw
        // NullPointerException.
        for (File png : pngs) {
            //noinspection ResultOfMethodCallIgnored
            png.delete();
        }
    }

    /**
     * Returns the first account that isSameAccount accepts, or -1. Because of that check, zero ids
     * never match.
     */
    private static int findAccountIndex(List<Account> accountList,
                                        long oldUserId,
                                        long sphereId) {

        for (int i = 0; i < accountList.size(); i++) {
            if (isSameAccount(accountList.get(i), oldUserId, sphereId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Matches by sphere id and then user id. Unlike findAccountIndex, zero ids can match here.
     */
    private static synchronized int indexOfAccount(List<Account> accountList,
                                                   long sphereId,
                                                   long userId) {
        for (int i = 0; i < accountList.size(); i++) {
            Account a = accountList.get(i);
            // A user id of -5 matches any user in the sphere
            if ((a.sphereId == sphereId) && (userId == -5 || a.userId == userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The logo directory sits under the app's private files directory.
     */
    @NonNull public static File getLogoDirectory(@NonNull Context context) {
        File fileDir = context.getFilesDir();
        return new File(fileDir, "sphere-logos");
    }

    /**
     * Turns the logo path into a file name. A path whose hashCode is 255 gives
     * "sphere-logo-000000ff", and a negative hashCode such as -1 prints as its two's-complement
     * hex "ffffffff". Two paths with equal hash codes share one file.
     */
    @NonNull public static File getLogoFile(@NonNull Context context, @NonNull String logoPath) {
        File d = getLogoDirectory(context);
        String basename =
            String.format(Locale.US, "sphere-logo-%1$08x", logoPath.hashCode());
        return new File(d, basename);
    }

    /**
     * Glide's submit().get() blocks until the download finishes and yields its cached file, which
     * is then copied to the target. Interruption and download failures are logged, not rethrown.
     */
    @WorkerThread private static void downloadImage(@NonNull Context context,
                                                    File file,
                                                    String logoPath) throws FileNotFoundException {
        try {
            // Declared FileNotFoundException is an IOException, so saveImage's catch handles it.
            FileUtils.copy(Glide.with(context)
                                              .downloadOnly()
                                              .load(logoPath)
                                              .submit()
                                              .get(),
                                        file);
        } catch (InterruptedException e) {
            Log.e(TAG, "java.lang.InterruptedException", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "java.util.concurrent.ExecutionException", e);
        }
    }

    /**
     * Each stored map is copied before decrypting, so decrypt does not touch the maps that
     * getAccountMaps returned.
     */
    private static List<Account> toAccounts(PrefsStore p,
                                            List<Map<String, String>> mapList) {
        List<Account> accountList = new ArrayList<>();

        for (int i = 0; i < mapList.size(); i++) {
            Map<String, String> map = mapList.get(i);
            // An Account constructor failure, such as a non-numeric id, propagates to the caller,
            // and no partial list is returned.
            Map<String, String> decryptedPrefs = p.decrypt(new HashMap<>(map));
            accountList.add(new Account(decryptedPrefs));
        }
        return accountList;
    }

    /**
     * Reads the token, expiration and user id from the top level of the store, not from the
     * account list.
     */
    public static AccessSettings getAccessSettings(Context context) {
        PrefsStore p = getPrefs(context);

        String accessToken = p.getString(PREFERENCE_KEY_ACCESS_TOKEN, null);
        String expirationDate =
            p.getString(PREFERENCE_KEY_EXPIRATION_DATE, null);

        Date date = null;
        // An unparsable date is ignored and leaves date null, which makes isInvalid return true.
        if (!TextUtils.isEmpty(expirationDate)) {
            try {
                synchronized (dateFormat) {
                    date = dateFormat.parse(expirationDate);
                }
            } catch (ParseException ignored) {
            }
        }

        // A missing user id reads as 0, which also makes isInvalid return true.
        int userId = p.getInt(PREFERENCE_KEY_USER_ID, 0);

        return new AccessSettings(accessToken, date, userId);
    }

    /**
     * Returns the accounts in stored list order, so list positions match the indexes used by
     * setSelectedIndex and removeAccount.
     */
    public static synchronized List<Account> getAccounts(Context context) {
        PrefsStore p = getPrefs(context);
        List<Map<String, String>> mapList = p.getAccountMaps();
        return toAccounts(p, mapList);
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    /**
     * Returns null when no non-empty string is stored; otherwise parses it with
     * Utilities.parseColor.
     */
    @Nullable public static Integer getColor(Context context, String key) {
        String color = getString(context, key);
        return !TextUtils.isEmpty(color) ? Utilities.parseColor(color) : null;
    }

    /**
     * Builds the account from all top-level entries, decrypted from a copy, not from the indexed
     * list. Missing keys fall back to Account's defaults.
     */
    @NonNull public static Account getCurrentAccount(@NonNull Context context) {
        PrefsStore p = getPrefs(context);
        //noinspection unchecked
        Map<String, String> decryptedPrefs = p.decrypt(new HashMap<>(p.getAll()));

        return new Account(decryptedPrefs);
    }

    /**
     * Returns 0, not -1, when no index has been stored.
     */
    public static synchronized int getSelectedIndex(Context context) {
        PrefsStore p = getPrefs(context);
        return p.getInt(PREFERENCE_KEY_ACCOUNT_INDEX, 0);
    }

    /**
     * Returns PENDING when nothing is stored or the stored text is not an enum name.
     */
    public static TrackingConsent getStatus(Context context) {
        String status = getString(context, PREFERENCE_KEY_AUTOMERE_STATUS);
        try {
            // valueOf throws NullPointerException for a null name and IllegalArgumentException for
            // an unknown one. The catch below covers both.
            return TrackingConsent.valueOf(status);
        } catch (Exception ignored) {
            return TrackingConsent.PENDING;
        }
    }

    /**
     * Get FCM Registration Id
     *
     * @return Id that identifies this app to FCM, or null if none is stored for the current app version
     */
    public static synchronized String getFcmRegistrationToken(Context context) {
        // Any failure, such as from getPackageInfo, is logged and results in null.
        try {
            PrefsStore p = getPrefs(context);
            String token = p.getString(PREFERENCE_KEY_SPHERE_REGISTRATION_ID, null);
            int version = p.getInt(PREFERENCE_KEY_FCM_REGISTRATION_APP_VERSION, 0);

            // Checked before the version, so a missing token returns null without querying the
            // package manager.
            if (token == null || token.isEmpty()) {
                return null;
            }

            PackageInfo packageInfo = getPackageInfo(context);
            // For example, a token saved under versionCode 40 is treated as absent once 41 is
            // installed, until setFcmRegistrationToken stores it again.
            if (packageInfo.versionCode != version) {
                return null;
            }

            return token;
        } catch (Exception e) {
            Log.e(TAG, "Exception in getFcmRegistrationToken", e);
        }

        return null;
    }

    /**
     * Names the file by sphere id in hex, with at least 8 digits, so sphereId 4096 gives
     * "sphere-logo-00001000".
     */
    @NonNull public static File getLogoFileById(@NonNull Context context, long sphereId) {
        File d = getLogoDirectory(context);
        // A long with more than 8 hex digits is printed in full; the width is only a minimum.
        String basename = String.format(Locale.US, "sphere-logo-%1$08x", sphereId);
        return new File(d, basename);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    /**
     * Returns null when the key is absent.
     */
    @Nullable public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    /**
     * Every failure, including a missing package manager, is rethrown as an unchecked
     * RuntimeException. Callers that catch Exception log it; the others pass it on.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            //noinspection ConstantConditions
            if (packageManager == null) {
                throw new RuntimeException("context.getPackageManager() returned null");
            }
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Wraps the checked NameNotFoundException as well as the RuntimeException thrown
            // above.
            throw new RuntimeException(e);
        }
    }

    /**
     * Both values come from the top level of the store and may be null; isIncomplete reports that
     * case.
     */
    public static RefreshSettings getRefreshSettings(Context context) {
        PrefsStore p = getPrefs(context);
        String refreshToken = p.getString(PREFERENCE_KEY_REFRESH_TOKEN, null);
        String deviceId = p.getString(PREFERENCE_KEY_DEVICE_ID, null);
        return new RefreshSettings(refreshToken, deviceId);
    }

    /**
     * A new store object is created on every call, and none is cached in this class.
     */
    private static PrefsStore getPrefs(Context context) {
        return new PrefsStore(context);
    }

    /**
     * Every edit opened here already carries the current versionCode, so initPreferences sees the
     * version of the last writer.
     */
    private static PrefsStore.PrefsEditor getEditor(@NonNull Context context) {
        PrefsStore p = getPrefs(context);
        PrefsStore.PrefsEditor editor = p.edit();

        PackageInfo packageInfo = getPackageInfo(context);
        editor.putInt(PREFERENCE_KEY_APP_VERSION, packageInfo.versionCode);
        return editor;
    }

    /**
     * Returns 0 when no sphere id is stored at the top level.
     */
    public static long getSphereId(@NonNull Context context) {
        return getLong(context, PREFERENCE_KEY_SPHERE_ID);
    }

    /**
     * Reads the top-level note, which may be null. setNote writes into the selected account
     * instead.
     */
    public static String getNote(@NonNull Context context) {
        return getString(context, PREFERENCE_KEY_USER_NOTE);
    }
}
