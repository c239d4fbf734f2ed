/*
 * Connects a blood-pressure record screen to SettingModel for saving a BpLog and for three kinds
 * of loading: by time period, by offset and limit with a date prefix, and paged. Each request
 * method forwards to the model, and callbacks arriving on the RecordListView methods are relayed
 * to the same-named screen methods. Period results arrive split across showDayRecords,
 * showWeekRecords, showMonthRecords and showYearRecords.
 */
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
 * Adapter from SettingModel callbacks to BpRecordView.
 */
public class RecordListPresenter implements RecordListView {
    private Context context;
    private BpRecordView screen;
    /**
     * Built in the constructor with this presenter as listener, so every load and save goes
     * through this single instance.
     */
    private SettingModel model;

    public RecordListPresenter(Context context, BpRecordView screen) {
        this.context = context;
        this.screen = screen;
        this.model = new SettingModel(this, context);
    }

    @Override
    public void onRecordSaved() {
        screen.onRecordSaved();
    }

    public void loadRecordsByType(DataType dataType, TimeType timeType) {
        model.loadByTimeType(timeType);
    }

    /**
     * The record goes to the model unchanged; an onRecordSaved callback is relayed to the screen.
     */
    public void saveRecord(BpLog record) {
        model.saveRecord(record);
    }

    @Override
    public void showRecords(List<BpLog> records) {
        screen.showRecords(records);
    }

    /**
     * offset, limit and datePrefix go to the model as given, with no validation here.
     */
    public void loadRecords(int offset, int limit, String datePrefix) {
        model.loadRecords(offset, limit, datePrefix);
    }

    /**
     * The three arguments are forwarded as is to the model's loadRecordsPage.
     */
    public void loadRecordsPage(int offset, int limit, String datePrefix) {
        model.loadRecordsPage(offset, limit, datePrefix);
    }

    @Override
    public void showRecordsPage(List<BpLog> records) {
        // Paged results go to a different screen method from showRecords, so the screen can tell
        // the two kinds of load apart.
        screen.showRecordsPage(records);
    }

    @Override
    public void showDayRecords(List<BpLog> records) {
        screen.showDayRecords(records);
    }

    @Override
    public void showWeekRecords(List<BpLog> records) {
        screen.showWeekRecords(records);
    }

    @Override
    public void showMonthRecords(List<BpLog> records) {
        screen.showMonthRecords(records);
    }

    @Override
    public void showYearRecords(List<BpLog> records) {
        screen.showYearRecords(records);
    }
}
