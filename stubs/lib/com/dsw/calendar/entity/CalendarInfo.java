// Stand-in for the calendar library's CalendarInfo: a day to mark (month 1-based); the note is not kept.
package com.dsw.calendar.entity;

public class CalendarInfo {
    public int year;
    public int month;
    public int day;

    public CalendarInfo(int year, int month, int day, String des) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
