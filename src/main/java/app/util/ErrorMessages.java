package app.util;

import com.garlevio.dsapi.v1.DsApiError;

/**
 * Reads the API's error codes.
 */
public final class ErrorMessages {
    /** The code the API sends when the member must accept the compliance terms first. */
    static final String MUC_REQUIRED = "compliance_required";

    /** The member shared this post the most times the community allows through this way of sharing. */
    public static boolean isShareLimitReached(DsApiError error) {
        return error != null && "share_limit_reached".equals(error.code);
    }

    /** Whether the request got no answer from the API (no error body: the network failed). */
    public static boolean isNetworkError(DsApiError error) {
        return error == null;
    }

    /** Whether the response carries an error. */
    public static boolean isError(DsApiError error) {
        return error != null;
    }

    /** An error the API answered with (a code): asking again gives the same answer. */
    public static boolean isTerminalError(DsApiError error) {
        return error != null && error.code != null;
    }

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
    /** A text value of an error's data ("duplicateId" ...), or null. */
    public static String getDataString(java.util.Map<String, ?> data, String key) {
        Object value = data != null ? data.get(key) : null;
        return value != null ? String.valueOf(value) : null;
    }

    /** Same as getErrorMessage: the error's message, else the default text (null: the generic one). */
    public static String getMessage(android.content.Context context, Integer defaultResId, DsApiError error) {
        return getErrorMessage(context, defaultResId, error);
    }

    /** The text for the first of the errors that is set (see getErrorMessage). */
    public static String build(android.content.Context context, Integer defaultResId, DsApiError... errors) {
        DsApiError first = null;
        for (int i = 0; errors != null && i < errors.length && first == null; i++) first = errors[i];
        return getErrorMessage(context, defaultResId, first);
    }

    public static String getErrorMessage(android.content.Context context, Integer defaultResId, DsApiError error) {
        Object message = error != null && error.data != null ? error.data.get("message") : null;
        if (message instanceof String && !((String) message).isEmpty()) {
            return (String) message;
        }
        return context.getString(defaultResId != null ? defaultResId : com.garlevio.enterprise.iamvz.R.string.error_default);
    }
}
