/*
 * Reads blood-pressure log rows for the session user from local storage and hands them to a
 * RecordListView. Rows come either for a window ending tomorrow (day, week, month or year) or as a
 * page filtered by a date prefix. Window bounds are built from the current time with Calendar and
 * formatted as yyyy-MM-dd strings. saveRecord stores one new row, passes it to the upload helper
 * as a one-element list, and then notifies the view. Every method that queries reads the user id
 * from session.userInfo, so that must be set first.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.content.Context;

import com.belsavex.common.DateUtils;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.TimeType;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.errors.SyncUtils;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.settings.view.RecordListView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SettingModel {
    private RecordListView presenter;
    private Context context;

    public SettingModel(RecordListView presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * For day D, end is D+1 and begin is D one year earlier.
     */
    private void loadYearData() {
        UserInfo info = HdfApplication.getSession().userInfo;
        BpLogManager bpLogManager = new BpLogManager(this.context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Advances to D+1 for the end bound. Stepping back a day next returns to D, so the year is
        // counted from today, not tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String end = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.add(Calendar.YEAR, -1);
        String begin = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        LogUtils.d("SettingModel", "begin:" + begin + "end:" + end);
        List<BpLog> list = bpLogManager.queryByYear(begin, end, info.getData().getUserId() + "");
        this.presenter.showYearRecords(list);
    }

    /**
     * For day D, end is D+1 and begin is D one month earlier. From the 31st,
     * begin clamps to the last day of the previous month.
     */
    private void loadMonthData() {
        UserInfo info = HdfApplication.getSession().userInfo;
        BpLogManager bpLogManager = new BpLogManager(this.context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String end = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        // Undoing the +1 first matters here. On the 31st of a month, D+1 is the 1st of the next
        // month, and subtracting one month from that would give the 1st of the current month
        // instead of the clamped last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.add(Calendar.MONTH, -1);
        String begin = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        LogUtils.d("SettingModel", "begin:" + begin + "end:" + end);
        List<BpLog> list = bpLogManager.queryByMonth(begin, end, info.getData().getUserId() + "");
        this.presenter.showMonthRecords(list);
    }

    private void dispatchLoad(TimeType length) {
        // Each case calls one loader, which queries and then calls the matching show method. A
        // value outside these four loads nothing and calls no view method.
        switch (length) {
            case DAY:
                this.loadDayData();
                break;
            case WEEK:
                this.loadWeekData();
                break;
            case MONTH:
                this.loadMonthData();
                break;
            case YEAR:
                this.loadYearData();
        }

    }

    private void loadWeekData() {
        UserInfo info = HdfApplication.getSession().userInfo;
        BpLogManager bpLogManager = new BpLogManager(this.context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String end = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        // Unlike the month and year loaders, this steps back from D+1 without first returning to
        // D. Subtracting 7 therefore gives D-6, so the bounds are D-6 and D+1.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        String begin = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        LogUtils.d("SettingModel", "begin:" + begin + "end:" + end);
        List<BpLog> list = bpLogManager.queryByWeek(begin, end, info.getData().getUserId() + "");
        this.presenter.showWeekRecords(list);
    }

    private void loadDayData() {
        UserInfo info = HdfApplication.getSession().userInfo;
        BpLogManager bpLogManager = new BpLogManager(this.context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Begin is today's date and end is tomorrow's, so the pair brackets the current calendar
        // day.
        String begin = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String end = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        List<BpLog> list = bpLogManager.queryByDay(begin, end, info.getData().getUserId() + "");
        this.presenter.showDayRecords(list);
    }

    public void loadRecords(int offset, int limit, String datePrefix) {
        UserInfo info = HdfApplication.getSession().userInfo;
        BpLogManager bpLogManager = new BpLogManager(this.context);
        // offset, limit and datePrefix are passed through unchanged, together with the user id as
        // a string.
        List<BpLog> list = bpLogManager.listPageByDatePrefix(datePrefix, info.getData().getUserId() + "", offset, limit);
        this.presenter.showRecords(list);
    }

    public void loadByTimeType(TimeType length) {
        this.dispatchLoad(length);
    }

    public void saveRecord(BpLog record) {
        BpLogManager bpLogManager = new BpLogManager(this.context);
        // The row is stored locally before the upload call, and onRecordSaved is called once
        // uploadRecords returns.
        bpLogManager.insert(record);
        List<BpLog> list = new ArrayList<BpLog>();
        list.add(record);
        SyncUtils.uploadRecords(this.context, list);
        presenter.onRecordSaved();
    }

    /**
     * Runs the same query as loadRecords but delivers the result through showRecordsPage.
     */
    public void loadRecordsPage(int offset, int limit, String datePrefix) {
        UserInfo info = HdfApplication.getSession().userInfo;
        BpLogManager bpLogManager = new BpLogManager(this.context);
        List<BpLog> list = bpLogManager.listPageByDatePrefix(datePrefix, info.getData().getUserId() + "", offset, limit);
        this.presenter.showRecordsPage(list);
    }
}
