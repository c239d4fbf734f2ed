/*
 * Builds an achartengine line chart of BpLog readings for one TimeType. createChart first fixes
 * today's midnight and a start point, begin, then sets the x-axis labels and maximum for the
 * period. It then maps each record's measureDateTime to an x position relative to begin and adds
 * its systolic and diastolic values to two series. days() gives the whole-day distance used both
 * for the axis length and for record positions in WEEK and MONTH.
 */
package com.belsavex.ichoicebppro.errors;

import android.content.Context;
import android.graphics.Color;

import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.bean.TimeType;
import com.belsavex.ichoicebppro.greendao.BpLog;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Draws the systolic and diastolic readings of one period, grouped as BpLogManager groups them:
 * DAY = today per hour (x = hour), WEEK = the last 7 days and MONTH = the last month per day
 * (x = days since the first day), YEAR = the last 12 months per month (x = months since the first
 * month). Taps select a point.
 */
public class HistoryChartUtils {
    /**
     * String resources for month labels, indexed by Calendar.MONTH (0 = January), so the YEAR
     * labels can wrap with modulo 12.
     */
    private static final int[] MONTH_NAMES = {R.string.jan, R.string.feb, R.string.mar, R.string.apr,
            R.string.may, R.string.jun, R.string.jul, R.string.aug, R.string.sep, R.string.oct,
            R.string.nov, R.string.dec};

    /**
     * Each record needs a non-null measureDateTime in the fixed pattern, or substring or parseInt
     * throws. The list is plotted as given: a record outside the period still gets an x, below
     * zero or past the axis maximum.
     */
    public static GraphicalView createChart(Context context, TimeType type, List<BpLog> records) {
        Calendar today = Calendar.getInstance();
        // Zeroing the time fields makes today, and every copy of it, a midnight, so days() counts
        // calendar days.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // begin is a copy, so moving it back leaves today as the end of the axis.
        Calendar begin = (Calendar) today.clone();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int last;
        switch (type) {
            case DAY:
                // Hours run from 0 to 23; the loop labels 0, 4, 8, 12, 16 and 20 and stops before
                // 24.
                last = 23;
                for (int hour = 0; hour <= last; hour += 4) {
                    renderer.addXTextLabel(hour, hour + ":00");
                }
                break;
            case YEAR:
                // One year back from today's midnight, so x 0 is begin's month and x 12 is the
                // current month.
                begin.add(Calendar.YEAR, -1);
                last = 12;
                for (int month = 0; month <= last; month += 2) {
                    // Example: if begin falls in March (MONTH 2), the labels at 0, 2, ... 12 read
                    // mar, may, jul, sep, nov, jan, mar; the last comes from (2 + 12) % 12 = 2.
                    renderer.addXTextLabel(month, context.getString(MONTH_NAMES[(begin.get(Calendar.MONTH) + month) % 12]));
                }
                break;
            default:
                if (type == TimeType.WEEK) {
                    // Six days back plus today gives seven days, x 0 to 6.
                    begin.add(Calendar.DATE, -6);
                } else {
                    begin.add(Calendar.MONTH, -1);
                }
                // For WEEK last is 6; for MONTH it is the length of the span back to the same date
                // last month, e.g. 30.
                last = days(begin, today);
                // WEEK labels every day; MONTH labels every seventh day (0, 7, 14, 21, 28).
                for (int day = 0; day <= last; day += type == TimeType.WEEK ? 1 : 7) {
                    Calendar date = (Calendar) begin.clone();
                    date.add(Calendar.DATE, day);
                    // The label is month-day with two digits each, e.g. "03-07"; Locale.ENGLISH
                    // keeps ASCII digits whatever the device locale.
                    renderer.addXTextLabel(day, String.format(Locale.ENGLISH, "%02d-%02d",
                            date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
                }
        }
        renderer.setXAxisMax(last);

        XYSeries systolic = new XYSeries();
        XYSeries diastolic = new XYSeries();
        for (BpLog record : records) {
            // measureDateTime is "yyyy-MM-dd HH:mm:ss".
            String time = record.getMeasureDateTime();
            // Character positions: year 0-4, month 5-7, day 8-10, hour 11-13. Calendar months are
            // zero-based, hence the minus one.
            int year = Integer.parseInt(time.substring(0, 4));
            int month = Integer.parseInt(time.substring(5, 7)) - 1;
            int x;
            if (type == TimeType.DAY) {
                // DAY uses only the hour, so the date part of the reading is ignored.
                x = Integer.parseInt(time.substring(11, 13));
            } else if (type == TimeType.YEAR) {
                // Months since begin, across a year boundary. With begin in March (2), a November
                // reading of the same year gives 0*12 + 10 - 2 = 8, and a January reading of the
                // next year gives 12 + 0 - 2 = 10.
                x = (year - begin.get(Calendar.YEAR)) * 12 + month - begin.get(Calendar.MONTH);
            } else {
                // Cloning begin keeps its zeroed time fields, and set(year, month, day) changes
                // only the date, so days() measures midnight to midnight. Example: in WEEK, with
                // begin six days ago, a reading from yesterday gives 5.
                Calendar date = (Calendar) begin.clone();
                date.set(year, month, Integer.parseInt(time.substring(8, 10)));
                x = days(begin, date);
            }
            systolic.add(x, record.getSystolic());
            diastolic.add(x, record.getDiastolic());
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(systolic);
        dataset.addSeries(diastolic);
        // Renderers pair with series by position, so the first series (systolic) draws red and the
        // second (diastolic) blue.
        renderer.addSeriesRenderer(seriesRenderer(Color.RED));
        renderer.addSeriesRenderer(seriesRenderer(Color.BLUE));
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }

    private static XYSeriesRenderer seriesRenderer(int color) {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(color);
        return renderer;
    }

    /** Whole days from one midnight to another (rounded, so a daylight-saving hour does not count). */
    private static int days(Calendar from, Calendar to) {
        return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000f);
    }
}
