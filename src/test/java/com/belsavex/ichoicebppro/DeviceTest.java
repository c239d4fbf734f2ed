/*
 * Runs the Bluetooth paths of BleConService against the Monitor class: pairing from the search
 * screen, connecting a bound device after login, storing and showing readings, and the timed
 * power-off, retry and reconnect steps. Before each test, RxJava's computation scheduler is moved
 * to the main looper. The later helper can then move time forward for both the service's timers
 * and Android's. Tests end Home's work through the binder, as logout does, and check what the
 * monitor heard, how many links it got, and the GATTs Robolectric recorded.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.activity.SaveDeviceInfoActivity;
import com.belsavex.ichoicebppro.activity.SearchDeviceActivity;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.BindDevice;
import com.belsavex.ichoicebppro.dao.BaseDao;
import com.belsavex.ichoicebppro.dao.DeviceDisplayManager;
import com.belsavex.ichoicebppro.dao.DeviceInfoManager;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.greendao.DeviceInfo;
import com.belsavex.ichoicebppro.service.BleConService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.device.Monitor;

/** Pairing a monitor and measuring with it through the service Home binds, against the monitor stand-in. */
public class DeviceTest extends AppTest {
    /**
     * Compared with entries of monitor.heard to tell whether that command reached the monitor.
     */
    private static final String START = "aa5504b10000";
    private static final String U80IH_OFF = "fdfdfe060d0a";

    @Before
    public void phoneWithBluetooth() {
        // Without the BLE feature and the connect permission, the app would not search or connect
        // at all.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(HdfApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ShadowSettings.setCanDrawOverlays(true);   // for the BP2941's dialog; Home then asks for nothing
        // RxJava's timers run on the main looper, whose clock the tests move
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
    }

    @After
    public void realTimers() {
        // Also undoes the IO scheduler hook that one test sets.
        RxJavaHooks.reset();
    }

    private static void later(long millis) {
        // Moves the main looper's clock forward and runs every task that becomes due, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private BleConService.BleBinder binder() {
        // onBind returns the service's binder, the same object Home receives.
        return (BleConService.BleBinder) service.onBind(null);
    }

    /** What Home's end (at logout) calls on the service. */
    private void homeEnds() {
        binder().cancelAllConnections();
    }

