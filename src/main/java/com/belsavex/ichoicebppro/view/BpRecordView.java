package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.greendao.BpLog;

import java.util.List;

/**
 * Screens that list blood pressure records and chart them by day, week, month and year.
 */
public interface BpRecordView {

    /**
     * Records for the day chart.
     */
    void showDayRecords(List<BpLog> records);

    /**
     * A new record is saved.
     */
    void onRecordSaved();

    void showRecords(List<BpLog> records);

    void showRecordsPage(List<BpLog> records);

    void showWeekRecords(List<BpLog> records);

    void showMonthRecords(List<BpLog> records);

    void showYearRecords(List<BpLog> records);

}
