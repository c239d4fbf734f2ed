/*
 * Base for the Robolectric tests. Before each test it starts a fresh AccountServer, points the app
 * at its URL, and resets the static DAO session and RxBus subject, which would otherwise carry
 * over between tests. Helpers drive screens by typing, clicking, tapping tabs and swiping. next
 * follows the intents an activity starts. Because the app works on its own threads, waitFor keeps
 * running the main looper in real time until a condition holds. bindService plays the system's
 * part in binding BleConService, and reading inserts synced rows for the logged-in user.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.belsavex.common.DateUtils;
import com.belsavex.common.IdUtils;
import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.activity.LoginActivity;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.BaseDao;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.service.BleConService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import stub.server.AccountServer;

/** Runs each test against a fresh account server stand-in and a fresh database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * EMAIL and PASSWORD are the default account; PASSWORD also passes the register form's checks.
     */
    protected static final String EMAIL = "ann@example.com";
    protected static final String PASSWORD = "secret1";
    /**
     * Created anew by each test's startServer and stopped after it.
     */
    protected AccountServer server;
    /**
     * Set only by bindService; null in a test that never calls it.
     */
    protected BleConService service;

    @Before
    public void startServer() throws Exception {
        // The base URL is read from the server only after start, so it reflects whatever address
        // the server bound.
        server = new AccountServer(0);
        server.start();
        ApiConfig.baseUrl = server.getBaseUrl();
        // The cached ApiServices instance is dropped together with the base URL change.
        ApiServices.instance = null;
        // Static fields survive from one Robolectric test to the next, so the DAO master and
        // session are nulled through reflection. The next DAO use then opens the current test's
        // database.
        for (String name : new String[]{"daoMaster", "daoSession"}) {
            Field field = BaseDao.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the bus outlives a test: a fresh subject drops the listeners of earlier tests' services
        Field bus = RxBus.class.getDeclaredField("subject");
        bus.setAccessible(true);
        bus.set(RxBus.getInstance(), new SerializedSubject<>(PublishSubject.create()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Uses a 15-second real-time limit; fail throws an AssertionError naming the timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks posted so far, then sleeps 10 ms so that network and service threads
            // can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for the given real time, while the app's other threads work. */
    protected static void runLooperFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The wait is bounded by waitFor's own 15 s limit, so a duration near that fails. For
        // example, runLooperFor(2500) idles the looper about every 10 ms for 2.5 s.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the activity's next start of the given screen, and opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-element array lets the lambda keep the matching intent. getNextStartedActivity
        // removes each intent it returns, so starts of other screens are skipped and lost.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        // The screen is built from the intent that was actually started, so it gets the caller's
        // extras.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails clearly when the id is not in the current layout, instead of throwing a
        // NullPointerException.
        assertNotNull(view);
        view.performClick();
    }

    /** Signs the user up on the server (unless the test did) and logs in through the Login screen; returns Home. */
    protected HomeActivity logIn() {
        // Tests that already added the user, for example with a bound device row, are not signed
        // up twice.
        if (server.profile(EMAIL) == null) {
            server.addUser(EMAIL, PASSWORD);
        }
        // Binding comes before login, because Home binds the service as soon as it opens.
        bindService();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit, EMAIL);
        type(login, R.id.pwd, PASSWORD);
        click(login, R.id.login_btn);
        return next(login, HomeActivity.class);
    }

    /** The system's part of HomeActivity's bindService: it hands over the service's binder. */
    protected void bindService() {
        // setupService creates the service and runs its onCreate. The binder from onBind is then
        // registered, so any bindService call for this component receives it.
        service = Robolectric.setupService(BleConService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BleConService.class), service.onBind(null));
    }

    /** Taps a tab of Home's bottom bar (0 Home, 1 History, 2 Settings) and shows its fragment. */
    protected static void tab(HomeActivity home, int position) {
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        // Idling commits the fragment transaction the tab started, so the tab's views can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "yyyy-MM-dd" of the day that is the given number of days from today. */
    protected static String day(int fromToday) {
        // Uses the default time zone; for example, -1 gives yesterday's date and 0 today's.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, fromToday);
        return DateUtils.format(date.getTime(), "yyyy-MM-dd");
    }

    /** The logged-in user's id, as the app stores it in its rows. */
    protected static String userId() {
        // Needs a logged-in session, because a null userInfo throws. Appending "" turns the id
        // into the String form the rows store.
        return HdfApplication.getSession().userInfo.getData().getUserId() + "";
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Stores a synced reading of the logged-in user, measured at "yyyy-MM-dd HH:mm:ss". */
    protected static void reading(String time, int systolic, int diastolic) {
        BpLog log = new BpLog();
        // Each row gets a new record id and sync state 1, so the app treats it as already uploaded
        // and does not send it.
        log.setRecordId(IdUtils.generateId());
        log.setUserId(userId());
        log.setMeasureDateTime(time);
        log.setSystolic(systolic);
        log.setDiastolic(diastolic);
        log.setSyncState(1);
        new BpLogManager(app()).insertBpLog(log);
    }

    /** A finger put down on the view at (x, y0), moved to (x, y1) and lifted; y0 == y1 is a tap. */
    protected static void swipe(View view, float x, float y0, float y1) {
        long now = SystemClock.uptimeMillis();
        // Every event shares one down time and event time. The move passes through the midpoint
        // before reaching y1, so views that track drag distance see a drag.
        float[][] moves = {{MotionEvent.ACTION_DOWN, y0}, {MotionEvent.ACTION_MOVE, (y0 + y1) / 2},
                {MotionEvent.ACTION_MOVE, y1}, {MotionEvent.ACTION_UP, y1}};
        for (float[] move : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], x, move[1], 0));
        }
        // Idling runs whatever the gesture posted, such as a toast or a refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