    /** Opens the search as BindDeviceActivity does for the model, lets the monitor be found and saves it. */
    private DeviceInfo pair(Monitor monitor, String model) {
        logIn();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_TYPE", model);
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class,
                new Intent(app(), SearchDeviceActivity.class).putExtra("DEVICE_BUNDLE", bundle)).setup().get();
        // The screen's search starts 3 s after it opens, so the monitor advertises only after the
        // clock has passed that point.
        later(3000);   // the search starts 3 s after the screen
        monitor.advertise();
        SaveDeviceInfoActivity save = next(search, SaveDeviceInfoActivity.class);
        click(save, R.id.rightSave);
        assertTrue(save.isFinishing());
        // The user's display row marks the BP as shown, with the value 1.
        assertEquals(1, new DeviceDisplayManager(app()).listByUserId(userId()).get(0).getBp());
        List<DeviceInfo> rows = new DeviceInfoManager(app()).listByUserId(userId());
        assertEquals(1, rows.size());
        assertEquals(Monitor.MAC, rows.get(0).getBluetoothId());
        return rows.get(0);
    }

    @Test
    public void pairingU80ihStoresIt() {
        DeviceInfo row = pair(new Monitor("U80IH"), "U80IH");
        // The device-type codes stored are 2 for U80IH, 3 for BP1 and 4 for BP2941, as these three
        // tests assert.
        assertEquals(2, (int) row.getDeviceType());
        assertEquals("Bluetooth BP", row.getDeviceName());
    }

    @Test
    public void pairingBp1StoresItWithItsId() {
        DeviceInfo row = pair(new Monitor("BP1"), "BP1");
        assertEquals(3, (int) row.getDeviceType());
        assertEquals("BP1", row.getDeviceName());
        assertEquals(Monitor.BP1_ID, row.getDeviceId());
    }

    @Test
    public void pairingBp2941StoresItAndTheServiceConnectsIt() {
        Monitor monitor = new Monitor("BP2941");
        DeviceInfo row = pair(monitor, "BP2941");
        assertEquals(4, (int) row.getDeviceType());
        assertEquals("BP2941", row.getDeviceName());
        // The BP2941 is connected by the service right after pairing, without a new login.
        waitFor(() -> monitor.links == 1);
    }

    /** The monitor is the user's bound device; the user logs in and Home binds the service, which connects it. */
    private HomeActivity boundAndLoggedIn(int type, String name) {
        // The row is inserted before login with the id the server gave the user. It is already
        // there when Home binds the service, which connects the bound device.
        DeviceInfo row = new DeviceInfo();
        row.setInfoId("1");
        row.setUserId(server.addUser(EMAIL, PASSWORD).get("UserId").getAsString());
        row.setDeviceType(type);
        row.setDeviceName(name);
        row.setDeviceId(Monitor.BP1_ID);
        row.setBluetoothId(Monitor.MAC);
        new DeviceInfoManager(app()).insert(row);
        return logIn();
    }

    private static List<BpLog> bpLogs() {
        return BaseDao.getDaoSession(app()).getBpLogDao().loadAll();
    }

    /** Home shows the reading 128/84 (pulse 70), stored as the user's one BpLog row. */
    private static BpLog storedAndShown(HomeActivity home) {
        // The two text views are joined with "/" so one check waits for both values of the
        // reading.
        waitFor(() -> "128/84".equals(((TextView) home.findViewById(R.id.tv_gaoya)).getText() + "/"
                + ((TextView) home.findViewById(R.id.tv_diya)).getText()));
        BpLog log = bpLogs().get(0);
        assertEquals(1, bpLogs().size());
        assertEquals(userId(), log.getUserId());
        assertEquals(128, log.getSystolic());
        assertEquals(84, log.getDiastolic());
        assertEquals(70, log.getPulseRate());
        return log;
    }

    @Test
    public void u80ihReadingIsStoredAndShownThenTheMonitorIsPoweredOffAndReconnected() {
        Monitor monitor = new Monitor("U80IH");
        HomeActivity home = boundAndLoggedIn(2, "Bluetooth BP");
        waitFor(() -> monitor.links == 1);
        monitor.measure(128, 84, 70);
        // Reading times are t, power-off at t + 5 s and reconnect at t + 35 s. Nothing is heard at
        // t + 4 s, and steps of 1 s find the power-off.
        assertEquals("U80", storedAndShown(home).getDeviceId());
        // powered off 5 s after the reading, connected again 30 s after that (the power-off may
        // come during the last step of its wait, hence 28 s)
        later(4000);
        assertTrue(monitor.heard.isEmpty());
        waitFor(() -> {
            later(1000);
            return monitor.heard.contains(U80IH_OFF);
        });
        // At least 28 s after the power-off was heard, the first link still stands; steps of 1 s
        // then find the second.
        later(28000);
        assertEquals(1, monitor.links);
        waitFor(() -> {
            later(1000);
            return monitor.links == 2;
        });
    }

    /** The bound U80IH, connected by the service, has sent a reading; Home shows it. */
    private void u80ihAfterAReading(Monitor monitor) {
        HomeActivity home = boundAndLoggedIn(2, "Bluetooth BP");
        waitFor(() -> monitor.links == 1);
        monitor.measure(128, 84, 70);
        storedAndShown(home);
    }

    @Test
    public void logoutSoonAfterAU80ihReadingNeitherPowersItOffNorReconnects() {
        Monitor monitor = new Monitor("U80IH");
        u80ihAfterAReading(monitor);
        homeEnds();
        // the power-off was due 5 s after the reading, its reconnect 30 s after that
        later(6000);
        // Real time lets work on other threads land before the final checks.
        runLooperFor(300);
        later(31000);
        assertTrue(monitor.heard.isEmpty());
        assertEquals(1, monitor.links);
    }

    @Test
    public void u80ihGoneBeforeItsPowerOffIsNotAskedAgain() {
        Monitor monitor = new Monitor("U80IH");
        u80ihAfterAReading(monitor);
        monitor.on = false;
        // With the monitor off and dropped, the power-off due 5 s after the reading fails. The
        // test checks that it is logged exactly once, so it is not retried, and that the process
        // is not killed.
        monitor.drop();   // gone, and the power-off due 5 s after the reading fails
        later(6000);
        waitFor(() -> powerOffFailures() > 0);
        runLooperFor(300);
        assertEquals(1, powerOffFailures());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static long powerOffFailures() {
        // Counts BleConService log lines containing "onFail"; ShadowLog keeps them for the current
        // test only.
        return ShadowLog.getLogsForTag("BleConService").stream().filter(log -> log.msg.contains("onFail")).count();
    }

    @Test
    public void logoutClosesTheBp1Link() {
        Monitor monitor = new Monitor("BP1");
        boundAndLoggedIn(3, "BP1");
        waitFor(() -> monitor.heard.contains(START));
        homeEnds();
        // The BP1's first GATT is closed by the service when Home ends.
        assertTrue(shadowOf(shadowOf(monitor.device).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void logoutCancelsAPendingBp2941Retry() {
        Monitor monitor = new Monitor("BP2941");
        boundAndLoggedIn(4, "BP2941");
        waitFor(() -> monitor.links == 1);
        // The drop schedules a retry 2 s later. Ending Home first and moving the clock 3 s checks
        // that the retry was cancelled, since the link count stays at 1.
        monitor.drop();   // tried again 2 s later
        homeEnds();
        later(3000);
        assertEquals(1, monitor.links);
    }

    @Test
    public void serviceHandlesEachRebindOnceAndNoneAfterItEnds() {
        Monitor monitor = new Monitor("BP2941");
        boundAndLoggedIn(4, "BP2941");
        waitFor(() -> monitor.links == 1);
        binder().startConnect();   // Home bound once more
        waitFor(() -> monitor.links == 2);
        // The IO scheduler is made immediate so that each BindDevice post is handled before post
        // returns, letting the GATT count be checked at once.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        List<?> gatts = shadowOf(monitor.device).getBluetoothGatts();
        int before = gatts.size();
        RxBus.getInstance().post(new BindDevice(4));
        // Two bindings happened, yet one post creates one GATT, and none after onDestroy, so the
        // service's bus listener is not duplicated and is removed when the service ends.
        assertEquals(before + 1, gatts.size());
        service.onDestroy();
        RxBus.getInstance().post(new BindDevice(4));
        assertEquals(before + 1, gatts.size());
    }

    @Test
    public void bp1ReadingIsStoredAndShownAndTheMonitorReconnectedWhenItTurnsOff() {
        Monitor monitor = new Monitor("BP1");
        HomeActivity home = boundAndLoggedIn(3, "BP1");
        waitFor(() -> monitor.heard.contains(START));
        monitor.measure(128, 84, 70);
        // BP1 readings store the monitor's BP1_ID as device id, while U80IH readings store "U80"
        // and BP2941 readings store the MAC.
        assertEquals(Monitor.BP1_ID, storedAndShown(home).getDeviceId());
        monitor.drop();
        // After the drop the service connects again, and the start command is heard a second time.
        waitFor(() -> Collections.frequency(monitor.heard, START) == 2);
    }

    @Test
    public void bp2941ReadingIsStoredAndShownThenPoweredOffFromTheDialogAndReconnected() {
        Monitor monitor = new Monitor("BP2941");
        HomeActivity home = boundAndLoggedIn(4, "BP2941");
        waitFor(() -> monitor.links == 1);
        monitor.measure(128, 84, 70);
        assertEquals(Monitor.MAC, storedAndShown(home).getDeviceId());
        // Confirming the service's dialog sends exactly one command, which is all the monitor
        // heard.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(List.of("02010104"), monitor.heard);
        // the monitor drops the link; the service connects again 8 s later
        later(7000);
        assertEquals(1, monitor.links);
        later(1000);
        waitFor(() -> monitor.links == 2);
    }

    @Test
    public void u80ihMeasurementErrorPowersTheMonitorOff() {
        Monitor monitor = new Monitor("U80IH");
        boundAndLoggedIn(2, "Bluetooth BP");
        waitFor(() -> monitor.links == 1);
        monitor.error();
        waitFor(() -> monitor.heard.contains(U80IH_OFF));
        // An error stores no reading but still leads to the power-off and the later reconnect.
        assertTrue(bpLogs().isEmpty());
        // then connected again 30 s later, as after a reading (no timer is left to outlive the test)
        waitFor(() -> {
            later(1000);
            return monitor.links == 2;
        });
    }

    @Test
    public void bp1ConnectTimeoutIsRetriedAfterTwoSeconds() {
        Monitor monitor = new Monitor("BP1");
        // With the monitor off, the first connect gets no answer and Robolectric records one GATT.
        monitor.on = false;
        boundAndLoggedIn(3, "BP1");
        waitFor(() -> shadowOf(monitor.device).getBluetoothGatts().size() == 1);
        // no answer: the connect times out after 10 s and is tried again 2 s later (the retry
        // reuses the GATT, whose connect Robolectric answers itself); Home's start moves the
        // clock a little after the first attempt, hence a second of slack
        later(11000);
        assertFalse(monitor.heard.contains(START));
        later(1000);
        waitFor(() -> monitor.heard.contains(START));
    }

    @Test
    public void bp2941FindingBluetoothOffTurnsItOn() {
        Monitor monitor = new Monitor("BP2941");
        boundAndLoggedIn(4, "BP2941");
        waitFor(() -> monitor.links == 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched off before the drop, so the retry 2 s later finds it off and turns
        // it on.
        shadowOf(adapter).setEnabled(false);
        monitor.drop();   // Bluetooth going off drops the link; the service tries again 2 s later
        later(2000);
        assertTrue(adapter.isEnabled());
        // Turning Bluetooth on makes no new GATT in that same step.
        assertEquals(1, shadowOf(monitor.device).getBluetoothGatts().size());
    }
}
