// Stand-in for the calendar library's MonthView: only its day-tap callback.
package com.dsw.calendar.component;

public class MonthView {

    public interface IDateClick {
        /** month is 1-based. */
        void onClickOnDate(int year, int month, int day);
    }
}
