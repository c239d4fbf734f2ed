/*
 * Shows a user's blood-pressure history as a paged list of records for one selected day and as a
 * chart for a day, week, month or year range, and lets the user add a reading by hand. User
 * actions (tabs, previous/next day, pull to refresh, load more, the add dialog) call into
 * RecordListPresenter, and results come back through the BpRecordView callbacks implemented at the
 * bottom. List paging shares the offset, selectedDate and lastLoadedCount fields between the
 * refresh listeners and showRecordsPage. The list adapter is created in loadPage, so updateDate
 * must run before any list callback arrives; initView arranges this.
 */
package com.belsavex.ichoicebppro.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavex.common.DateUtils;
import com.belsavex.common.IdUtils;
import com.belsavex.common.Logger;
import com.belsavex.common.StringUtils;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.adapter.DividerItemDecoration;
import com.belsavex.ichoicebppro.adapter.RecycleAdapter;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.DataType;
import com.belsavex.ichoicebppro.bean.TimeType;
import com.belsavex.ichoicebppro.errors.HistoryChartUtils;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.presenter.RecordListPresenter;
import com.belsavex.ichoicebppro.view.BpRecordView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//-------------------page BP module--------------------

public class HistoryFragment extends BaseFragment implements BpRecordView {


    /**
     * Rebuilt by each showAddDialog call, together with the input and button fields below, so
     * saveBpRecord always reads the dialog shown most recently.
     */
    private AlertDialog dialog;
    private Button cancelButton;
    private Button saveButton;
    private EditText highInput;
    private EditText lowInput;
    private EditText pulseInput;
    private RecordListPresenter presenter;
    private RecycleAdapter adapter;

    /**
     * Days relative to today: 0 is today and -1 is yesterday. The next button is hidden at 0, so
     * it can't be tapped to move past today.
     */
    private long dayOffset = 0;

    /**
     * The day shown in the list, as yyyy-MM-dd. updateDate sets it, and the refresh and load-more
     * listeners reuse it.
     */
    private String selectedDate;

    /**
     * Record offset of the newest page request, in steps of 50. A value of 0 tells showRecordsPage
     * to replace the list, not append to it.
     */
    private int offset = 0;

    /**
     * Number of records in the last page delivered to showRecordsPage, counted after duplicates
     * are removed. The load-more timer reads it to decide whether everything is loaded.
     */
    private int lastLoadedCount;

    private UserInfo userInfo;

    private List<BpLog> records = new ArrayList<>();

    private GraphicalView chartView;


    //pages
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;


    @ViewInject(R.id.historyData)
    private RecyclerView recordsView;

    @ViewInject(R.id.chartView)
    private FrameLayout chartContainer;

    //Sort Buttons
    @ViewInject(R.id.day)
    private TextView dayView;

    @ViewInject(R.id.week)
    private TextView weekView;

    @ViewInject(R.id.month)
    private TextView monthView;

    @ViewInject(R.id.year)
    private TextView yearView;

    /**
     * The chart range currently selected. onRecordSaved uses it to redraw the same range.
     */
    private TimeType timeType = TimeType.DAY;

    //Date Control
    @ViewInject(R.id.date)
    private TextView dateView;

    @ViewInject(R.id.next)
    private ImageButton nextButton;


    /**
     * Maps a 1-based month to its localized short name, so 1 gives R.string.jan and 12 gives
     * R.string.dec. Any value outside 1..12 matches no case and returns the empty string.
     */
    private String monthName(int month) {
        String monthName = "";
        switch (month) {
            case 1:
                monthName = getString(R.string.jan);
                break;
            case 2:
                monthName = getString(R.string.feb);
                break;
            case 3:
                monthName = getString(R.string.mar);
                break;
            case 4:
                monthName = getString(R.string.apr);
                break;
            case 5:
                monthName = getString(R.string.may);
                break;
            case 6:
                monthName = getString(R.string.jun);
                break;
            case 7:
                monthName = getString(R.string.jul);
                break;
            case 8:
                monthName = getString(R.string.aug);
                break;
            case 9:
                monthName = getString(R.string.sep);
                break;
            case 10:
                monthName = getString(R.string.oct);
                break;
            case 11:
                monthName = getString(R.string.nov);
                break;
            case 12:
                monthName = getString(R.string.dec);
                break;
        }
        return monthName;
    }

    /**
     * Removes, in place, every record whose measure date-time equals that of an earlier record,
     * and keeps the first occurrence. For each i the inner loop walks from the end down to i+1, so
     * a removal never shifts an index that is still to be visited. For example, times A, B, A
     * become A, B. An empty or one-element list skips the loops. The same list object is returned.
     */
    public static List removeDuplicates(List<BpLog> records) {
        for (int i = 0; i < records.size() - 1; i++) {
            for (int j = records.size() - 1; j > i; j--) {
                if (records.get(j).getMeasureDateTime().equals(records.get(i).getMeasureDateTime())) {
                    records.remove(j);
                }
            }
        }
        return records;
    }


