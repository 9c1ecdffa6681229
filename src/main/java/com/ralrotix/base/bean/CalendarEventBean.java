/*
 * Holds a page's calendar request: the callback name and a list of events with title, description,
 * start and end in epoch milliseconds, and minutes of warning. There are getters only, so the
 * fields are filled by a JSON reader.
 */
package com.ralrotix.base.bean;

import java.util.List;

/**
 * Calendar reminders a page asks for (JS addCalendarEvent), e.g. {"callback":"onAdded","events":
 * [{"title":"Sign in","description":"...","startTime":1700000000000,"endTime":1700000600000,
 * "remindMinutes":5}]}; times in milliseconds.
 */
public class CalendarEventBean {

    private String callback;
    private List<CalendarEventInnertBean> events;

    public String getCallback() {
        return callback;
    }

    public List<CalendarEventInnertBean> getEvents() {
        return events;
    }

    public static class CalendarEventInnertBean {
        private String title;
        private String description;
        private long startTime;
        /**
         * When endTime is not after startTime, CalendarReminderUtils uses startTime plus ten
         * minutes instead.
         */
        private long endTime;
        /**
         * Becomes the reminder's MINUTES, so the alert fires this many minutes before startTime.
         */
        private int remindMinutes;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getRemindMinutes() {
            return remindMinutes;
        }
    }
}
