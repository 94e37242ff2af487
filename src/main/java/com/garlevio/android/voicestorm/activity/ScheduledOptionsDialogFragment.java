/*
 * Lets the user pick a time, and through a child date dialog a day, for a scheduled date stored as
 * epoch milliseconds under scheduledDateKey in the arguments bundle. The static helpers read and
 * write that key and fall back to the current time when the bundle or date is missing. Tapping the
 * date button writes the picker's time into the arguments and opens ScheduledDateDialogFragment
 * with that same bundle. The child's positive result comes back through onDialogButtonPressed,
 * which stores the date and relabels the button. OK is refused while the combined date and time
 * lie in the past; otherwise the time is merged into the arguments and the dialog closes.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.enterprise.iamvz.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.DateFormatter;

public class ScheduledOptionsDialogFragment extends GenericDialogFragment implements
        View.OnClickListener, GenericDialogFragment.DialogCallback {
    public static final String fragmentTag = ScheduledOptionsDialogFragment.class
            .getName() + ".FRAGMENT_TAG";

    public static final String scheduledDateKey = fragmentTag
            + ".SCHEDULED_DATE";
    public static final String scheduledMessageKey = fragmentTag
            + ".SCHEDULED_MSG";
    private Date scheduledDate;

    private Button dateButton;
    private TimePicker timePicker;

    /**
     * Keeps the stored day and replaces hour and minute from the picker, whose hour is 0 to 23
     * even in 12-hour view; the bundle passed in is updated in place and returned.
     */
    private Bundle buildUpdatedArgs(Bundle bundle) {
        timePicker.clearFocus();
        Calendar hoursAndMinutes = DateFormatter.getCalendar();
        hoursAndMinutes.setTime(getScheduledDate(bundle));
        hoursAndMinutes.set(Calendar.HOUR_OF_DAY,
                timePicker.getCurrentHour());
        hoursAndMinutes.set(Calendar.MINUTE,
                timePicker.getCurrentMinute());
        return putScheduledDate(hoursAndMinutes.getTime(), bundle);
    }

    /**
     * Uses the daylight-time short name in US English, then the zone ID in parentheses, with a
     * trailing space.
     */
    private String formatTimeZone(TimeZone zone) {
        return zone.getDisplayName(true, TimeZone.SHORT, Locale.US) + " ("
                + zone.getID() + ") ";
    }

    /**
     * A null bundle or missing key yields the current time instead of null.
     */
    public static Date getDateFromBundle(Bundle bundle, String key) {
        if (bundle != null && bundle.containsKey(key))
            return new Date(bundle.getLong(key));

        return new Date();
    }

    public static Date getScheduledDate(Bundle bundle) {
        return getDateFromBundle(bundle, scheduledDateKey);
    }

    /**
     * Combines the values the same way as buildUpdatedArgs but returns milliseconds without
     * touching the bundle, so a rejected OK changes nothing.
     */
    private long getScheduledTimeMillis(Bundle bundle) {
        Calendar hoursAndMinutes = DateFormatter.getCalendar();
        hoursAndMinutes.setTime(getScheduledDate(bundle));
        hoursAndMinutes.set(Calendar.HOUR_OF_DAY,
                timePicker.getCurrentHour());
        hoursAndMinutes.set(Calendar.MINUTE,
                timePicker.getCurrentMinute());
        return hoursAndMinutes.getTimeInMillis();
    }

    public static Dialog applyCancelOnTouchOutside(Dialog dialog,
                                                   boolean state) {
        dialog.setCanceledOnTouchOutside(state);
        return dialog;
    }

    /**
     * A null bundle is replaced by a new one and a null date by the current time, so callers must
     * use the returned bundle.
     */
    public static Bundle putDateInBundle(Date date, Bundle bundle, String key) {
        if (bundle == null)
            bundle = new Bundle();
        if (date == null)
            date = new Date();
        bundle.putLong(key, date.getTime());
        return bundle;
    }

    public static Bundle putScheduledDate(Date date, Bundle bundle) {
        return putDateInBundle(date, bundle, scheduledDateKey);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        scheduledDate = getScheduledDate(getArguments());
        View content = LayoutInflater.from(getActivity())
                .inflate(R.layout.scheduled_options, null);
        dateButton = content.findViewById(R.id.scheduled_options_date);
        dateButton.setText(DateFormatter.Formats.formatDayOfWeek(scheduledDate) + ", "
                + DateFormatter.Formats.formatDate(scheduledDate));
        dateButton.setOnClickListener(this);
        Calendar calendar = DateFormatter.getCalendar();
        calendar.setTime(scheduledDate);
        timePicker = content.findViewById(R.id.scheduled_options_time_picker);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        TextView msgText = content.findViewById(R.id.scheduled_options_message);
        // The message row is shown only for a non-empty string and is removed from the layout
        // otherwise.
        if (getArguments().getString(scheduledMessageKey) != null && !getArguments().getString(scheduledMessageKey).isEmpty()) {
            msgText.setText(getArguments().getString(scheduledMessageKey));
            msgText.setVisibility(View.VISIBLE);
        } else {
            msgText.setVisibility(View.GONE);
        }
        TextView timeZoneText = content.findViewById(R.id.scheduled_options_timezone);
        TimeZone timeZone = calendar.getTimeZone();
        timeZoneText.setText(formatTimeZone(timeZone));

        // Back and taps outside do not close the dialog, so only the buttons end it; a non-empty
        // positiveText replaces the default save label.
        return applyCancelOnTouchOutside(new AlertDialogBuilder(getContext())
                .setView(content)
                .setPositiveButton(
                        TextUtils.isEmpty(positiveText) ? getString(R.string.scheduled_options_save)
                                : positiveText,
                        this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(false).create(), false);
    }

    /**
     * Handles dialog button clicks
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            long millis = getScheduledTimeMillis(getArguments());
            // Returning here skips super.onClick and dismiss, so the dialog stays open with the
            // error shown and the arguments unchanged.
            if (millis < System.currentTimeMillis()) {
                GenericDialogFragment.showAlert(getActivity(), getString(R.string.scheduled_date_past_date_error), false);
                return;
            }
            getArguments().putAll(buildUpdatedArgs(getArguments()));
        }
        super.onClick(dialogInterface, id);
        dismiss();
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        int dialogButton = args.getInt(GenericDialogFragment.RESULT_CODE);
        if (dialogButton == DialogInterface.BUTTON_POSITIVE) {
            Date date = getScheduledDate(args);
            putScheduledDate(date, getArguments());
            dateButton.setText(DateFormatter.Formats.formatDayOfWeek(date) + ", "
                    + DateFormatter.Formats.formatDate(date));
        }
    }

    /**
     * Handles date button clicks
     */
    @Override
    public void onClick(View view) {
        ScheduledDateDialogFragment scheduledDateDialog = new ScheduledDateDialogFragment();
        // buildUpdatedArgs returns this fragment's own arguments bundle, so the child shares it
        // and starts from the current picker time.
        scheduledDateDialog.setArguments(buildUpdatedArgs(getArguments()));
        scheduledDateDialog.setCallbacks(this, this);
        scheduledDateDialog.show(getFragmentManager(),
                ScheduledDateDialogFragment.fragmentTag);
    }
}
