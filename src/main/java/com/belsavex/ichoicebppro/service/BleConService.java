/*
 * Keeps Bluetooth LE links to three kinds of blood-pressure monitors (U80IH, BP1, BP2941) for the
 * logged-in user, saves each reading as a BpLog row and posts its systolic and diastolic values on
 * RxBus as a Bp1Dv. A client binds, gets the BleBinder and calls startConnect once the session
 * holds a user; that loads the user's stored devices, starts one connect loop per device type and
 * then listens for BindDevice events to connect newly bound devices or stop unbound ones. Each
 * loop reschedules itself through Rx timers kept in per-type Subscription fields, which
 * cancelAllConnections and the unbind event codes cancel. The connectors must exist before any
 * binder call, so onCreate builds them first.
 */
package com.belsavex.ichoicebppro.service;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belsavex.blelibrary.cmd.invoker.Bp2941Invoker;
import com.belsavex.blelibrary.listener.DeviceFinishListener;
import com.belsavex.blelibrary.listener.DeviceProgressListener;
import com.belsavex.blelibrary.listener.DeviceReadyListener;
import com.belsavex.blelibrary.listener.DeviceTimeoutListener;
import com.belsavex.blelibrary.base.DeviceType;
import com.belsavex.bp1blelibrary.core.callback.ResponseCallback;
import com.belsavex.bp1blelibrary.cmd.invoker.Bp1Connector;
import com.belsavex.bp1blelibrary.model.Bp1Device;
import com.belsavex.common.DateUtils;
import com.belsavex.common.IdUtils;
import com.belsavex.common.Logger;
import com.belsavex.common.ThreadUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.BindDevice;
import com.belsavex.ichoicebppro.bean.Bp1Dv;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.dao.DeviceInfoManager;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.greendao.DeviceInfo;
import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.u80ihblelibrary.Device.U80IHDevice;
import com.belsavex.u80ihblelibrary.cmd.invoker.U80IHInvoker;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHConnectDeviceListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHDisconnectCommandListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHPowerOffDeviceListener;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BleConService extends Service {
    private static final String TAG = BleConService.class.getSimpleName();

    /**
     * The three connectors are built once in initConnectors from onCreate; every binder and event
     * path uses them without a null check.
     */
    Bp1Connector bp1Connector;
    Bp2941Invoker bp2941Invoker;
    /**
     * The BP2941 being served. It is written by connectBoundDevices and by the type-4 rebind
     * event, and read by delayConnectBp2941 and saveBp2941Result, so retries and saved records
     * follow the latest assignment.
     */
    private com.belsavex.blelibrary.model.DeviceInfo bp2941Device;
    U80IHInvoker u80Invoker;
    /**
     * Replaced by each showMeasureFinishDialog call; the button listeners read it when clicked.
     */
    private AlertDialog measureFinishDialog;
    /**
     * Only kept for the debug log after loading.
     */
    private List<DeviceInfo> boundDevices;

    /**
     * Holds the pending timer made by delayConnectU80; a new schedule overwrites it, so only the
     * newest timer can be cancelled through it.
     */
    private Subscription delayConnectU80Subscription;
    /**
     * Holds either the 5 s power-off timer from saveU80Result or the 30 s reconnect timer from
     * scheduleReconnectU80, whichever was assigned last.
     */
    private Subscription reconnectU80Subscription;
    /**
     * Last device passed to connectBp1; the BP1 callback's reconnects and saveBp1Result read it,
     * so it must be set before the connector reports anything.
     */
    private Bp1Device bp1Device;
    private Subscription connectBp1Subscription;
    private Subscription connectBp2941Subscription;
    private Handler mainHandler;
    /**
     * Holds only the BindDevice listener from observeRebindEvents.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    private BleBinder binder = new BleBinder();
    /**
     * Incremented before each U80IH attempt and passed as the flag to delayConnectU80, which
     * schedules only when the flag differs from delayConnectU80Flag. Example: connectCount 1, flag
     * 1 schedules; connectU80 raises it to 2; the first failure callback passes 2 and schedules; a
     * second failure callback for the same attempt also passes 2 and is ignored.
     */
    private int connectCount = 0;
    private int delayConnectU80Flag = 0;

    /**
     * Returned by onBind; the client drives connection start and logout through it.
     */
    public class BleBinder extends Binder {
        /**
         * Needs a logged-in session, since loadBoundDevicesAndConnect reads the user id from it.
         * Calling it again starts the stored devices again and replaces the rebind listener.
         */
        public void startConnect() {
            Logger.debug(TAG, "----startConnectBle-----");
            loadBoundDevicesAndConnect();
        }

        /**
         * Called at logout. The pending U80IH, BP1 and BP2941 timers are unsubscribed before the
         * connectors are told to stop. Otherwise a timer that fires later would call connectU80,
         * bp1Connector.connect or connectBp2941 again and restart a connection after logout.
         */
        public void cancelAllConnections() {
            // The BindDevice listener in subscriptions stays active here; the next startConnect
            // clears and replaces it.
            Logger.debug(TAG, "退出登录时！关闭Gatt,取消所有待连接！");
            if (delayConnectU80Subscription != null && !delayConnectU80Subscription.isUnsubscribed()) {
                delayConnectU80Subscription.unsubscribe();
            }
            if (reconnectU80Subscription != null && !reconnectU80Subscription.isUnsubscribed()) {
                reconnectU80Subscription.unsubscribe();
            }
            u80Invoker.cancelConnect();
            if (connectBp1Subscription != null && !connectBp1Subscription.isUnsubscribed()) {
                connectBp1Subscription.unsubscribe();
            }
            bp1Connector.disconnect();
            if (connectBp2941Subscription != null && !connectBp2941Subscription.isUnsubscribed()) {
                connectBp2941Subscription.unsubscribe();
            }
            // The outcome of the BP2941 cancel is ignored; both callbacks are empty.
            bp2941Invoker.cancelConnect(new DeviceReadyListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onStateChanged(DeviceType deviceType, int state) {

                }
            });
        }
    }

    /**
     * Observable.timer without a scheduler runs on RxJava's computation scheduler. The field
     * bp2941Device is read when the timer fires, not when it is scheduled, and each call
     * overwrites connectBp2941Subscription, so only the newest retry can be cancelled.
     */
    private void delayConnectBp2941(int delay) {
        connectBp2941Subscription = Observable.timer(delay, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Log.d(TAG, "call: ");
                connectBp2941(bp2941Device);
            }
        });
    }

    /**
     * Called from the BP2941 progress callback. The row is written only when the session user
     * exists locally, but the RxBus event and the dialog always follow.
     */
    private void saveBp2941Result(int systolic, int diastolic, int pulse) {
        BpLog record = new BpLog();
        UserManager userManager = new UserManager(BleConService.this);
        BpLogManager bpLogManager = new BpLogManager(BleConService.this);

        // Appending "" turns the numeric user id into the account key; the session, userInfo and
        // its data must all be present or this throws.
        String account = HdfApplication.getSession().userInfo.getData().getUserId() + "";
        User current = userManager.findByAccount(account);
        if (current != null) {
            // Each timestamp formats its own new Date, so when the calls straddle a second
            // boundary the four strings can differ by one second.
            record.setRecordId(IdUtils.generateId());
            record.setUserId(current.getUserId());
            record.setDeviceName(bp2941Device.getDeviceName());
            record.setDeviceId(bp2941Device.getMacAddress());
            record.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setMeasureDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setSystolic(systolic);
            record.setDiastolic(diastolic);
            record.setPulseRate(pulse);
            // A sync state of 0 is what every save method in this service writes for a new row.
            record.setSyncState(0);
            bpLogManager.insertBpLog(record);
            Logger.info("DB数据存储BP2941：" + record.toString());

        }
        // Only systolic and diastolic go into the event; the pulse value is stored but not posted.
        Bp1Dv bp1Dv = new Bp1Dv();
        bp1Dv.setSystolicPressure(systolic);
        bp1Dv.setDiastolicPressure(diastolic);
        RxBus.getInstance().post(bp1Dv);
        // The dialog is built and shown on the main looper through mainHandler, because this
        // method is reached from a BP2941 callback thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showMeasureFinishDialog();
            }
        });
    }

    /**
     * Connects by MAC address only. Readings come back through onProgress; connection problems
     * come back as numeric states in onStateChanged, which decide between turning Bluetooth on and
     * retrying.
     */
    private void connectBp2941(com.belsavex.blelibrary.model.DeviceInfo bp2941Device) {
        bp2941Invoker.connect(bp2941Device.getMacAddress(), new DeviceProgressListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onSuccessBp2941: BP2941连接成功！");
            }

            @Override
            public void onProgress(DeviceType deviceType, int systolic, int diastolic, int pulse) {
                Log.d(TAG, "onMeasureResultBp2941: 高压：" + systolic + " 低压：" + diastolic + " 脉率：" + pulse);
                Logger.info("onDataResponse--BP2941：高压：" + systolic + " 低压：" + diastolic + " 脉率：" + pulse);
                saveBp2941Result(systolic, diastolic, pulse);
            }

            @Override
            public void onStateChanged(DeviceType deviceType, int state) {
                Log.d(TAG, "onErrorBp2941: " + state);
                // State 7 only asks for Bluetooth to be enabled and schedules no retry; states 1,
                // 2 and 3 retry after 2 s; all other states are ignored. Example: state 2 starts a
                // 2 s timer that calls connectBp2941 with the current bp2941Device.
                switch (state) {
                    case 7:
                        enableBluetooth();
                        break;
                    case 2:
                    case 3:
                    case 1:
                        delayConnectBp2941(2);
                        break;
                }
            }
        });
    }

    /**
     * The field is set before the timer so that the callback's reconnects and saveBp1Result see
     * this device even if the timer is later cancelled. The lambda connects the captured
     * parameter, and a delay of 0 still runs through the timer, so connect happens asynchronously.
     */
    private void connectBp1(Bp1Device device, int delayTime) {
        this.bp1Device = device;
        connectBp1Subscription = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    Logger.debug(TAG, "connectBP1:开始连接BP1：" + device.toString());
                    bp1Connector.connect(device);

                });
    }

    /**
     * Each attempt raises connectCount, giving the failure callbacks below a flag that differs
     * from the one that started this attempt, so exactly one retry passes the check in
     * delayConnectU80.
     */
    private void connectU80(U80IHDevice u80Device) {
        connectCount++;
        Log.d(TAG, "connectU80: 开始连接u80IH" + u80Device.toString());
        u80Invoker.connectDevice(u80Device, new U80IHConnectDeviceListener() {
            @Override
            public void onConnectedDeviceSuccess() {
                Log.d(TAG, "connectU80:onConnectedDeviceSuccess: u80ih");
            }

            @Override
            public void onDataResponse(int systolic, int diastolic, int pulse) {
                Logger.debug(TAG, "connectU80: onDataResponse: 高压：" + systolic + " 低压：" + diastolic + " 脉率：" + pulse);
                Logger.info("onDataResponse-U80IH：高压：" + systolic + " 低压：" + diastolic + " 脉率：" + pulse);
                // Saving runs on a ThreadUtils worker rather than on the callback's thread;
                // saveU80Result also starts the 5 s power-off timer.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveU80Result(u80Device, systolic, diastolic, pulse);
                    }
                });


            }

            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, "connectU80:onError：" + errorMsg);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The measurement-error message powers the monitor off, and a successful
                        // power-off reconnects 30 s later; any other error enables Bluetooth and
                        // retries at once.
                        if (errorMsg.equals("测量错误,请从新测量")) {
                            powerOffU80(u80Device);
                        } else {
                            enableBluetooth();
                            // connectCount is read when this runnable runs, not when onError was
                            // called, so a connect started in between changes the flag that is
                            // passed.
                            delayConnectU80(u80Device, connectCount, 0);
                        }
                    }
                });

            }

            @Override
            public void onConnectedDeviceFail(String errorMsg) {
                Log.d(TAG, "connectU80:onConnectedDeviceFail:  U80Ih " + errorMsg);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Retries with no delay, gated by the same flag check, so a failure
                        // reported through both onError and this callback schedules once.
                        delayConnectU80(u80Device, connectCount, 0);
                    }
                });

            }

            @Override
            public void onStateChanged(int oldState, int newState) {
                Logger.debug(TAG, "oldState:" + oldState + " newState:" + newState);
            }
        });
    }

    /**
     * Synchronized so that two callbacks cannot both pass the flag comparison and start two
     * timers. The flag is updated before scheduling, so a repeat call with the same flag does
     * nothing even if the timer has not fired yet.
     */
    private synchronized void delayConnectU80(U80IHDevice u80Device, int flag, int seconds) {
        Logger.debug(TAG, "connectU80:  delayConnectU80Flag:" + delayConnectU80Flag + "  flag:" + flag);
        if (delayConnectU80Flag != flag) {
            delayConnectU80Flag = flag;
            // Both the wait and connectU80 run on the io scheduler, off the callback and worker
            // threads.
            delayConnectU80Subscription = Observable.timer(seconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            Logger.debug(TAG, "connectU80:延时完成开始连接u80");
                            connectU80(u80Device);
                        }
                    });
        }


    }

    /**
     * Runs on a ThreadUtils worker from onDataResponse. As with the other save methods, the row
     * depends on the local user lookup, while the event and the power-off timer run in every case.
     */
    private void saveU80Result(U80IHDevice u80Device, int systolic, int diastolic, int pulse) {
        BpLog record = new BpLog();
        UserManager userManager = new UserManager(BleConService.this);
        BpLogManager bpLogManager = new BpLogManager(BleConService.this);

        String account = HdfApplication.getSession().userInfo.getData().getUserId() + "";
        User current = userManager.findByAccount(account);
        if (current != null) {
            record.setRecordId(IdUtils.generateId());
            record.setUserId(current.getUserId());
            // U80IH rows store the device name and a fixed device id instead of the MAC address,
            // so all U80IH readings share the id "U80".
            record.setDeviceName(u80Device.getDeviceName());
            record.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setMeasureDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setSystolic(systolic);
            record.setDiastolic(diastolic);
            record.setPulseRate(pulse);
            record.setDeviceId("U80");
            record.setSyncState(0);
            bpLogManager.insertBpLog(record);
            Logger.info("DB数据存储U80IH：" + record.toString());
            Log.d(TAG, "connectU80:onDataResponse:" + record.toString());

        }
        // Posted whether or not a row was written.
        Bp1Dv bp1Dv = new Bp1Dv();
        bp1Dv.setSystolicPressure(systolic);
        bp1Dv.setDiastolicPressure(diastolic);
        RxBus.getInstance().post(bp1Dv);


        // Five seconds after a reading the monitor is powered off. A successful power-off
        // schedules a reconnect 30 seconds later, which gives the cycle: reading, 5 s, power-off,
        // 30 s, connect. This timer is kept as the reconnect subscription, so unbind and logout
        // cancel it too.
        reconnectU80Subscription = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Logger.debug(TAG, "connectU80:延时5后发送关机指令");
                powerOffU80(u80Device);
            }
        });
    }

    /**
     * Each stored device starts on its own ThreadUtils task, so the three device types connect in
     * parallel. With two entries of one type both start, and the shared field (bp1Device or
     * bp2941Device) ends up holding whichever task ran last. An empty list only logs.
     */
    private void connectBoundDevices(List<DeviceInfo> devices) {
        if (devices.size() != 0) {
            for (DeviceInfo d : devices) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 2: U80IH, 3: BP1, 4: BP2941
                        switch (d.getDeviceType()) {
                            case 3: {
                                Bp1Device devInfo =
                                        new Bp1Device();
                                devInfo.setDeviceName(d.getDeviceName());
                                devInfo.setDeviceId(d.getDeviceId());
                                devInfo.setDeviceMacAddress(d.getBluetoothId());
                                // No serial number is stored for BP1, so an empty one is passed.
                                devInfo.setDeviceSn("");
                                connectBp1(devInfo, 0);
                                break;
                            }
                            case 2: {
                                U80IHDevice devInfo =
                                        new U80IHDevice(d.getDeviceName(), d.getBluetoothId());
                                // Raising the count first makes the flag differ from
                                // delayConnectU80Flag: on the first call 0 becomes 1 and 1 ≠ 0, so
                                // the initial connect is scheduled with no delay.
                                connectCount++;
                                delayConnectU80(devInfo, connectCount, 0);
                                break;
                            }
                            case 4: {
                                bp2941Device = new com.belsavex.blelibrary.model.DeviceInfo();
                                bp2941Device.setDeviceName(d.getDeviceName());
                                bp2941Device.setMacAddress(d.getBluetoothId());
                                connectBp2941(bp2941Device);
                                break;
                            }
                        }
                    }
                });

            }
        } else {
            Logger.debug(TAG, "没有绑定设备");
        }
    }

    /**
     * Called once from onCreate. The BP1 callback is shared by every BP1 connect, which is why its
     * handlers read the bp1Device field instead of a per-call device.
     */
    private void initConnectors() {
        u80Invoker = new U80IHInvoker(this);
        bp1Connector = new Bp1Connector(this, new ResponseCallback() {

            @Override
            public void onStart() {
                super.onStart();
                Logger.debug(TAG, "connectBP1:---onConnectedDeviceSuccess---");
            }

            @Override
            public void onProgress(int total, int current) {
                super.onProgress(total, current);

            }

            @Override
            public void onResult(int systolic, int diastolic, int pulse) {
                Logger.debug(TAG, "connectBP1:---onDataResponse--- 高压：" + systolic + " 低压：" + diastolic + " 脉率：" + pulse);
                Logger.info("onDataResponse-BP1：高压：" + systolic + " 低压：" + diastolic + " 脉率：" + pulse);
                // Reached on whatever thread the connector calls back on; saveBp1Result writes to
                // the database on that thread.
                saveBp1Result(systolic, diastolic, pulse);
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG, "connectBP1:---onDisconnected---");
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Logger.debug(TAG, "connectBP1:---onConnectedDeviceFail---");
            }

            // Any message reconnects: the Bluetooth-timeout message waits 2 s, every other message
            // reconnects at once, both to the device held in bp1Device.
            @Override
            public void onData(String msg) {
                Logger.debug(TAG, "connectBP1:---onError---" + msg);
                if (msg.equals("蓝牙连接超时")) {
                    connectBp1(bp1Device, 2);
                } else {
                    connectBp1(bp1Device, 0);
                }
            }

        });
        bp2941Invoker = new Bp2941Invoker(this);
    }

    /**
     * Unlike the BP2941 and U80IH paths, a BP1 reading neither shows a dialog nor schedules a
     * power-off or reconnect.
     */
    private void saveBp1Result(int systolic, int diastolic, int pulse) {
        BpLog record = new BpLog();
        UserManager userManager = new UserManager(BleConService.this);
        BpLogManager bpLogManager = new BpLogManager(BleConService.this);

        String account = HdfApplication.getSession().userInfo.getData().getUserId() + "";
        User current = userManager.findByAccount(account);
        if (current != null) {
            record.setRecordId(IdUtils.generateId());
            record.setUserId(current.getUserId());
            record.setDeviceName(bp1Device.getDeviceName());
            record.setDeviceId(bp1Device.getDeviceId());
            record.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setMeasureDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            record.setSystolic(systolic);
            record.setDiastolic(diastolic);
            record.setPulseRate(pulse);
            record.setSyncState(0);
            bpLogManager.insertBpLog(record);
            Logger.info("DB数据存储BP1：" + record.toString());

        }
        Bp1Dv bp1Dv = new Bp1Dv();
        bp1Dv.setSystolicPressure(systolic);
        bp1Dv.setDiastolicPressure(diastolic);
        RxBus.getInstance().post(bp1Dv);
    }

    /**
     * On success a reconnect is scheduled 30 seconds later. A failure means the link is already
     * down, and its drop has scheduled the reconnect, so the power-off is not sent again.
     */
    private void powerOffU80(U80IHDevice u80Device) {
        u80Invoker.powerOffDevice(new U80IHPowerOffDeviceListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "connectU80:closeU80Ih onSuccess 关机成功 ");
                scheduleReconnectU80(u80Device);


            }

            @Override
            public void onFail(String errorMsg) {
                Log.d(TAG, "connectU80:closeU80Ih onFail: 关机失败" + errorMsg);
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
                Log.d(TAG, "connectU80:closeU80Ih onStateChanged: oldState:" + oldState + " newState:" + newState);

            }
        });
    }

    /**
     * Every client gets the same binder instance, so all bound clients share one set of
     * connections.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "-------onBind------");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "-------onCreate-----");
        // Used only to show the measurement dialog from BP2941 callbacks.
        mainHandler = new Handler(getMainLooper());
        initConnectors();
    }

    /**
     * Start intents do nothing; connections begin only through BleBinder.startConnect.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Bluetooth is asked to turn on first, but enable() is asynchronous, so the connects below can
     * start before the adapter is on. Session.userInfo must already be filled, or the user id lookup
     * throws.
     */
    private void loadBoundDevicesAndConnect() {
        // 获取绑定设备
        enableBluetooth();
        DeviceInfoManager deviceInfoManager = new DeviceInfoManager(this);
        // The session must already hold the user; the list is read once here and not reread until
        // the next startConnect.
        boundDevices = deviceInfoManager.listByUserId(HdfApplication.getSession().userInfo.getData().getUserId() + "");
        Logger.debug(TAG, "devices：" + boundDevices.toString());
        // connectBoundDevices only queues tasks, so the following log line runs before any
        // connection is made.
        connectBoundDevices(boundDevices);
        Logger.debug(TAG, "结束了：searchDv");
        // 重新绑定设备的事件
        observeRebindEvents();
    }

    /**
     * Connects directly through connectU80, without the flag check in delayConnectU80. It
     * overwrites reconnectU80Subscription, so unbind code 0 and logout cancel the most recent 30 s
     * wait.
     */
    private void scheduleReconnectU80(U80IHDevice u80Device) {
        reconnectU80Subscription =
                Observable.timer(30, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                Logger.debug(TAG, "connectU80:关机成功后重新连接30s延迟");
                                connectU80(u80Device);
                            }
                        });
    }

    /**
     * Handles BindDevice events. Codes 2, 3 and 4 look up the first stored device of that type and
     * pass it on to connect. Code 0 stops the U80IH, -2 stops and releases BP1, and -3 stops the
     * BP2941. The lookup runs on the io scheduler. A later call replaces the earlier listener, so
     * each event is handled once.
     */
    private void observeRebindEvents() {
        // clear() unsubscribes the old listener but leaves the composite usable, unlike
        // unsubscribe() in onDestroy.
        subscriptions.clear();
        subscriptions
                .add(RxBus.getInstance()
                        .observe(BindDevice.class)
                        .subscribe(new Action1<BindDevice>() {
                            @Override
                            public void call(BindDevice bindDevice) {
                                Log.d(TAG, "call: 接收到更新的设备了:   " + bindDevice.getDevice());
                                // The lookup and the unbind work run on the io scheduler, off the
                                // thread that posted the event.
                                Observable.just(bindDevice.getDevice())
                                        .map(new Func1<Integer, Object>() {
                                            @Override
                                            public Object call(Integer deviceType) {
                                                // The device list is loaded again for every event,
                                                // including the unbind codes that do not use it.
                                                List<DeviceInfo> list = new DeviceInfoManager
                                                        (BleConService.this)
                                                        .listByUserIdRaw(HdfApplication.getInstance()
                                                                .getSession().userInfo.getData().getUserId() + "");
                                                if (deviceType == 2) {
                                                    // Pending U80IH timers are cancelled before the
                                                    // lookup so that an old retry or reconnect cannot
                                                    // connect alongside the new one. If no type-2 device
                                                    // is stored, the code falls through and returns
                                                    // null.
                                                    if (delayConnectU80Subscription != null && !delayConnectU80Subscription.isUnsubscribed()) {
                                                        delayConnectU80Subscription.unsubscribe();
                                                    }
                                                    if (reconnectU80Subscription != null && !reconnectU80Subscription.isUnsubscribed()) {
                                                        reconnectU80Subscription.unsubscribe();
                                                    }
                                                    for (DeviceInfo d : list) {
                                                        if (d.getDeviceType() == 2) {
                                                            Log.d(TAG, "connectU80:call: 找到新的u80Ih  准备连接");
                                                            return new U80IHDevice(d
                                                                    .getDeviceName(),
                                                                    d.getBluetoothId());
                                                        }
                                                    }

                                                }
                                                if (deviceType == 3) {
                                                    for (DeviceInfo d : list) {
                                                        if (d.getDeviceType() == 3) {
                                                            Log.d(TAG, "connectBP1:call: 找到新的BP1  准备连接");
                                                            Bp1Device device = new Bp1Device();
                                                            device.setDeviceName(d.getDeviceName());
                                                            device.setDeviceId(d.getDeviceId());
                                                            device.setDeviceMacAddress(d
                                                                    .getBluetoothId());
                                                            device.setDeviceSn("");
                                                            return device;
                                                        }
                                                    }
                                                }
                                                if (deviceType == 4) {
                                                    for (DeviceInfo d : list) {
                                                        if (d.getDeviceType() == 4) {
                                                            Log.d(TAG, "connectBP2941:call: 找到新的BP2941  准备连接");

                                                            // The field is replaced here, before the subscriber
                                                            // connects, so later 2 s and 8 s retries target the
                                                            // newly bound BP2941.
                                                            bp2941Device = new com.belsavex
                                                                    .blelibrary.model.DeviceInfo();
                                                            bp2941Device.setDeviceName(d
                                                                    .getDeviceName());
                                                            bp2941Device.setMacAddress(d
                                                                    .getBluetoothId());
                                                            return bp2941Device;
                                                        }
                                                    }
                                                }

                                                //解绑设备
                                                if (deviceType == 0) {
                                                    // Unbind path: timers first, then the pending
                                                    // connect, then the live link, so no timer can
                                                    // reconnect after the disconnect.
                                                    Logger.debug(TAG, "connectU80:收w'w到断开U80连接Bus！");
                                                    if (delayConnectU80Subscription != null && !delayConnectU80Subscription.isUnsubscribed()) {
                                                        delayConnectU80Subscription.unsubscribe();
                                                    }
                                                    if (reconnectU80Subscription != null && !reconnectU80Subscription.isUnsubscribed()) {
                                                        reconnectU80Subscription.unsubscribe();
                                                    }
                                                    u80Invoker.cancelConnect();
                                                    Logger.debug(TAG, "connectU80:u80 绑定撤销当前正在连接的设备！");
                                                    u80Invoker.disconnectDevice(new U80IHDisconnectCommandListener() {
                                                        @Override
                                                        public void onDisconnected() {
                                                            Logger.debug(TAG, "connectU80:绑定断开当前连接成功！");
                                                        }

                                                        @Override
                                                        public void onStateChanged(int oldState, int newState) {

                                                        }
                                                    });
                                                }
                                                //解绑设备
                                                if (deviceType == -2) {
                                                    Logger.debug(TAG, "connectBP1：接收到断开BP1连接Bus");
                                                    if (connectBp1Subscription != null && !connectBp1Subscription.isUnsubscribed()) {
                                                        connectBp1Subscription.unsubscribe();
                                                    }
                                                    // After release the connector stays in the field;
                                                    // nothing in this service builds a new one.
                                                    bp1Connector.disconnect();
                                                    bp1Connector.release();
                                                }
                                                // 解绑BP2941
                                                if (deviceType == -3) {
                                                    Logger.debug(TAG, "connectBP2941：接收到断开BP2941连接Bus");
                                                    if (connectBp2941Subscription != null && !connectBp2941Subscription.isUnsubscribed()) {
                                                        Log.d(TAG, "call: 撤销延时连接BP2941");
                                                        connectBp2941Subscription.unsubscribe();
                                                    }

                                                    // The pending BP2941 connect is cancelled before the
                                                    // live link is closed; both results are only logged.
                                                    bp2941Invoker.cancelConnect(new DeviceReadyListener() {
                                                        @Override
                                                        public void onReady() {
                                                            Log.d(TAG, "onSuccess: bp2941Invoker.cancleConnectDevice ");
                                                        }

                                                        @Override
                                                        public void onStateChanged(DeviceType deviceType, int state) {
                                                            Log.d(TAG, "onError: bp2941Invoker.cancleConnectDevice  " + state);
                                                        }
                                                    });
                                                    bp2941Invoker.disconnect(new DeviceFinishListener() {
                                                        @Override
                                                        public void onFinish() {
                                                            Log.d(TAG, "onSuccess:bp2941Invoker.disconnectDevice ");

                                                        }

                                                        @Override
                                                        public void onStateChanged(DeviceType deviceType, int state) {
                                                            Log.d(TAG, "onError: bp2941Invoker.disconnectDevice  " + state);

                                                        }
                                                    });

                                                }
                                                // Returned for unbind codes and for any type with no
                                                // stored match; RxJava 1 passes the null on to the
                                                // subscriber.
                                                return null;
                                            }
                                        }).subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Action1<Object>() {
                                            @Override
                                            public void call(Object device) {
                                                // Null means there is nothing to connect.
                                                if (device == null) {
                                                    Log.d(TAG, "call: 新的设备为空 return");
                                                    return;
                                                } else {
                                                    if (device instanceof U80IHDevice) {
                                                        // A newly bound U80IH waits the 30 s reconnect
                                                        // delay; BP1 and BP2941 connect without waiting.
                                                        scheduleReconnectU80((U80IHDevice) device);
                                                    }
                                                    if (device instanceof Bp1Device) {
                                                        connectBp1((Bp1Device) device, 0);
                                                    }
                                                    if (device instanceof com.belsavex
                                                            .blelibrary.model.DeviceInfo) {
                                                        connectBp2941((com.belsavex.blelibrary.model.DeviceInfo) device);
                                                    }
                                                }

                                            }
                                        });
                            }
                        }));
    }

    /**
     * Shown only below API 23 or when the app may draw overlays; otherwise nothing appears and the
     * BP2941 is left on, since only the confirm button powers it off.
     */
    private void showMeasureFinishDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplication())) {
            View dialogView = LayoutInflater.from(getApplication()).inflate(R.layout.dialog_fragment_measure_finish, null);
            Button confirm = dialogView.findViewById(R.id.confirm);
            Button cancel = dialogView.findViewById(R.id.cancel);
            // Both listeners dismiss whatever dialog measureFinishDialog holds at click time,
            // which is the most recently created one.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    powerOffBp2941();
                    measureFinishDialog.dismiss();

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    measureFinishDialog.dismiss();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView)
                    .setCancelable(true);
            measureFinishDialog = builder.create();
            // A service has no activity window, so the dialog needs a system window type: the
            // application overlay type from API 26 and the older system alert type below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                measureFinishDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                measureFinishDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            measureFinishDialog.show();
        }
    }

    /**
     * The timeout callback schedules a reconnect 8 s later; state changes are only logged and
     * schedule nothing.
     */
    private void powerOffBp2941() {
        bp2941Invoker.powerOff(new DeviceTimeoutListener() {
            @Override
            public void onTimeout() {
                Log.d(TAG, "onSuccess: 关机成功！");
                delayConnectBp2941(8);
            }

            @Override
            public void onStateChanged(DeviceType deviceType, int state) {
                Log.d(TAG, "onError: " + state);
            }
        });
    }

    /**
     * A device without Bluetooth has no adapter, and then nothing happens. enable() only requests
     * the switch and returns before the adapter is on.
     */
    private void enableBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            Logger.debug(TAG, "检测到蓝牙未打开：重新开启蓝牙！");
            adapter.enable();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe() ends the BindDevice listener for good; the connection timers are only
        // cancelled through cancelAllConnections or the unbind codes.
        subscriptions.unsubscribe();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind: ");
        // The default result is false, so onRebind is not called when a client binds again.
        return super.onUnbind(intent);
    }


    /**
     * This overrides the Context method for connections that this service itself made, not for
     * clients bound to it; it only adds a log line.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        Log.d(TAG, "-----unbindService----- ");
        super.unbindService(conn);

    }
}
