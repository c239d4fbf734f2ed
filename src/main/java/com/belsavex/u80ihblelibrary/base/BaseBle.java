/*
 * Base for one BLE device type. Subclasses supply the GATT callback, the device type and command
 * sending, while this class owns the adapter, the scan with its timeout, and the single current
 * BluetoothGatt. Calls run in this order: startLeScan, then connectDevice with a found address,
 * then resetGatt or cancelConnect to end the link.
 */
package com.belsavex.u80ihblelibrary.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans with BluetoothAdapter.startLeScan (the subclass filters in onLeScan) and reports
 * onScanTimeout when nothing matched within 20 s. connectDevice opens a new GATT connection with
 * the subclass's callback.
 */
public abstract class BaseBle implements BluetoothAdapter.LeScanCallback {
    private static final int SCAN_TIMEOUT = 20000;
    protected BleListener mBleListener;
    protected BluetoothGatt mBluetoothGatt;
    /**
     * Reset to false at every startLeScan.
     */
    protected boolean foundDevice = false;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Bound to the main looper, so the timeout and its onScanTimeout callback run on the UI thread
     * whichever thread started the scan.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            mBluetoothAdapter.stopLeScan(BaseBle.this);
            mBleListener.onScanTimeout(getDeviceType());
        }
    };

    public BaseBle(Context context, BleListener listener) {
        mContext = context;
        mBleListener = listener;
        mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    protected abstract BluetoothGattCallback GetGattCallback();

    protected abstract DeviceType getDeviceType();

    public abstract void sendCmd(String cmd);

    public BleListener getBleListener() {
        return mBleListener;
    }

    public void startLeScan() {
        foundDevice = false;
        // Removing any earlier timeout first keeps only one pending, so a restart gets a full 20 s
        // and no stale onScanTimeout.
        mHandler.removeCallbacks(scanTimeout);
        mHandler.postDelayed(scanTimeout, SCAN_TIMEOUT);
        mBluetoothAdapter.startLeScan(this);
    }

    public void stopLeScan() {
        // The timeout is cancelled before stopping, so onScanTimeout cannot fire after a scan the
        // caller has already ended.
        mHandler.removeCallbacks(scanTimeout);
        mBluetoothAdapter.stopLeScan(this);
    }

    /**
     * A previous GATT is closed, not disconnected, so its callback reports nothing more.
     */
    public void connectDevice(String address) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false makes a direct connection attempt, and the subclass's callback from
        // GetGattCallback receives this connection's events.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(mContext, false, GetGattCallback());
    }

    /**
     * The callback reports onDisconnected once the link is down.
     */
    public void resetGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Stops the scan and closes the GATT silently: no onDisconnected follows.
     */
    public void cancelConnect() {
        stopLeScan();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }
}
