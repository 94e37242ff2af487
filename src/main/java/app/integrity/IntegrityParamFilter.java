package app.integrity;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppGateKeepersManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.facebook.appevents.ml.ModelManager;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import org.json.JSONObject;

/**
 * Detect whether a text may potentially cause integrity concerns
 */
public final class IntegrityParamFilter {
    /**
     * filterParams does nothing until initialize has set this.
     */
    private static boolean initialized = false;
    private static boolean sampleEnabled = false;

    /**
     * function to initialiaze filter for keys/values
     */
    public static void initialize() {
        if (CrashShieldHandler.isObjectCrashing(IntegrityParamFilter.class)) {
            return;
        }

        try {
            initialized = true;
            // When false, flagged values are reported as empty strings instead of their text.
            sampleEnabled = FetchedAppGateKeepersManager.getGateKeeperForKey("FBSDKFeatureIntegritySample", FacebookSdk.getApplicationId(), false);
        } catch (Throwable t) {
            CrashShieldHandler.handleThrowable(t, IntegrityParamFilter.class);
        }
    }

    /**
     * this function classifies if the input may potentically fall into categories: [none| ...]
     *
     * @param texts the text to be detected
     * @return class of the input text
     */
    private static String classifyParam(String texts) {

        if (CrashShieldHandler.isObjectCrashing(IntegrityParamFilter.class)) {
            return null;
        }

        try {
            float[] input = new float[30];
            Arrays.fill(input, 0);
            ModelManager.Task task = ModelManager.Task.MTML_INTEGRITY_DETECT;
            float[][] inputs = new float[][]{input};
            String[] texts_singleton = new String[]{texts};
            String[] res = ModelManager.predict(task, inputs, texts_singleton);
            // A null prediction counts as none. The null returned on failure is not none, so
            // isFlagged treats it as flagged.
            return res == null ? "none" : res[0];
        } catch (Throwable t) {
            CrashShieldHandler.handleThrowable(t, IntegrityParamFilter.class);
            return null;
        }
    }

    /**
     * this function filter out key/value pair with potentical integrity concerns
     *
     * @param params a dictionary contains parameters
     */
    public static void filterParams(Map<String, String> params) {
        if (CrashShieldHandler.isObjectCrashing(IntegrityParamFilter.class)) {
            return;
        }

        try {
            // An empty map is left untouched.
            if (initialized && params.size() != 0) {
                try {
                    // Iterates a copy of the keys, since removing from params while iterating its
                    // key set can throw ConcurrentModificationException.
                    List<String> keys = new ArrayList(params.keySet());
                    JSONObject jsonParams = new JSONObject();
                    for (String key : keys) {
                        String value = params.get(key);

                        // If either the key or the value is flagged, the pair is moved out. With
                        // sampling off, {"a":"x"} becomes _onDeviceParams={"a":""}.
                        if (isFlagged(key) || isFlagged(value)) {
                            params.remove(key);
                            jsonParams.put(key, sampleEnabled ? value : "");
                        }
                    }
                    // _onDeviceParams is added only when at least one pair was removed.
                    if (jsonParams.length() != 0) {
                        params.put("_onDeviceParams", jsonParams.toString());
                    }
                } catch (Exception ef) {

                }
            }
        } catch (Throwable t) {
            CrashShieldHandler.handleThrowable(t, IntegrityParamFilter.class);
        }
    }

    /**
     * this function returns whether the text has potential integriy issues
     *
     * @param text input text
     * @return Boolean whethere the text has potential integriy issues
     */
    private static boolean isFlagged(String text) {
        if (CrashShieldHandler.isObjectCrashing(IntegrityParamFilter.class)) {
            return false;
        }
        try {
            return !("none".equals(classifyParam(text)));
        } catch (Throwable t) {
            CrashShieldHandler.handleThrowable(t, IntegrityParamFilter.class);
        }
        return false;
    }

}
