/*
 * Owns one adapter, one GATT object and two timeout Runnables that all share a single main-looper
 * Handler, so every cancel is a removeCallbacks on that handler. A scan ends when it is stopped,
 * either by a caller or by its timeout, which then reports onScanTimeout. A connect ends when
 * onInitialized, onDisconnected or close cancels its timeout, or when the timeout fires, closes
 * the GATT and reports error 1. Every report is tagged with getDeviceType.
 */
package com.belsavex.blelibrary.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans with BluetoothAdapter.startLeScan (20 s, the subclass filters in onLeScan) and connects
 * with a 10 s timeout. The GATT callback reports back through onInitialized, onData and
 * onDisconnected.
 */
public abstract class BaseBle2 implements BluetoothAdapter.LeScanCallback {
    private static final int ERROR_CONNECT_TIMEOUT = 1;
    private static final int ERROR_BLUETOOTH_OFF = 7;
    /**
     * The GATT of the latest connect; close, disconnect and subclasses act on it.
     */
    protected BluetoothGatt gatt;
    /**
     * Cleared on each startScan.
     */
    protected boolean deviceFound = false;
    protected BleCallback callback;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Main-looper handler: both timeouts run on the main thread, and removeCallbacks only cancels
     * Runnables posted here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            // Stops the scan first, which also removes this Runnable, then reports; onScanTimeout
            // is sent whether or not a device was seen.
            stopScan();
            callback.onScanTimeout(getDeviceType());
        }
    };
    private Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            // Closes the GATT so its callback stays silent after error 1 is reported.
            close();
            callback.onError(getDeviceType(), ERROR_CONNECT_TIMEOUT);
        }
    };

    public BaseBle2(Context context, BleCallback callback) {
        this.context = context;
        this.callback = callback;
        bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    protected abstract DeviceType getDeviceType();

    protected abstract BluetoothGattCallback createGattCallback();

    public void startScan() {
        // Bluetooth off reports error 7 instead of scanning, and no timeout is armed.
        if (!bluetoothAdapter.isEnabled()) {
            callback.onError(getDeviceType(), ERROR_BLUETOOTH_OFF);
            return;
        }
        deviceFound = false;
        // Removing before posting keeps a single pending timeout when startScan is called again,
        // so the 20 s count restarts.
        handler.removeCallbacks(scanTimeout);
        handler.postDelayed(scanTimeout, 20000);
        bluetoothAdapter.startLeScan(this);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        bluetoothAdapter.stopLeScan(this);
    }

    /**
     * A previous GATT is closed first, so its callback reports nothing more.
     */
    public void connect(String mac) {
        if (!bluetoothAdapter.isEnabled()) {
            callback.onError(getDeviceType(), ERROR_BLUETOOTH_OFF);
            return;
        }
        // Also removes any pending connect timeout, so exactly one is armed after the post below.
        close();
        gatt = bluetoothAdapter.getRemoteDevice(mac).connectGatt(context, false, createGattCallback());
        // Armed after connectGatt returns; onInitialized, onDisconnected or close removes it.
        handler.postDelayed(connectTimeout, 10000);
    }

    public void disconnect() {
        if (gatt != null) {
            // Only requests the disconnect; the outcome arrives later through the GATT callback.
            gatt.disconnect();
        }
    }

    /**
     * Cancels the connect timeout and closes the GATT without a disconnect report.
     */
    public void close() {
        handler.removeCallbacks(connectTimeout);
        if (gatt != null) {
            gatt.close();
        }
    }

    public void onInitialized() {
        // The timeout is cancelled before reporting, so it cannot fire after onConnected.
        handler.removeCallbacks(connectTimeout);
        callback.onConnected(getDeviceType());
    }

    public void onData(byte[] data) {
        callback.onDataReceived(getDeviceType(), data);
    }

    public void onDisconnected() {
        // Cancelling here keeps a drop during setup from being reported a second time as a
        // timeout.
        handler.removeCallbacks(connectTimeout);
        callback.onDisconnected(getDeviceType());
    }
}
