/*
 * Scans for the BP2941 device on top of BaseBle2, checking each scan result on a pool thread and
 * reporting the first match to the callback once. It also names the device type, builds the
 * BleGattCallback used for connections, and passes hex command strings with the gatt field to
 * BleGattCallback.sendCommand.
 */
package com.belsavex.blelibrary.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.belsavex.blelibrary.base.BaseBle2;
import com.belsavex.blelibrary.base.BleCallback;
import com.belsavex.blelibrary.base.DeviceType;
import com.belsavex.blelibrary.gatt.BleGattCallback;
import com.belsavex.blelibrary.util.AppLog;
import com.belsavex.blelibrary.util.ThreadPoolManager;

public class BP2941Scanner extends BaseBle2 {
    public BP2941Scanner(Context context, BleCallback callback) {
        super(context, callback);
    }

    /**
     * Reverses the scan record and renders it as uppercase hex, two digits per byte: bytes {0x0A,
     * 0xF0} give F00A.
     */
    private static String toReversedHex(byte[] scanRecord) {
        byte[] reversed = new byte[scanRecord.length];

        for (int i = 0; i < reversed.length; i++) {
            reversed[i] = scanRecord[scanRecord.length - 1 - i];
        }

        // Convert reversed byte array to hexadecimal string
        String reversedHex = "";
        for (int i = 0; i < reversed.length; i++) {
            // Masking with 0xFF maps negative bytes to 0..255, so byte -16 gives f0, not a
            // sign-extended value.
            String hexDigit = Integer.toHexString(reversed[i] & 0xFF);
            if (hexDigit.length() == 1) {
                hexDigit = "0" + hexDigit;
            }
            reversedHex += hexDigit.toUpperCase();
        }

        return reversedHex;
    }

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.BP2941;
    }

    public void sendCommand(String data) {
        BleGattCallback.sendCommand(gatt, data);
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new BleGattCallback(this);
    }


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Converted on the calling thread; the pool task captures the resulting string.
        String hex = toReversedHex(scanRecord);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unlocked deviceFound read drops later results cheaply; the name must
                    // equal BP2941 ignoring case and the reversed hex contain FFF0.
                    boolean result = !deviceFound && device != null && device.getName() != null && hex.contains("FFF0") && device.getName().equalsIgnoreCase("BP2941");
                    if (result) {
                        synchronized (BP2941Scanner.this) {
                            // Rechecked under the lock because several tasks may pass the first
                            // check; only one reports and stops the scan.
                            if (!deviceFound) {
                                deviceFound = true;
                                AppLog.log("onLeScan", "已扫描到蓝牙设备 " + device.getAddress() + " DeviceName: " + device.getName());
                                callback.onDeviceFound(getDeviceType(), device.getAddress(), device.getName());
                                stopScan();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
