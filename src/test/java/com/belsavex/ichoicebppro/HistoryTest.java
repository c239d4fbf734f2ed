/*
 * Tests the History tab: the chart per period, the day-by-day list with its last and next buttons,
 * pull-down reload, pull-up paging in pages of 50, and manual readings added from a dialog.
 * Readings are inserted as synced rows with AppTest.reading before the tab opens. Results are read
 * from the list adapter's item count, from toasts, and from the rows stored for today.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HistoryTest extends AppTest {
    /**
     * Set by each test before any helper runs, since the helpers read views through it.
     */
    private HomeActivity activity;

    private int listed() {
        return ((RecyclerView) activity.findViewById(R.id.historyData)).getAdapter().getItemCount();
    }

    /** Taps the chart's top left corner: the nearest point is the leftmost highest one. */
    private String tapChart() {
        // The chart view is the container's first child; a tap at (1, 1) on it brings up a toast
        // with the point's value.
        View chart = ((ViewGroup) activity.findViewById(R.id.chartView)).getChildAt(0);
        swipe(chart, 1, 1, 1);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls the list down, or scrolls it to its end and pulls it up. */
    private void pull(boolean down) {
        View layout = activity.findViewById(R.id.refreshLayout);
        if (!down) {
            // Scrolls by a distance beyond any list length, so the list rests at its end and the
            // upward pull loads more.
            activity.findViewById(R.id.historyData).scrollBy(0, Integer.MAX_VALUE / 2);
        }
        // The pull covers 400 dp, converted to pixels with the screen density. A down pull starts
        // 10 px from the top; an up pull starts 400 dp lower and ends there.
        float distance = 400 * layout.getResources().getDisplayMetrics().density;
        swipe(layout, 10, down ? 10 : distance + 10, down ? distance + 10 : 10);
    }

    /** Lets the refresh layout's two-second finish run. */
    private static void waitForFinish() {
        // Real time of 2.5 s covers the two-second finish with half a second to spare.
        runLooperFor(2500);
    }

    private List<BpLog> stored() {
        // Lists today's rows of the logged-in user by matching the date prefix.
        return new BpLogManager(app()).listByDatePrefix(day(0), userId());
    }

    @Test
    public void historyShowsChartPerPeriodAndDayLists() {
        activity = logIn();
        // The readings fall today, yesterday, 20 days ago and 100 days ago. Each wider period
        // reaches one older and higher reading, so the top-left tap shows 120, then 160, 170 and
        // 180.
        reading(day(0) + " 00:00:01", 120, 80);
        reading(day(0) + " 01:00:00", 110, 70);
        reading(day(-1) + " 12:00:00", 160, 100);
        reading(day(-20) + " 12:00:00", 170, 105);
        reading(day(-100) + " 12:00:00", 180, 110);
        tab(activity, 1);

        // The day view has 120 and 110, and the tap picks the leftmost highest point, 120.
        assertEquals("120.0", tapChart());
        click(activity, R.id.week);
        assertEquals("160.0", tapChart());
        click(activity, R.id.month);
        assertEquals("170.0", tapChart());
        click(activity, R.id.year);
        assertEquals("180.0", tapChart());

        View next = activity.findViewById(R.id.next);
        // Today lists two readings and has no next day. Last moves to yesterday's single reading
        // and shows next; next returns to today.
        assertEquals(2, listed());
        assertEquals(View.INVISIBLE, next.getVisibility());
        click(activity, R.id.last);
        assertEquals(1, listed());
        assertEquals(View.VISIBLE, next.getVisibility());
        click(activity, R.id.next);
        assertEquals(2, listed());
    }

    @Test
    public void pullDownReloadsDay() {
        activity = logIn();
        reading(day(0) + " 00:00:01", 120, 80);
        tab(activity, 1);
        assertEquals(1, listed());
        // A reading added after the list loaded appears only once the pull-down reloads the day.
        reading(day(0) + " 00:00:02", 125, 85);
        pull(true);
        assertEquals(2, listed());
    }

    @Test
    public void loadMoreAddsNextPageAndLastPageStopsIt() {
        activity = logIn();
        // Each day gets 51 readings one second apart, from 00:00:00 to 00:00:50 (for i = 50, i /
        // 60 is 0 and i % 60 is 50).
        for (int i = 0; i < 51; i++) {
            reading(String.format("%s 00:%02d:%02d", day(0), i / 60, i % 60), 120, 80);
            reading(String.format("%s 00:%02d:%02d", day(-1), i / 60, i % 60), 120, 80);
        }
        tab(activity, 1);
        // The first page holds 50, and the first pull-up adds the last one without a toast.
        assertEquals(50, listed());
        ShadowToast.reset();
        pull(false);
        assertEquals(51, listed());
        waitForFinish();
        assertNull(ShadowToast.getTextOfLatestToast());

        pull(false);
        waitForFinish();
        // The next pull finds nothing more and shows load_all once; a further pull after the reset
        // shows nothing and adds nothing.
        assertEquals(activity.getString(R.string.load_all), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pull(false);
        waitForFinish();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(51, listed());

        // another day pages from its own start
        click(activity, R.id.last);
        // Yesterday also starts from its first page of 50, so paging does not carry over from
        // today.
        assertEquals(50, listed());
        pull(false);
        assertEquals(51, listed());
    }

    private Dialog addReading(String systolic, String diastolic, String pulse) {
        click(activity, R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bpHigh)).setText(systolic);
        ((EditText) dialog.findViewById(R.id.bpLow)).setText(diastolic);
        ((EditText) dialog.findViewById(R.id.pr)).setText(pulse);
        dialog.findViewById(R.id.save).performClick();
        // Returns the dialog so the caller can check whether saving closed it.
        return dialog;
    }

    @Test
    public void manualReadingIsSavedAndUploaded() {
        activity = logIn();
        tab(activity, 1);
        // A valid entry closes the dialog, stores the row for today, and lists it.
        assertFalse(addReading("135", "88", "72").isShowing());
        BpLog saved = stored().get(0);
        assertEquals(135, saved.getSystolic());
        assertEquals(88, saved.getDiastolic());
        assertEquals(72, saved.getPulseRate());
        assertEquals(1, listed());

        // The upload runs off the main thread; sync state 1 marks it done. The server record's
        // LinkId is the local record id.
        waitFor(() -> stored().get(0).getSyncState() == 1);
        JsonObject uploaded = server.records(EMAIL).get(0);
        assertEquals(135, uploaded.get("Systolic").getAsInt());
        assertEquals(saved.getRecordId(), uploaded.get("LinkId").getAsString());
    }

    @Test
    public void manualReadingWithEmptyFieldIsNotSaved() {
        activity = logIn();
        tab(activity, 1);
        // One empty field keeps the dialog open, shows input_data_error and stores nothing.
        assertTrue(addReading("135", "88", "").isShowing());
        assertEquals(activity.getString(R.string.input_data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
    }
}
