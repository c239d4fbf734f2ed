/*
 * Drives the GATT setup of a BP2941 and feeds its results to one BP2941Scanner. Each setup step
 * starts from the callback of the previous one, because a GATT request must finish before the next
 * is issued. Notifications become scanner.onData, and a disconnect closes the GATT before
 * scanner.onDisconnected. sendCommand is static and works on any connected GATT whose FFF0 service
 * has been discovered.
 */
package com.belsavex.blelibrary.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.belsavex.blelibrary.scan.BP2941Scanner;
import com.belsavex.blelibrary.util.HexUtil;

import java.util.UUID;

/**
 * Service FFF0: the device notifies frames on FFF1 and takes commands on FFF2. Connected →
 * discoverServices → notifications on FFF1 (CCCD written) → onDescriptorWrite reports the scanner
 * initialized.
 */
public class BleGattCallback extends BluetoothGattCallback {
    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BP2941Scanner scanner;

    public BleGattCallback(BP2941Scanner scanner) {
        this.scanner = scanner;
    }

    /**
     * Writes a command to FFF2: the hex frame followed by its checksum byte (sum of the bytes).
     */
    public static void sendCommand(BluetoothGatt gatt, String data) {
        // getService returns null until discovery has finished, so this must only run after
        // onServicesDiscovered.
        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
        characteristic.setValue(HexUtil.hexToBytesWithChecksum(data, true));
        // The write completes asynchronously, and its result is not observed here.
        gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Status is not checked: any transition to connected starts discovery.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Closes the client before reporting, so nothing more arrives from this GATT.
            gatt.close();
            scanner.onDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Requires the FFF0 service and its FFF1 characteristic to be present; the discovery
        // status is not checked.
        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE_UUID).getCharacteristic(NOTIFY_UUID);
        // This only enables local delivery; writing the CCCD below asks the device itself to start
        // sending.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Only one descriptor is ever written, so any descriptor write marks the end of setup; its
        // status is not checked.
        scanner.onInitialized();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Each notification value goes straight to the scanner; Bp2941Invoker decides which frames
        // count.
        scanner.onData(characteristic.getValue());
    }
}
