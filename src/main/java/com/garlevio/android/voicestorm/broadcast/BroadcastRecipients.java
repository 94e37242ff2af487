package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;

import java.util.List;

/**
 * Reads the recipients a broadcast report lists.
 */
public final class BroadcastRecipients {
    private BroadcastRecipients() {
    }

    /** The user ids of the recipients the report lists (those without a user are left out). */
    public static int[] getRecipientIds(DsApiBroadcastDetails details) {
        List<DsApiBroadcastRecipient> list = details.recipients == null ? null : details.recipients.recipients;
        if (list == null) {
            return new int[0];
        }
        return list.stream().filter(r -> r.user != null).mapToInt(r -> (int) r.user.userId).toArray();
    }
}
