/*
 * Passes each GATT event of one U80IH link to U80IHBle's BleListener tagged DeviceType.U80IH, with
 * frames and written commands forwarded as raw bytes. sendCmd is static and works only on a gatt
 * whose services are already discovered.
 */
package com.belsavex.u80ihblelibrary.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.belsavex.u80ihblelibrary.base.DeviceType;
import com.belsavex.u80ihblelibrary.ble.U80IHBle;
import com.belsavex.u80ihblelibrary.utils.ByteUtils;

import java.util.UUID;

/**
 * Service FFF0: the device notifies frames on FFF1 and takes commands on FFF2. Connected →
 * discoverServices → notifications on FFF1 (CCCD written) → onDescriptorWrite reports
 * onInitialized.
 */
public class U80IHGattCallback extends BluetoothGattCallback {
    /**
     * fromString throws unless U80IHBle.DEVICE_UUID_PREFIX is a complete UUID string.
     */
    private static final UUID SERVICE_UUID = UUID.fromString(U80IHBle.DEVICE_UUID_PREFIX);
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private U80IHBle u80IHBle;

    public U80IHGattCallback(U80IHBle ble) {
        u80IHBle = ble;
    }

    /**
     * Writes the hex command to FFF2; the write result comes back through onCharacteristicWrite.
     */
    public static void sendCmd(BluetoothGatt gatt, String cmd) {
        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
        characteristic.setValue(ByteUtils.hexString2Bytes(cmd));
        // Android carries one GATT operation at a time, so callers wait for onCmdResponse before
        // the next sendCmd.
        gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // getService finds nothing until discovery finishes, so notification setup waits for
            // onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Closing releases the Android GATT client, so reconnecting goes through connectDevice
            // with a new connection.
            gatt.close();
            u80IHBle.getBleListener().onDisconnected(DeviceType.U80IH);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE_UUID).getCharacteristic(NOTIFY_UUID);
        // This only enables delivery on the phone side; the descriptor write below tells the
        // device to start sending.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The notification descriptor is the only one this class writes, so its completion marks
        // the link ready for sendCmd.
        u80IHBle.getBleListener().onInitialized(DeviceType.U80IH);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The value is passed on unparsed; U80IHParseData turns a result frame into numbers.
        u80IHBle.getBleListener().onDataResponse(DeviceType.U80IH, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        u80IHBle.getBleListener().onCmdResponse(DeviceType.U80IH, characteristic.getValue());
    }
}
