/*
 * Drives one BLE device through scanning, connecting and disconnecting, and forwards device events
 * to the app's DeviceCallback. A Handler keeps two timers keyed by message code: 0 ends a
 * 20-second scan and 1 fails a 10-second connect. Subclasses supply the GATT callback, the device
 * type and onLeScan. The GATT callback reports back through the DeviceEventListener methods here,
 * which cancel timers or disconnect before relaying to callback.
 */
package com.belsavex.bp1blelibrary.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsavex.bp1blelibrary.ResourceIds;
import com.belsavex.bp1blelibrary.util.LogUtil;

public abstract class BaseBleConnection implements BluetoothAdapter.LeScanCallback, DeviceEventListener {
    public DeviceCallback callback;
    public BluetoothGatt gatt;
    /**
     * startScan resets this to false, and onScanTimeout reports onDeviceNotFound unless it has
     * become true by then.
     */
    public boolean deviceFound = false;
    // 当前连接的设备
    private BluetoothDevice device;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    /**
     * A Handler built without a Looper binds to the constructing thread, so the object must be
     * created on a thread that has one.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //连接设备超时
                case 1:
                    // Dropping a pending scan timeout means the app gets only the connect-timeout
                    // error, not a later not-found report as well.
                    handler.removeMessages(0);
                    LogUtil.log("BLELog", "连接超时！");
                    BaseBleConnection.this.disconnect();
                    callback.onError(getDeviceType(), context.getString(ResourceIds.StringIds.error_connect_timeout));
                    break;
                //搜索超时
                case 0:
                    onScanTimeout();
                    break;
            }
        }
    };

    protected abstract BluetoothGattCallback getGattCallback();

    protected abstract DeviceType getDeviceType();

    public BaseBleConnection(Context context, DeviceCallback deviceCallback) {
        this.context = context;
        this.callback = deviceCallback;
        initBluetoothAdapter();
    }

    private void initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on hardware without Bluetooth; checkBluetoothState and
        // connect test for that.
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    private CheckResult checkBluetoothState() {
        // success starts true, so passing every check yields success with a null message; checks
        // run in order and the first failure sets the message.
        CheckResult checkResult = new CheckResult();
        if (bluetoothAdapter == null) {
            checkResult.success = false;
            checkResult.message = context.getString(ResourceIds.StringIds.error_bluetooth_not_supported);
        } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            checkResult.success = false;
            checkResult.message = context.getString(ResourceIds.StringIds.error_ble_not_supported);
        } else if (!bluetoothAdapter.isEnabled()) {
            checkResult.success = false;
            checkResult.message = context.getString(ResourceIds.StringIds.error_bluetooth_not_open);
        }
        return checkResult;
    }

    /**
     * 设备处理结束
     *
     * @param deviceType 哪台设备结束
     */
    @Override
    public void onFinished(DeviceType deviceType) {
        callback.onFinished(deviceType);
        // The app is told first, then the link drops; the GATT stays open for reuse.
        disconnect();
    }

    /**
     * 错误信息
     *
     * @param deviceType   哪台设备错误
     * @param errorMessage 错误内容
     */
    @Override
    public void onError(DeviceType deviceType, String errorMessage) {
        Log.d("ble", "onError");
        // Cancelling the connect timer keeps the timeout from sending a second error for the same
        // failed connection.
        handler.removeMessages(1);
        disconnect();
        callback.onError(deviceType, errorMessage);
    }

    /**
     * 接收到的数据
     *
     * @param deviceType 哪台设备发送的数据
     * @param data       数据内容
     */
    @Override
    public void onData(DeviceType deviceType, byte[] data) {
        callback.onDataReceived(deviceType, data);
    }


    /**
     * 连接设备
     *
     * @param address MAC
     */
    public void connect(final String address) {
        Log.d("BLELog", "开始连接……");
        if (address == null) {
            Log.d("BLELog", "参数错误：address为空");
            return;
        }
        if (bluetoothAdapter == null) {
            Log.d("BLELog", "BluetoothAdapter未初始化");
            return;
        }

        // Reconnecting to the same address reuses the existing GATT; if gatt.connect() returns
        // false, gatt is set to null and the recursive call takes the else branch to build a new
        // one.
        if (gatt != null && address.equals(gatt.getDevice().getAddress())) {
            Log.d("BLELog", "Trying to use an existing mBluetoothGatt for connection.");
            if (!gatt.connect()) {
                gatt = null;
                LogUtil.log("BLELog", "Gatt连接失败返回FALSE！");
                connect(address);
            }

        } else {
            try {
                // close() cancels the connect timer and releases any earlier GATT before a new one
                // is made for a different address.
                BaseBleConnection.this.close();
                device = bluetoothAdapter.getRemoteDevice(address);
                Log.d("BLELog", "开始连接……" + device);
                gatt = device.connectGatt(context, false, getGattCallback());
            } catch (Exception e) {
                Log.d("BLELog", "连接出错");
                e.printStackTrace();
            }
        }
        /**
         * 10秒超时
         */
        handler.removeMessages(1);
        handler.removeMessages(0);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 10000);
    }

    public void startScan() {
        CheckResult checkResult = checkBluetoothState();
        if (!checkResult.success) {
            callback.onError(getDeviceType(), checkResult.message);
            return;
        }

        // A pending scan timeout means a scan is already running, so a second call returns without
        // restarting it or resetting deviceFound.
        if (handler.hasMessages(0)) {
            return;
        }

        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessageDelayed(message, 20000);
        deviceFound = false;

        bluetoothAdapter.startLeScan(BaseBleConnection.this);
    }

    /**
     * 连接成功，可以使用蓝牙时回调
     *
     * @param deviceType 哪台设备连接成功
     */
    @Override
    public void onInitialized(DeviceType deviceType) {
        callback.onInitialized(deviceType);
        handler.removeMessages(1);
        handler.removeMessages(0);
        Log.d("1-6", "onInitialized");
    }

    /**
     * 向蓝牙发送的数据
     *
     * @param deviceType 哪台设备发送
     * @param data       发送的数据
     */
    @Override
    public void onDataSent(DeviceType deviceType, byte[] data) {
        callback.onDataSent(deviceType, data);
    }


    // 搜索结束
    public void onScanTimeout() {
        // Runs on the handler's thread when message 0 fires after 20000 ms.
        bluetoothAdapter.stopLeScan(BaseBleConnection.this);
        if (!deviceFound) {
            callback.onDeviceNotFound(getDeviceType());
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // The GATT object is kept rather than closed, so the next connect to the same device
        // reuses it through gatt.connect().
        if (gatt != null) {
            gatt.disconnect();
        }
        // Only the device reference is cleared; gatt stays set so connect can reuse it.
        device = null;
    }

    /**
     * Disconnects and closes the GATT, so the next connect builds a new one.
     */
    public void close() {
        // Only the connect timer is removed, so a pending scan timeout still fires.
        handler.removeMessages(1);
        disconnect();
        if (gatt != null) {
            gatt.close();
            // Setting gatt to null makes the next connect take the branch that builds a new GATT.
            gatt = null;
        }
    }

    /**
     * Carries the outcome of checkBluetoothState to startScan, which passes message to
     * callback.onError on failure.
     */
    private class CheckResult {
        boolean success = true;
        String message;
    }
}
