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
    public static AcknowledgedTabFragment newInstance(Bundle bundle, long audienceCount) {
        AcknowledgedTabFragment fragment = new AcknowledgedTabFragment();
        fragment.setArguments(bundle);
        fragment.audienceCount = audienceCount;
        return fragment;
    }

    @Override
    protected Boolean hasReadConfirmed() {
        return Boolean.TRUE;
    }

    @Override
    protected CharSequence summary(DsApiBroadcastRecipientList list) {
        return getString(R.string.broadcast_stats_acknowledged_count, Utilities.formatPercent(list.total, audienceCount),
                getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
                        (int) list.total, Utilities.formatCount(list.total)));
    }
}
