/*
 * Writes one event and its alarm into the system calendar through the CalendarContract provider.
 * addCalendarEvent first gets a calendar id from calendarId. That takes the first row of the
 * Calendars table or, when there is none, creates a local calendar as a sync adapter. The event's
 * end is corrected before the insert, and the reminder row is tied to the new event by the id
 * parsed from the returned URI. openCalendarActivity separately opens the calendar app at the
 * current moment. Failures end in false or a printed stack trace, never a thrown exception.
 */
package com.ralrotix.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ralrotix.base.bean.CalendarEventBean;

import java.util.TimeZone;

/** Puts reminders into the system calendar (needs READ/WRITE_CALENDAR) and opens the calendar. */
public final class CalendarReminderUtils {

    private static final String ACCOUNT_NAME = "LotteryCat";
    /**
     * Ten minutes, or 600000 ms, used as the event length when the given end is not after the
     * start.
     */
    private static final long DEFAULT_LENGTH_MS = 10 * 60 * 1000L;

    private CalendarReminderUtils() {
    }

    /** Adds the event with its alarm; false when there is no calendar or the insert fails. */
    public static boolean addCalendarEvent(Context context, CalendarEventBean.CalendarEventInnertBean event) {
        if (context == null || event == null) {
            return false;
        }
        // Provider calls throw SecurityException without calendar permission; the catch turns that
        // into false.
        try {
            long calendarId = calendarId(context);
            if (calendarId < 0) {
                return false;
            }
            long start = event.getStartTime();
            // For example, start 1700000000000 with end 0 gives end 1700000600000; an end equal to
            // the start is replaced too.
            long end = event.getEndTime() > start ? event.getEndTime() : start + DEFAULT_LENGTH_MS;
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            // Marks the event as carrying reminders; the reminder row itself is inserted after the
            // event exists.
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires a time zone when an event with a start and an end is inserted.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            ContentResolver resolver = context.getContentResolver();
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // A null URI means the event was not stored, so no reminder is added.
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // parseId reads the trailing number of the event URI, so an event URI ending in /42
            // gives event id 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, event.getRemindMinutes());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // When this insert returns null, the event stays in the calendar without a reminder
            // row, and the method returns false.
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The first calendar on the device, or a local one made for the app; -1 when none can be had. */
    private static long calendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only the _ID column is asked for, and the first row is taken whatever its account or
        // access level.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // The finally block closes the cursor on the early return as well.
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        // ACCOUNT_TYPE_LOCAL makes a calendar that lives only on the device and is tied to no
        // synced account.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts a new calendar only from a caller marked as a sync adapter that
        // names the account and its type in the query.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // -1 tells addCalendarEvent that no calendar could be found or made.
        return created == null ? -1 : ContentUris.parseId(created);
    }

    /** Opens the system calendar at today. */
    public static void openCalendarActivity(Context context) {
        // Builds the calendar's time URI with the current epoch milliseconds, which opens the
        // calendar at that moment.
        Uri uri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
                .appendPath(String.valueOf(System.currentTimeMillis())).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
