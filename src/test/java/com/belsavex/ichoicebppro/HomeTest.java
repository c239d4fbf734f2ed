/*
 * Drives the Home screen under Robolectric. Each test stores readings with the inherited reading
 * helper, then reopens Home through the History tab so it reloads them. Assertions read the
 * systolic/diastolic pair from two TextViews, and they read the calendar's marked days by
 * reflection from its private calendarInfos list. The calendar is worked by synthetic touches
 * whose coordinates come from its measured size, assuming eight equal rows: title, weekdays and
 * six weeks. The locale test restores the default in finally so that later tests keep the original
 * locale.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.Bp1Dv;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.dsw.calendar.entity.CalendarInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HomeTest extends AppTest {
    /**
     * Set by each test from logIn; every helper below reads views through it.
     */
    private HomeActivity activity;
    /**
     * Assigned only in openHome, so showCalendar, marks, tapArrow and tapDay must run after it.
     */
    private View calendar;

    /** Opens Home afresh (from History), so that it reads the readings the test stored. */
    private void openHome() {
        tab(activity, 1);
        tab(activity, 0);
        calendar = activity.findViewById(R.id.circleMonthView);
    }

    /** Taps the calendar toggle and waits until the calendar is laid out. */
    private void showCalendar() {
        click(activity, R.id.calendarToggle);
        // The tap coordinates below are fractions of the view's width and height, so a zero-sized
        // view would send every tap to the corner.
        waitFor(() -> calendar.getHeight() > 0);
    }

    /**
     * Yields, for example, "131/84"; a day without a reading shows "0/0".
     */
    private String shown() {
        return ((TextView) activity.findViewById(R.id.tv_gaoya)).getText() + "/"
                + ((TextView) activity.findViewById(R.id.tv_diya)).getText();
    }

    /** The days ("y-m-d") Home has given the calendar to mark. */
    @SuppressWarnings("unchecked")
    private List<String> marks() {
        // Any reflection failure gives an empty list, so a waitFor comparing against a one-element
        // list keeps polling instead of throwing.
        try {
            Field field = calendar.getClass().getDeclaredField("calendarInfos");
            field.setAccessible(true);
            List<String> days = new ArrayList<>();
            for (CalendarInfo info : (List<CalendarInfo>) field.get(calendar)) {
                days.add(info.year + "-" + info.month + "-" + info.day);
            }
            return days;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Month is made 1-based and nothing is zero-padded, so day 3 of the fifth month reads "y-5-3",
     * the same form marks() builds from CalendarInfo.
     */
    private static String key(Calendar date) {
        return date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
    }

    /** Taps the calendar's month arrow (-1 left, 1 right); the grid has a title row, a weekday row and six weeks. */
    private void tapArrow(int direction) {
        // With a 700 x 800 px view the cell is 100 px, so left taps x=50 and right taps x=650,
        // both at y=50, the middle of the title row.
        float cell = calendar.getWidth() / 7f;
        swipe(calendar, direction < 0 ? cell / 2 : calendar.getWidth() - cell / 2, calendar.getHeight() / 16f, calendar.getHeight() / 16f);
    }

    /** Taps the given day in the calendar, which shows that day's month. */
    private void tapDay(Calendar date) {
        // Cloned so that moving to the 1st does not change the caller's date.
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Index in the day grid with Sunday as column 0; if the 1st is a Wednesday (offset 3), day
        // 16 gives cell 18.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + date.get(Calendar.DAY_OF_MONTH) - 1;
        // Cell 18 is week row 2, so y is 4.5/8 of the height, skipping the title and weekday rows;
        // x is the middle of column 4.
        float y = (cell / 7 + 2.5f) * calendar.getHeight() / 8;
        swipe(calendar, (cell % 7 + 0.5f) * calendar.getWidth() / 7, y, y);
    }

    @Test
    public void homeShowsTodaysLatestReadingAndMarkedDays() {
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        // Moved to the 15th before stepping back a month, so the subtraction never lands on a day
        // the previous month lacks.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        activity = logIn();
        reading(day(0) + " 00:00:01", 118, 76);
        reading(day(0) + " 00:00:02", 131, 84);
        reading(String.format("%tF 12:00:00", lastMonth), 125, 82);
        openHome();
        // Of today's two readings, the later one is shown.
        assertEquals("131/84", shown());

        showCalendar();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // Only today is marked in the current month; the reading from last month is not among
        // these marks.
        waitFor(() -> marks().equals(List.of(key(today))));
        tapArrow(-1);
        waitFor(() -> marks().equals(List.of(key(lastMonth))));
        tapDay(lastMonth);
        assertEquals("125/82", shown());

        click(activity, R.id.calendarToggle);
        assertEquals(View.GONE, calendar.getVisibility());
    }

    @Test
    public void daysAreMarkedWhateverTheDigitsOfTheLocale() {
        Calendar today = Calendar.getInstance();
        activity = logIn();
        reading(day(0) + " 00:00:01", 118, 76);
        Locale locale = Locale.getDefault();
        // Set after the reading is stored and before Home is built, so Home formats its calendar
        // days under this locale; key() still builds Western digits.
        Locale.setDefault(new Locale("ar", "EG"));   // Arabic-Indic digits
        try {
            openHome();
            showCalendar();
            waitFor(() -> marks().equals(List.of(key(today))));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void homeShowsReadingFromService() {
        activity = logIn();
        Bp1Dv reading = new Bp1Dv();
        reading.setSystolicPressure(142);
        reading.setDiastolicPressure(91);
        // the fragment subscribes on an io thread: post until it listens
        waitFor(() -> {
            RxBus.getInstance().post(reading);
            return shown().equals("142/91");
        });
    }

    @Test
    public void dayWithoutReadingShowsNoneAndDayAfterTodayIsIgnored() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 16);
        lastMonth.add(Calendar.MONTH, -1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        activity = logIn();
        reading(day(0) + " 00:00:01", 131, 84);
        reading(day(1) + " 00:00:01", 150, 99);
        openHome();
        showCalendar();

        // When tomorrow is the 1st, it lies in next month's grid, so the calendar has to step
        // forward first.
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == 1) {
            tapArrow(1);
        }
        tapDay(tomorrow);
        // Tapping a future day leaves today's reading in place instead of showing tomorrow's
        // stored 150/99.
        assertEquals("131/84", shown());

        // Steps back to the current month so that the next arrow reaches last month.
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == 1) {
            tapArrow(-1);
        }
        tapArrow(-1);
        tapDay(lastMonth);
        assertEquals("0/0", shown());
    }

    @Test
    public void homeClosedBeforeTheServiceConnectsUnbinds() {
        logIn();
        // The activity is created and destroyed at once, before its service connection can arrive.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().destroy().get();
        assertTrue(shadowOf(HdfApplication.getInstance()).getUnboundServiceConnections().size() > 0);
        assertTrue(home.isDestroyed());
    }

    @Test
    public void backOnceOnHomeShowsExitToast() {
        activity = logIn();
        // A single back press only warns; the activity keeps running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.onclick_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
