package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.greendao.BpLog;

import java.util.List;

/**
 * Screens that list blood pressure records, grouped by their sync outcome.
 */
public interface BpRecordView {

    /**
     * 显示做了标记的各项记录
     */
    void showAddedRecords(List<BpLog> recordsToAdd);

    /**
     * 显示空信息提示
     */
    void showEmpty();

    void showSyncedRecords(List<BpLog> recordsSynced);

    void showUnsyncedRecords(List<BpLog> recordsNotSynced);

    void showUpdatedRecords(List<BpLog> recordsToUpdate);

    void showDeletedRecords(List<BpLog> recordsToDelete);

    void showFailedRecords(List<BpLog> recordsFailed);

}
