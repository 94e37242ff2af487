/*
 * Builds the bold-prefixed recipient and division summaries shown while composing a broadcast, and
 * opens the compose screen once a recipient set is chosen. PostBroadcastParams is the mutable
 * draft that carries a broadcast's content, schedule, flags and recipients between screens.
 * showComposeFragment and the append helpers read it through its has* and count queries.
 * Recipients are kept in four id lists (users, groups, tags, divisions), plus an optional
 * hierarchy type and manager id. A params object goes to BroadcastComposeFragment.newInstance. Any
 * queries that consider recipients look only at these lists and the hierarchy type.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.SpanBuilder;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.gms.common.annotation.KeepName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.net.SessionManager;

import app.util.Utilities;

public class BroadcastComposeHelper {
    private static final String logTag = BroadcastComposeHelper.class.getName() + "TAG";
    static final String sendBroadcastArgsKey = logTag + ".sendBroadcastArgs";

    public static final String waitUntilReadyKey = logTag + ".waitUntilReady";

    /**
     * Clears the builder, writes the bold prefix, then picks one line by checking kinds in order:
     * mixed, users, groups or tags, divisions. Divisions are not part of hasMixedRecipients, so 3
     * users plus 2 divisions gives the plural user-count string with 3. Groups or tags alone,
     * mixed kinds, or no recipients return null, though the builder still holds the prefix.
     */
    static SpanBuilder appendRecipientSummary(@NonNull Context context, @NonNull SpanBuilder spanBuilder, @NonNull BroadcastComposeHelper.PostBroadcastParams broadcastParams) {
        spanBuilder.clear();
        spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD)).appendString(context.getString(R.string.broadcast_compose_recipient_count_prefix)).closeSpan().appendString(" ");
        // A summary is only given for a single kind of recipient
        if (broadcastParams.hasMixedRecipients())
            return null;
        else if (broadcastParams.hasUsers())
            spanBuilder.appendString(context.getResources().getQuantityString(R.plurals.broadcast_compose_recipients_count, broadcastParams.userIds.size(), broadcastParams.userIds.size())).build();
        else if (broadcastParams.hasGroups() || broadcastParams.hasTags())
            return null;
        else if (broadcastParams.hasDivisions())
            spanBuilder.appendString(context.getResources().getQuantityString(R.plurals.broadcast_compose_divisions_count, broadcastParams.divisionIds.size(), broadcastParams.divisionIds.size())).build();
        else
            return null;
        return spanBuilder;
    }

    /**
     * Clears the builder and writes the bold prefix, then appends every division name followed by
     * ", ". A null list leaves only the prefix.
     */
    static SpanBuilder appendDivisionNames(@NonNull Context context, @NonNull SpanBuilder spanBuilder, @Nullable List<DsApiDivision> divisions) {
        spanBuilder.clear();
        spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD)).appendString(context.getString(R.string.broadcast_selected_divisions_prefix)).appendString(" ").closeSpan();
        if (divisions != null) {
            for (DsApiDivision division : divisions)
                spanBuilder.appendString(division.name).appendString(", ");
        }
        return spanBuilder;
    }

    /**
     * Same shape as appendDivisionNames but for type-ahead results. A null or empty list leaves
     * only the bold prefix.
     */
    static SpanBuilder appendRecipientNames(@NonNull Context context, @NonNull SpanBuilder spanBuilder, @Nullable List<DsApiTypeAheadResult> names) {
        spanBuilder.clear();
        spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD)).appendString(context.getString(R.string.broadcast_selected_recipients_prefix)).appendString(" ").closeSpan();
        if (names != null && !names.isEmpty()) {
            for (DsApiTypeAheadResult result : names)
                spanBuilder.appendString(result.name).appendString(", ");
        }
        return spanBuilder;
    }

    /**
     * The screen opens when any of these holds: noCheckRecipients is set, there is at least one
     * user, group or tag, there is a division, or there is a hierarchy type. Otherwise an error
     * message dialog is shown. The fragment replaces the container with slide animations and is
     * added to the back stack under its tag, so Back returns to the current screen.
     */
    static void showComposeFragment(HelperActivity activity, boolean noCheckRecipients, BroadcastComposeHelper.PostBroadcastParams p) {
        if (noCheckRecipients || p.recipientCount() > 0 || p.hasDivisions() || p.hasHierarchyType())
            activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit).replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastComposeFragment.newInstance(p), BroadcastComposeFragment.TAG).addToBackStack(BroadcastComposeFragment.TAG).commit();
        else
            GenericDialogFragment.showMessage(activity, activity.getString(R.string.broadcast_compose_no_recipients_error), false);
    }

    /**
     * Draft of a broadcast. It is annotated for Parceler so its package-private fields can be
     * serialized into fragment arguments.
     */
    @KeepName
    @org.parceler.Parcel
    public static class PostBroadcastParams {
        Long ownerId;
        boolean allowReplies;
        String title;
        String body;

        Uri imageUri;
        String linkUrl;

        String priority;
        Date scheduledDate;
        boolean notify;

        /**
         * Five boolean slots set by the constructor. postBroadcastRequest reads indexes 1 to 4 and
         * treats index 4 as null-tolerant.
         */
        Boolean[] flags;

        List<Long> divisionIds, userIds, groupIds, tagIds;

        /**
         * Name of an OrganizationalSearchTypeEnum constant. It must match exactly, because
         * postBroadcastRequest converts it with valueOf.
         */
        String hierarchyType;
        /**
         * Zero or less means the sending user is used as manager when the broadcast is created.
         */
        long managerId;

        /**
         * Owner defaults to the signed-in user and priority to Normal stored as a string. All four
         * lists start empty, so recipientCount and add/clear can run without null checks. The
         * flags start as TRUE then four FALSE.
         */
        PostBroadcastParams() {
            ownerId = SessionManager.getInstance().getUserId();
            priority = DsApiEnums.UserNotificationPriorityEnum.Normal.toString();
            divisionIds = new ArrayList<>();
            userIds = new ArrayList<>();
            groupIds = new ArrayList<>();
            tagIds = new ArrayList<>();
            flags = new Boolean[]{Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE};
        }

        static PostBroadcastParams copy(@NonNull PostBroadcastParams params) {
            return Utilities.deepCopy(params);
        }

        /**
         * Parses the string id with Long.parseLong, so a non-numeric id throws
         * NumberFormatException. Result types other than User, Group and Tag fall through the
         * switch and are ignored. The same id added twice appears twice.
         */
        void addRecipient(@NonNull DsApiTypeAheadResult result) {
            switch (result.getType()) {
                case User:
                    userIds.add(Long.parseLong(result.id));
                    break;
                case Group:
                    groupIds.add(Long.parseLong(result.id));
                    break;
                case Tag:
                    tagIds.add(Long.parseLong(result.id));
                    break;
            }
        }

        /**
         * Divisions and hierarchyType are left as they are, so hasDivisions and hasHierarchyType
         * can still be true afterwards.
         */
        void clearRecipients() {
            userIds.clear();
            tagIds.clear();
            groupIds.clear();
        }

        /**
         * Turns the stored string back into the enum. A null or unknown name makes valueOf throw,
         * and that is swallowed so the method returns null instead.
         */
        DsApiEnums.UserNotificationPriorityEnum getPriority() {
            try {
                return DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
            }
            catch (Exception ignored) {}
            return null;
        }

        boolean hasDivisions() {
            return !Utilities.isNullOrEmpty(divisionIds);
        }

        boolean hasGroups() {
            return !Utilities.isNullOrEmpty(groupIds);
        }

        /**
         * True when at least two of users, groups and tags are non-empty. For example, 2 users and
         * 1 tag is true, while users plus divisions is false.
         */
        boolean hasMixedRecipients() {
            return !Utilities.isNullOrEmpty(userIds) && !Utilities.isNullOrEmpty(groupIds) || !Utilities.isNullOrEmpty(groupIds) && !Utilities.isNullOrEmpty(tagIds) || !Utilities.isNullOrEmpty(tagIds) && !Utilities.isNullOrEmpty(userIds);
        }

        boolean hasHierarchyType() {
            return !TextUtils.isEmpty(hierarchyType);
        }

        boolean hasTags() {
            return !Utilities.isNullOrEmpty(tagIds);
        }

        boolean hasUsers() {
            return !Utilities.isNullOrEmpty(userIds);
        }

        /**
         * Counts users, groups and tags only. Divisions and the hierarchy type are checked
         * separately by callers.
         */
        int recipientCount() {
            return userIds.size() + groupIds.size() + tagIds.size();
        }
    }
}
