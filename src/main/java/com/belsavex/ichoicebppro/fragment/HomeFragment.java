/*
 * Shows today's blood pressure and a month calendar that marks days with stored records for the
 * session's user. initView sets things up in a fixed order: overlay permission, the record
 * manager, today's latest record, a download sync, a bus subscription for new readings, today's
 * date fields, the day-click handler and the marks for the current month. The calendar arrows move
 * currentCalendar by one month and re-mark that month. Tapping a past or present day shows that
 * day's first record, or zeros. The subscriptions gathered in loadLatestBp are dropped in
 * onDestroyView.
 */
package com.belsavex.ichoicebppro.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.common.DateUtils;
import com.belsavex.common.Logger;
import com.belsavex.common.SharedPrefs;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.Bp1Dv;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.errors.SyncUtils;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.views.CircleCalendarView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements CircleCalendarView.MonthClick {
    @ViewInject(R.id.circleMonthView)
    private CircleCalendarView calendarView;
    @ViewInject(R.id.tv_gaoya)
    private TextView systolicText;
    @ViewInject(R.id.tv_diya)
    private TextView diastolicText;
    @ViewInject(R.id.date_point)
    private ImageView datePointImage;

    private BpLogManager recordDao;

    /**
     * Tracks the month the calendar shows, moved by onLeftClick and onRightClick; it starts at
     * today.
     */
    private Calendar currentCalendar;
    /**
     * Holds 1..31, filled once in initView and reused for every month that is marked.
     */
    private List<Integer> dayList = new ArrayList<>();

    /**
     * Today's date is fixed when initView runs, with a 1-based month; the day-click handler uses
     * it to ignore future days.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Parses both the zero-padded click key and the unpadded today string, because a numeric field
     * followed by a '-' accepts one digit as well as two.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * While true, a toggle click shows the calendar and clears the flag; while false, it hides the
     * calendar and sets the flag.
     */
    private boolean expanded = true;

    /**
     * Marks the days of the given month that have records. Each of days 1..31 is queried on the io
     * thread, even in shorter months. Matching days are added to the list on the main thread, and
     * the list goes to the calendar view once every query has finished.
     */
    private void refreshMonthMarks(List<Integer> days, final int year, final int month) {
        Logger.log(tag, "year:" + year + "month:" + month);

        final List<CalendarInfo> calendarInfoList = new ArrayList<>();

        Observable.from(days)
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer day) {
                        // The year is unpadded and month and day are padded to two digits, so
                        // month 3 and day 5 give a key ending "-03-05". Locale.ENGLISH keeps the
                        // digits ASCII, as in the stored dates.
                        String date = String.format(Locale.ENGLISH, "%s-%s-%s",
                                String.format(Locale.ENGLISH, "%s", year),
                                String.format(Locale.ENGLISH, "%02d", month),
                                String.format(Locale.ENGLISH, "%02d", day));
                        // Matches stored dates by prefix for the current user, whose id is turned
                        // into a string by concatenation.
                        List<BpLog> listRecord = recordDao.listByDatePrefix(date, HdfApplication.getSession().userInfo.getData().getUserId() + "");
                        if (listRecord.size() != 0) {
                            Log.d(tag, "日期有数据： " + date);
                            return day;
                        }
                        // 0 means no record; days start at 1, so onNext can drop it.
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Marks are set only on completion, so they appear together; if a query
                        // fails, onError runs instead and the view keeps its earlier marks.
                        calendarView.setCalendarInfos(calendarInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer day) {
                        if (day != 0) {
                            // month is 1-based here, exactly as refreshMonthMarks received it.
                            calendarInfoList.add(new CalendarInfo(year, month, day, getString(R.string.data_exist)));
                        }
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        // 先判断当前SDK版本号是否大于等于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果申请的悬浮窗权限的是已经存在的话，就 return
            if (Settings.canDrawOverlays(context)) {
                return;
            }

            // Opens the system overlay-permission page for this package; request code 1 is checked
            // in onActivityResult.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + "com.belsavex.ichoicebppro"));
            startActivityForResult(intent, 1);
        }
    }

    private void setupDateClick() {

        //点击某天
        calendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                Date date;
                try {
                    String dateString = String.format(Locale.ENGLISH, "%s-%s-%s",
                            String.format(Locale.ENGLISH, "%s", year),
                            String.format(Locale.ENGLISH, "%02d", month),
                            String.format(Locale.ENGLISH, "%02d", day));
                    Logger.log(tag, "date:" + dateString);
                    date = dateFormat.parse(dateString);
                    // Today is built without padding, e.g. month 3 day 5 gives "-3-5", and it
                    // still parses; compareTo below 0 means the tapped day is after today, which
                    // leaves the texts unchanged.
                    Date today = dateFormat.parse(currentYear + "-" + currentMonth + "-" + currentDay);
                    if (today.compareTo(date) < 0) {
                        return;
                    }
                    List<BpLog> listRecord = recordDao.listByDatePrefix(dateString, HdfApplication.getSession().userInfo.getData().getUserId() + "");
                    if (listRecord.size() != 0) {
                        // Only the first record in the list is shown, so which one appears depends
                        // on the order listByDatePrefix returns.
                        BpLog record = listRecord.get(0);
                        systolicText.setText(String.format(Locale.ENGLISH, "%d", record.getSystolic()));
                        diastolicText.setText(String.format(Locale.ENGLISH, "%d", record.getDiastolic()));
                    } else {
                        //没找到当天的数据
                        Log.d(tag, "onClickOnDate: 没找到血压数据");
                        // Zeros replace any earlier values, so a day without data never shows
                        // another day's reading.
                        systolicText.setText("0");
                        diastolicText.setText("0");
                    }
                } catch (ParseException e) {
                    // A parse failure leaves both texts as they were.
                    e.printStackTrace();
                }
            }
        });

    }

    private void showTodayRecord() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String initBeginTime = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        // The end is the next day, so the window runs from today to tomorrow; on the last day of a
        // month Calendar.add rolls over to the 1st of the next month.
        calendar.add(Calendar.DATE, 1);
        String initEndTime = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");

        BpLog latestRecord = recordDao.findLatestRecord(HdfApplication.getSession().userInfo.getData().getUserId() + "", initBeginTime, initEndTime);
        Logger.log(tag,"userId:"+ HdfApplication.getSession().userInfo.getData().getUserId()+"beginTime:"+initBeginTime+"endTime:"+initEndTime);
        // With no record today, the texts keep their layout values.
        if (latestRecord != null) {
            systolicText.setText(String.format(Locale.getDefault(), "%d", latestRecord.getSystolic()));
            diastolicText.setText(String.format(Locale.getDefault(), "%d", latestRecord.getDiastolic()));
        }
    }

    private void loadLatestBp() {
        // Listens for Bp1Dv events; the map passes each one through unchanged, and results are
        // applied on the main thread.
        Subscription readingSubscription = RxBus.getInstance().observe(Bp1Dv.class)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        return o;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The cast depends on observe(Bp1Dv.class) delivering only Bp1Dv objects.
                        Bp1Dv bp1Dv = (Bp1Dv) o;
                        systolicText.setText(String.format(Locale.getDefault(), "%s", bp1Dv.getSystolicPressure()));
                        diastolicText.setText(String.format(Locale.getDefault(), "%s", bp1Dv.getDiastolicPressure()));
                    }
                });
        // Kept so onDestroyView can stop updates to views that no longer exist.
        subscriptions.add(readingSubscription);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initView() {

        requestOverlayPermission();
        recordDao = new BpLogManager(context);
        //展示当天血压估数据
        showTodayRecord();

        calendarView.setMonthClick(this);

        // LastSyncTime defaults to "", the same value SettingFragment's logout writes back.
        SyncUtils.downloadBpData(context, "" + SharedPrefs.get(context, "LastSyncTime", ""));

        //刷新最新测量的血压
        loadLatestBp();

        for (int i = 1; i < 32; i++) {
            dayList.add(i);
        }
        currentCalendar = Calendar.getInstance();
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        Logger.log(tag, "currYear:" + currentYear + "currMonth:" + currentMonth + "day1:" + currentDay);

        setupDateClick();
        // At this point these values equal currentYear and currentMonth.
        refreshMonthMarks(dayList, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Request code 1 is the overlay request; a toast appears only if permission is still
            // missing on return.
            if (!Settings.canDrawOverlays(context)) {
                ToastUtils.show(context,getString(R.string.need_system_window));
            }
        }
    }

    @OnClick(R.id.calendarToggle)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (expanded) {
            calendarView.setVisibility(View.VISIBLE);
            datePointImage.setBackground(context.getResources().getDrawable(R.drawable.point_up));
            expanded = false;
        } else {
            datePointImage.setBackground(context.getResources().getDrawable(R.drawable.point_down));
            calendarView.setVisibility(View.GONE);
            expanded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag, "onDestroyView: ");
        // Unsubscribing here stops bus events from reaching the text views after the view is gone.
        subscriptions.unsubscribe();
    }

    @Override
    public void onLeftClick() {
        // The logged month is 0-based and from before the move.
        Logger.log(tag, "onLeftClick: year:" + currentCalendar.get(Calendar.YEAR) + "month:" + currentCalendar.get(Calendar.MONTH));
        // Calendar.add handles the year change: January minus one becomes December of the year
        // before, so refreshMonthMarks receives month 12.
        currentCalendar.add(Calendar.MONTH, -1);
        //刷新日历，设置日期点
        refreshMonthMarks(dayList, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
    }

    @Override
    public void onRightClick() {
        Logger.log(tag, "onRightClick: year:" + currentCalendar.get(Calendar.YEAR) + "month:" + currentCalendar.get(Calendar.MONTH));
        // December plus one becomes January of the next year.
        currentCalendar.add(Calendar.MONTH, 1);
        //刷新日历，设置日期点
        refreshMonthMarks(dayList, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
    }
}
