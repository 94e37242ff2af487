package app.util;

import com.garlevio.dsapi.v1.DsApiError;

/**
 * Reads the API's error codes.
 */
public final class ErrorMessages {
    /** The code the API sends when the member must accept the compliance terms first. */
    static final String MUC_REQUIRED = "compliance_required";

    public static boolean isMucError(DsApiError error) {
        return error != null && MUC_REQUIRED.equals(error.code);
    }

    /** The reason the API gives in an error's data (for example "search_term_not_found"), or null. */
    public static String getErrorReason(java.util.Map<String, ?> data) {
        Object reason = data != null ? data.get("reason") : null;
        return reason instanceof String ? (String) reason : null;
    }

    /** The code in an error's data (for example "user_suspended"): its "code", else its "reason". */
    public static String extractCode(java.util.Map<String, ?> data) {
        Object code = data != null ? data.get("code") : null;
        return code instanceof String ? (String) code : getErrorReason(data);
    }

    /** What the API said about an error (its message, else its code), or the fallback. */
    public static String orDefault(DsApiError error, String fallback) {
        Object message = error != null && error.data != null ? error.data.get("message") : null;
        if (message instanceof String && !((String) message).isEmpty()) return (String) message;
        return error != null && error.code != null ? error.code : fallback;
    }

    /**
     * The text to show for an API error: the message the API sent with it, else the given default
     * text, else the generic error text.
     */
    public static String getErrorMessage(android.content.Context context, Integer defaultResId, DsApiError error) {
        Object message = error != null && error.data != null ? error.data.get("message") : null;
        if (message instanceof String && !((String) message).isEmpty()) {
            return (String) message;
        }
        return context.getString(defaultResId != null ? defaultResId : com.garlevio.enterprise.iamvz.R.string.error_default);
    }
}
