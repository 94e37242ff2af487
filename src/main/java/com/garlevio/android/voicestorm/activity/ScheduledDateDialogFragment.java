/*
 * Shows a calendar-only date picker for a scheduled date carried in the arguments bundle. On OK it
 * writes the chosen day back into that bundle and keeps the stored hour and minute. The starting
 * date comes from saved state when present, else from the arguments, else the current time. The
 * picker forbids past days, and on releases below Lollipop the embedded calendar view is moved
 * forward and back after the minimum date is set.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.enterprise.iamvz.R;

import java.util.Calendar;
import java.util.Date;

import app.util.DateFormatter;

public class ScheduledDateDialogFragment extends GenericDialogFragment {
    public static final String fragmentTag = ScheduledDateDialogFragment.class.getName() + ".FRAGMENT_TAG";
    private DatePicker datePicker;
    private Date selectedDate;

    /**
     * Starts from the bundle's stored date and replaces only year, month and day, so a stored time
     * of 14:30 stays 14:30 on the newly picked day. The returned bundle is the one passed in, with
     * the date key overwritten.
     */
    private Bundle buildResultArgs(Bundle bundle) {
        Calendar hoursAndMinutes = DateFormatter.getCalendar();
        hoursAndMinutes.setTime(ScheduledOptionsDialogFragment.getScheduledDate(bundle));
        hoursAndMinutes.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());

        Date result = hoursAndMinutes.getTime();

        return ScheduledOptionsDialogFragment.putScheduledDate(result, bundle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void configureCalendarView(DatePicker datePicker) {
        CalendarView calendarView = null;
        long savedDateMillis = 0L;
        int firstDayOfWeek = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            calendarView = datePicker.getCalendarView();
            if (calendarView != null) {
                // remember the current calendar state
                savedDateMillis = calendarView.getDate();
                firstDayOfWeek = calendarView.getFirstDayOfWeek();
            }
        }
        datePicker.setSpinnersShown(false);
        datePicker.setCalendarViewShown(true);
        // Subtracting 1000 ms keeps the current moment itself just inside the allowed range.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && calendarView != null) {
            // move the date to a future date and the first day of week
            // one day on, then restore both
            long futureSelection = 40 * 24 * 60 * 60 * 1000L; // 40 days
            calendarView.setDate(savedDateMillis + futureSelection, false,
                    true);
            calendarView.setFirstDayOfWeek((firstDayOfWeek + 1) % 7);
            calendarView.setDate(savedDateMillis, false, true);
            calendarView.setFirstDayOfWeek(firstDayOfWeek);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(ScheduledOptionsDialogFragment.scheduledDateKey)) {
            selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(savedInstanceState);
        } else {
            selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
        }
        Calendar calendar = DateFormatter.getCalendar();
        calendar.setTime(selectedDate);

        datePicker = new DatePicker(getActivity());
        // A view needs an id for Android to save and restore its state, such as the picked date,
        // across recreation.
        datePicker.setId(1);
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                null);

        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            configureCalendarView(datePicker);
        }

        return new AlertDialogBuilder(getContext()).setView(datePicker)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this).setCancelable(true).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The date is merged before super.onClick so the base class sees the updated
            // arguments; cancel leaves them untouched.
            getArguments().putAll(buildResultArgs(getArguments()));
        }
        super.onClick(dialog, which);
        dismiss();
    }
}
