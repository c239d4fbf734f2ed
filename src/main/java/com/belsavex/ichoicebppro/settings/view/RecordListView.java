/*
 * Callbacks that RecordListPresenter implements: a save confirmation, plain and paged record
 * lists, and one list callback per TimeType period.
 */
package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.greendao.BpLog;

import java.util.List;

public interface RecordListView {
    void onRecordSaved();

    void showRecords(List<BpLog> records);

    void showRecordsPage(List<BpLog> records);

    void showDayRecords(List<BpLog> records);

    void showWeekRecords(List<BpLog> records);

    void showMonthRecords(List<BpLog> records);

    void showYearRecords(List<BpLog> records);
}