    /**
     * Setting a new adapter before asking the presenter empties the list at once. It also
     * guarantees that adapter is non-null when showRecordsPage or showRecords run.
     * Paging restarts from this page, and load-more is allowed again.
     */
    private void loadPage(int offset, int limit, String date) {
        this.offset = offset;
        refreshLayout.setLoadmoreFinished(false);
        adapter = new RecycleAdapter(context);
        recordsView.setAdapter(adapter);
        presenter.loadRecords(offset, limit, date);
    }


    /**
     * Only forwards to dispatchLoad; the chart for the range is drawn later by one of the
     * show*Records callbacks.
     */
    private void loadByType(TimeType type) {
        dispatchLoad(type);
    }

    /**
     * A tap on the chart toasts the value of the selected series point and redraws the chart. When
     * the tap selects no point, nothing happens.
     */
    private void onChartClick(View view) {
        SeriesSelection seriesSelection = ((GraphicalView) view).getCurrentSeriesAndPoint();
        if (seriesSelection != null) {
            ToastUtils.showMessage(context, seriesSelection.getValue() + "");
            chartView.invalidate();
        }
    }


    /**
     * Chart data is always requested as DataType.BP; only the time range varies.
     */
    private void dispatchLoad(TimeType type) {
        switch (type) {
            case DAY:
                presenter.loadRecordsByType(DataType.BP, TimeType.DAY);
                break;
            case WEEK:
                presenter.loadRecordsByType(DataType.BP, TimeType.WEEK);
                break;
            case MONTH:
                presenter.loadRecordsByType(DataType.BP, TimeType.MONTH);
                break;
            case YEAR:
                presenter.loadRecordsByType(DataType.BP, TimeType.YEAR);
                break;
        }
    }

