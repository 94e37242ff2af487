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
}
