/*
 * Narrows the base recipient list to read-confirmed recipients and replaces the summary with their
 * share of the audience plus their count. newInstance copies the given bundle, adds the audience
 * count to it, and also stores the count in the inherited field.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;

import app.util.Utilities;

import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.enterprise.iamvz.R;

/**
 * The stats tab listing the recipients who acknowledged the broadcast, with their share of the
 * audience.
 */
public class AcknowledgedTabFragment extends RecipientsTabFragment {
    private static final String ARG_ACKNOWLEDGED_AUDIENCE_COUNT = "acknowledged_audience_count";

    public static AcknowledgedTabFragment newInstance(Bundle bundle, long audienceCount) {
        AcknowledgedTabFragment fragment = new AcknowledgedTabFragment();
        // Copying leaves the caller's bundle without the added count.
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        args.putLong(ARG_ACKNOWLEDGED_AUDIENCE_COUNT, audienceCount);
        fragment.setArguments(args);
        // The count is also stored in the arguments because after recreation the field is back to
        // 0 and only the arguments are restored.
        fragment.audienceCount = audienceCount;
        return fragment;
    }

    @Override
    protected Boolean hasReadConfirmed() {
        return Boolean.TRUE;
    }

    @Override
    protected CharSequence summary(DsApiBroadcastRecipientList list) {
        Bundle args = getArguments();
        // Prefers the count from the arguments, falling back to the field; for 30 acknowledged of
        // 120, formatPercent gets 30 and 120 and the plural is chosen for 30.
        long count = args != null ? args.getLong(ARG_ACKNOWLEDGED_AUDIENCE_COUNT, audienceCount) : audienceCount;
        return getString(R.string.broadcast_stats_acknowledged_count, Utilities.formatPercent(list.total, count),
                getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
                        (int) list.total, Utilities.formatCount(list.total)));
    }
}