    /**
     * The next arrow is hidden when the date is today, which keeps dayOffset at or below zero.
     */
    private void updateDate() {
        if (dayOffset == 0) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        // dayOffset is a long, so the product is computed in long arithmetic. With dayOffset -1
        // this gives the current time minus 86,400,000 ms, which is the same time yesterday.
        calendar.setTimeInMillis(System.currentTimeMillis() + dayOffset * 24 * 60 * 60 * 1000);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match monthName and the yyyy-MM-dd key.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String show = monthName(month) + " " + day + " " + year;
        dateView.setText(show);
        // Month and day are zero-padded to two digits (for example 7 becomes 07). Locale.ENGLISH
        // keeps the digits ASCII whatever the device locale.
        selectedDate = String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day);
        // Each date change restarts the list at the first page of 50 records.
        loadPage(0, 50, selectedDate);
    }


    /**
     * The refresh and load-more callbacks ask the presenter for a page. Each then closes its
     * spinner after a fixed 2-second timer, whether or not the page has arrived.
     */
    private void setupRefresh() {
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setFooterHeight(60);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final RefreshLayout layout) {
                // Resetting offset to 0 makes showRecordsPage replace the list instead of
                // appending to it.
                offset = 0;
                // 50 matches the page size used by loadPage and the step used by load more.
                presenter.loadRecordsPage(offset, 50, selectedDate);
                Observable.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                layout.finishRefresh();
                                // Re-enables load more after an earlier load more hit the end,
                                // because the list now starts again from the first page.
                                layout.setLoadmoreFinished(false);
                            }
                        });
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout layout) {
                // Moves to the next 50-record page. showRecordsPage sees a non-zero offset and
                // appends the result.
                offset += 50;
                presenter.loadRecordsPage(offset, 50, selectedDate);
                Observable.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                layout.finishLoadmore();
                                // nothing came back from the last page: everything is loaded
                                if (lastLoadedCount == 0) {
                                    Toast.makeText(context, R.string.load_all, Toast.LENGTH_SHORT).show();
                                    layout.finishLoadmoreWithNoMoreData();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fixed size plus a vertical LinearLayoutManager and divider decoration give a plain
     * one-column list. This must run before loadPage attaches an adapter.
     */
    private void setupRecycler() {
        recordsView.setHasFixedSize(true);
        recordsView.setLayoutManager(new LinearLayoutManager(context));
        recordsView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    /**
     * Each select* method works the same way: the chosen tab is made unclickable and drawn with
     * the selected colors, the other three are made clickable and drawn unselected, and timeType
     * records the choice.
     */
    private void selectYear() {
        timeType = TimeType.YEAR;
        dayView.setClickable(true);
        weekView.setClickable(true);
        monthView.setClickable(true);
        yearView.setClickable(false);
        yearView.setTextColor(getResources().getColor(R.color.history_white_font_color));
        yearView.setBackground(getResources().getDrawable(R.color.selected));
        weekView.setTextColor(getResources().getColor(R.color.history_font));
        weekView.setBackground(getResources().getDrawable(R.color.unselected));
        monthView.setTextColor(getResources().getColor(R.color.history_font));
        monthView.setBackground(getResources().getDrawable(R.color.unselected));
        dayView.setTextColor(getResources().getColor(R.color.history_font));
        dayView.setBackground(getResources().getDrawable(R.color.unselected));
    }

    private void selectMonth() {
        timeType = TimeType.MONTH;
        dayView.setClickable(true);
        weekView.setClickable(true);
        monthView.setClickable(false);
        yearView.setClickable(true);
        monthView.setTextColor(getResources().getColor(R.color.history_white_font_color));
        monthView.setBackground(getResources().getDrawable(R.color.selected));
        weekView.setTextColor(getResources().getColor(R.color.history_font));
        weekView.setBackground(getResources().getDrawable(R.color.unselected));
        dayView.setTextColor(getResources().getColor(R.color.history_font));
        dayView.setBackground(getResources().getDrawable(R.color.unselected));
        yearView.setTextColor(getResources().getColor(R.color.history_font));
        yearView.setBackground(getResources().getDrawable(R.color.unselected));
    }

    private void selectWeek() {
        timeType = TimeType.WEEK;
        dayView.setClickable(true);
        weekView.setClickable(false);
        monthView.setClickable(true);
        yearView.setClickable(true);
        weekView.setTextColor(getResources().getColor(R.color.history_white_font_color));
        weekView.setBackground(getResources().getDrawable(R.color.selected));
        dayView.setTextColor(getResources().getColor(R.color.history_font));
        dayView.setBackground(getResources().getDrawable(R.color.unselected));
        monthView.setTextColor(getResources().getColor(R.color.history_font));
        monthView.setBackground(getResources().getDrawable(R.color.unselected));
        yearView.setTextColor(getResources().getColor(R.color.history_font));
        yearView.setBackground(getResources().getDrawable(R.color.unselected));
    }

    private void selectDay() {
        timeType = TimeType.DAY;
        dayView.setClickable(false);
        weekView.setClickable(true);
        monthView.setClickable(true);
        yearView.setClickable(true);
        dayView.setTextColor(getResources().getColor(R.color.history_white_font_color));
        dayView.setBackground(getResources().getDrawable(R.color.selected));
        weekView.setTextColor(getResources().getColor(R.color.history_font));
        weekView.setBackground(getResources().getDrawable(R.color.unselected));
        monthView.setTextColor(getResources().getColor(R.color.history_font));
        monthView.setBackground(getResources().getDrawable(R.color.unselected));
        yearView.setTextColor(getResources().getColor(R.color.history_font));
        yearView.setBackground(getResources().getDrawable(R.color.unselected));
    }

    /**
     * Reads the three fields of the current add dialog, rejects empty input, then checks the
     * inclusive ranges before building a BpLog.
     */
    private void saveBpRecord() {
        // Disabling the button blocks repeat taps while a save is pending. Each rejection path
        // turns it back on. After a successful saveRecord it stays off until the dialog is rebuilt.
        saveButton.setClickable(false);
        String highBp = highInput.getText().toString().trim();
        String lowBp = lowInput.getText().toString().trim();
        String pr = pulseInput.getText().toString().trim();
        if (StringUtils.isEmpty(highBp) || StringUtils.isEmpty(lowBp) || StringUtils.isEmpty(pr)) {
            ToastUtils.showToast(context, getString(R.string.input_data_error));
            saveButton.setClickable(true);
        } else {
            int systolic = Integer.valueOf(highBp);
            int diastolic = Integer.valueOf(lowBp);
            int pulse = Integer.valueOf(pr);

            // Systolic and diastolic must each be 20..300 and pulse 30..250, bounds included. For
            // example, 120/80 with pulse 72 is accepted, but pulse 25 is rejected and shows the
            // range error.
            if (diastolic >= 20 && diastolic <= 300 && systolic >= 20 && systolic <= 300 && pulse >= 30 && pulse <= 250) {
                BpLog record = new BpLog();
                // The record is stamped with the current time and the logged-in user's id.
                // onRecordSaved relies on this by reloading the list only when today is shown.
                record.setRecordId(IdUtils.generateId());
                record.setUserId("" + userInfo.getData().getUserId());
                record.setMeasureDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                record.setSystolic(systolic);
                record.setDiastolic(diastolic);
                record.setPulseRate(pulse);
                record.setDeviceId("");
                record.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                record.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                record.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                Logger.log("HistoryFragment", "bpLog:" + record.toString());
                presenter.saveRecord(record);
            } else {
                ToastUtils.showToast(context, getString(R.string.input_data_range_error));
                saveButton.setClickable(true);
            }
        }
    }

    /**
     * The old chart view is removed first so the container holds only the newest chart. The click
     * listener is attached to each new view because every show*Records call builds a new one.
     */
    private void showChart() {
        chartContainer.removeAllViews();
        chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chartView.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onChartClick(v);
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_history, null);
    }

    /**
     * Order matters here. The presenter must exist before any load. setupRecycler must run before
     * updateDate, whose loadPage attaches the adapter that later list callbacks use. updateDate
     * comes last and triggers the first page load for today.
     */
    @Override
    protected void initView() {
        presenter = new RecordListPresenter(context, this);
        //--------get user data--------------
        userInfo = HdfApplication.getSession().userInfo;
        Logger.log("HistoryFragment", "userInfo:" + userInfo.toString());
        setupRecycler();
        loadByType(TimeType.DAY);
        setupRefresh();
        updateDate();
    }

    @OnClick({R.id.add, R.id.day, R.id.week, R.id.month, R.id.year, R.id.bp, R.id.last, R.id.next})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                showAddDialog();
                break;
            case R.id.day:
                selectDay();
                loadByType(TimeType.DAY);
                break;
            case R.id.week:
                selectWeek();
                loadByType(TimeType.WEEK);
                break;
            case R.id.month:
                selectMonth();
                loadByType(TimeType.MONTH);
                break;
            case R.id.year:
                selectYear();
                loadByType(TimeType.YEAR);
                break;
            case R.id.bp:
                selectDay();
                loadByType(TimeType.DAY);
                break;
            // Stepping the date reloads the list for the new day through updateDate. The chart
            // range stays as it is.
            case R.id.last:
                dayOffset--;
                updateDate();
                break;
            case R.id.next:
                dayOffset++;
                updateDate();
                break;

        }
    }


    /**
     * Builds a new untitled dialog on each call and rebinds the input and button fields to it.
     * requestWindowFeature must be called before show. The zero spacing in setView removes the
     * default padding around the custom layout.
     */
    public void showAddDialog() {
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.add_bp, null);
        highInput = (EditText) dialogView.findViewById(R.id.bpHigh);
        lowInput = (EditText) dialogView.findViewById(R.id.bpLow);
        pulseInput = (EditText) dialogView.findViewById(R.id.pr);
        cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        saveButton = (Button) dialogView.findViewById(R.id.save);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBpRecord();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Deduplicates the full list, gives it to the adapter that loadPage created, and attaches that
     * adapter to the view again.
     */
    @Override
    public void showRecords(List<BpLog> records) {
        this.records = removeDuplicates(records);
        adapter.setRecords(this.records);
        recordsView.setAdapter(adapter);
    }

    /**
     * A new record is stamped with the current time, so the list only needs reloading when today
     * is shown. The chart is always redrawn for the selected range, then the dialog is closed.
     */
    @Override
    public void onRecordSaved() {
        ToastUtils.showToast(context, getString(R.string.bp_data_save_success));
        if (dayOffset == 0) {
            loadPage(0, 50, selectedDate);
        }
        loadByType(timeType);
        dialog.cancel();

    }

    /**
     * Called for each page. Duplicates are removed only within that page, not across pages already
     * shown. For example, a first page arriving with offset 0 replaces the list, while the page
     * for offset 50 is appended.
     */
    @Override
    public void showRecordsPage(List<BpLog> records) {
        if (records.size() > 0) {
            records = removeDuplicates(records);
        }
        if (offset == 0) {
            adapter.replaceRecords(records);
        } else {
            adapter.appendRecords(records);
        }
        // A count of 0 here makes the pending load-more timer show the load_all toast and turn
        // load more off.
        lastLoadedCount = records.size();

    }

    /**
     * Each show*Records callback builds a new chart for its own range from the given records and
     * swaps it into the container through showChart.
     */
    @Override
    public void showDayRecords(List<BpLog> bpLogs) {
        chartView = HistoryChartUtils.createChart(context, TimeType.DAY, bpLogs);
        showChart();
    }

    @Override
    public void showWeekRecords(List<BpLog> bpLogs) {
        chartView = HistoryChartUtils.createChart(context, TimeType.WEEK, bpLogs);
        showChart();
    }

    @Override
    public void showMonthRecords(List<BpLog> bpLogs) {
        chartView = HistoryChartUtils.createChart(context, TimeType.MONTH, bpLogs);
        showChart();
    }

    @Override
    public void showYearRecords(List<BpLog> bpLogs) {
        chartView = HistoryChartUtils.createChart(context, TimeType.YEAR, bpLogs);
        showChart();
    }


}
