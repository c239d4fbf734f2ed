package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.greendao.BpLog;

import java.util.List;

/**
 * Result callbacks from SettingModel, one per outcome. RecordListPresenter forwards each one to
 * its BpRecordView.
 */
public interface RecordListView {
    void clearRecords();

    void showRecords(List<BpLog> records);

    void showUploadedRecords(List<BpLog> records);

    void showSyncedRecords(List<BpLog> records);

    void showFailedRecords(List<BpLog> records);

    void showPendingRecords(List<BpLog> records);

    void showConflictRecords(List<BpLog> records);
}
