/*
 * Adapts BaseBle to one device type. It supplies the GATT callback and the DeviceType, filters
 * scan results, and passes hex command strings to U80IHGattCallback.sendCmd over the inherited
 * GATT connection. Each scan result is turned into reversed hex and checked on its own thread. The
 * first result that holds a service substring and has the expected name stops the scan and is
 * reported through the inherited listener. The inherited foundDevice flag, read and set under this
 * instance's lock, allows only one report while it stays set.
 */
package com.belsavex.u80ihblelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.belsavex.u80ihblelibrary.base.BaseBle;
import com.belsavex.u80ihblelibrary.base.BleListener;
import com.belsavex.u80ihblelibrary.base.DeviceType;
import com.belsavex.u80ihblelibrary.gatt.U80IHGattCallback;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

public class U80IHBle extends BaseBle {

    private static final String DEVICE_NAME = "Bluetooth BP";
    public static final String DEVICE_UUID_PREFIX = "0000fff0-0000-1000-8000-00805f9b34fb";

    public U80IHBle(Context context, BleListener listener) {
        super(context, listener);
    }

    /**
     * Reverses the byte order of the whole record, then writes each byte as two uppercase hex
     * digits, so {0x01, 0xAB} becomes "AB01". Reversing puts little-endian 16-bit UUIDs in reading
     * order: bytes F0 FF become "FFF0".
     */
    private static String toReversedHex(byte[] b) {
        byte[] temp = new byte[b.length];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = b[b.length - 1 - i];
        }
        String ret = "";
        for (int i = 0; i < temp.length; i++) {
            String hex = Integer.toHexString(temp[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    @Override
    protected BluetoothGattCallback GetGattCallback() {
        return new U80IHGattCallback(this);
    }

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.U80IH;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String scanData = toReversedHex(scanRecord);
        // Lowercasing is required because toReversedHex emits uppercase and the contains checks
        // below use lowercase.
        scanData = scanData.replace("-", "").toLowerCase();
        final String finalScan = scanData;
        // A new thread is started for each scan result, so the scan callback returns at once. As a
        // result, onFoundDevice runs on this worker thread while the lock is held.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // After the first match sets foundDevice and stops the scan, later results are
                    // ignored; the lock keeps two threads from both taking the first match. A null
                    // name throws inside the try and is only printed.
                    synchronized (U80IHBle.this) {
                        if (!foundDevice) {
                            if (device != null && (finalScan.contains("fff0") || finalScan.contains("180d"))) {
                                if (device.getName().equalsIgnoreCase(DEVICE_NAME)) {
                                    LogUtils.d("onLeScan", "已扫描到蓝牙设备" + device.getAddress() + "DeviceName:" + device.getName());
                                    foundDevice = true;
                                    // The stop is requested before the listener is called, and in
                                    // the invoker that listener starts a connection.
                                    stopLeScan();
                                    mBleListener.onFoundDevice(getDeviceType(), device.getAddress(), device.getName());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    @Override
    public void sendCmd(String cmd) {
        U80IHGattCallback.sendCmd(mBluetoothGatt, cmd);
    }
}
