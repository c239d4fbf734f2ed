package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.bean.DataType;
import com.belsavex.ichoicebppro.bean.TimeType;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.settings.model.SettingModel;
import com.belsavex.ichoicebppro.settings.view.RecordListView;
import com.belsavex.ichoicebppro.view.BpRecordView;

import java.util.List;

/**
 * Adapter from SettingModel callbacks to BpRecordView. Each callback calls a screen method with a
 * different name, so keep the pairs aligned when renaming either side.
 */
public class RecordListPresenter implements RecordListView {
    private Context context;
    private BpRecordView screen;
    private SettingModel model;

    public RecordListPresenter(Context context, BpRecordView screen) {
        this.context = context;
        this.screen = screen;
        // screen and context are assigned before the model receives this presenter, so early
        // callbacks can use them.
        this.model = new SettingModel(this, context);
    }

    @Override
    public void clearRecords() {
        screen.showEmpty();
    }

    public void loadRecordsByType(DataType dataType, TimeType timeType) {
        model.loadByTimeType(timeType);
    }

    public void saveRecord(BpLog record) {
        model.saveRecord(record);
    }

    @Override
    public void showRecords(List<BpLog> records) {
        screen.showSyncedRecords(records);
    }

    /**
     * unit, type and device go to the model as given, with no validation here.
     */
    public void loadRecords(int unit, int type, String device) {
        model.loadRecords(unit, type, device);
    }

    /**
     * The three arguments are forwarded as is to loadRecordsSorted.
     */
    public void deleteRecords(int id, int index, String timestamp) {
        model.loadRecordsSorted(id, index, timestamp);
    }

    @Override
    public void showUploadedRecords(List<BpLog> records) {
        screen.showUnsyncedRecords(records);
    }

    @Override
    public void showSyncedRecords(List<BpLog> records) {
        screen.showAddedRecords(records);
    }

    @Override
    public void showFailedRecords(List<BpLog> records) {
        screen.showUpdatedRecords(records);
    }

    @Override
    public void showPendingRecords(List<BpLog> records) {
        screen.showDeletedRecords(records);
    }

    @Override
    public void showConflictRecords(List<BpLog> records) {
        screen.showFailedRecords(records);
    }
}
