/*
 * Base for GATT callbacks that turns subclass events into DeviceEventListener calls tagged with
 * the subclass's device type, plus a helper that switches characteristic notifications on or off.
 * Each notify method does nothing when the listener is null.
 */
package com.belsavex.bp1blelibrary.base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * GATT回调基类
 */
public abstract class BaseGattCallback2 extends BluetoothGattCallback {
    /**
     * Client Characteristic Configuration descriptor UUID from the Bluetooth standard; writing it
     * tells the remote device whether to send notifications.
     */
    private static String notifyDescriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";
    private DeviceEventListener listener;

   protected BaseGattCallback2(DeviceEventListener listener) {
        this.listener = listener;
    }

    /**
     * 设置BLE特征值通知并写入对应的通知描述符（启用或关闭）
     * @param gatt GATT对象
     * @param characteristic 特征值
     * @param enable 是否启用通知
     * @return 特征值通知是否设置成功
     */
    protected static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        boolean result = false;
        // setCharacteristicNotification changes only local delivery; the descriptor write below is
        // what changes the remote device's setting.
        if (gatt != null && characteristic != null && gatt.setCharacteristicNotification(characteristic, enable)) {
            // 更新远程设备上的通知描述符
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(notifyDescriptorUuid));
            if (descriptor != null) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // The write completes asynchronously and its outcome arrives later through
                // onDescriptorWrite.
                gatt.writeDescriptor(descriptor);
            }
            // Returns true once local notification is set, even if the descriptor is missing, so
            // true does not confirm the remote write.
            result = true;
        }
        return result;
    }

    /**
     * 获取设备类型，子类必须实现
     * @return 设备类型
     */
    protected abstract DeviceType getDeviceType();

    /**
     * 通知数据接收错误
     * @param errorMessage 错误信息
     */
    protected void notifyError(String errorMessage) {
        if (listener != null) {
            // With BaseBleConnection as listener, this cancels the connect timer, disconnects and
            // then forwards the error to the app.
            listener.onError(getDeviceType(), errorMessage);
        }
    }

    /**
     * 通知数据接收成功
     * @param data 接收到的数据
     */
    protected void notifyData(byte[] data) {
            if (listener != null) {
                listener.onData(getDeviceType(), data);
            }
    }

    /**
     * 通知数据接收完成
     */
    protected void notifyFinished() {
        if (listener != null) {
            listener.onFinished(getDeviceType());
        }
    }

    /**
     * 通知数据发送成功
     * @param data 发送的数据
     */
    protected void notifyDataSent(byte[] data) {
        if (listener != null) {
            listener.onDataSent(getDeviceType(), data);
        }
    }

    /**
     * 通知设备初始化完成
     */
    protected void notifyInitialized() {
        if (listener != null) {
            listener.onInitialized(getDeviceType());
        }
    }
}
