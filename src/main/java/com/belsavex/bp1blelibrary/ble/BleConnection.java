/*
 * Finds and talks to a BP1. onLeScan accepts the first advertisement with the right name and the
 * FFF0 service, records its name and address, ends the scan and connects. The inner GattCallback
 * then looks up FFF0, keeps the FFF2 and FFF1 characteristics in fields and enables notifications;
 * the descriptor write marks the link initialized. From then on sendCommand and requestData use
 * those fields, and every value read or notified flows back through notifyData to the
 * DeviceCallback.
 */
package com.belsavex.bp1blelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsavex.bp1blelibrary.ResourceIds;
import com.belsavex.bp1blelibrary.base.BaseBleConnection;
import com.belsavex.bp1blelibrary.base.BaseGattCallback2;
import com.belsavex.bp1blelibrary.base.DeviceCallback;
import com.belsavex.bp1blelibrary.base.DeviceType;
import com.belsavex.bp1blelibrary.util.HexUtils;

import java.util.UUID;

/**
 * BP1 link: a BP1 advertises the name "BP1" and the 16-bit service 0xFFF0; commands go to FFF2,
 * replies come as notifications on FFF1.
 */
public class BleConnection extends BaseBleConnection {
    private static final String DEVICE_NAME = "BP1";
    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    // 扫描到的设备
    public String deviceName;
    /**
     * Both fields are set only by onLeScan, so after a connect by address they hold the values of
     * an earlier scan, or null.
     */
    public String macAddress;
    /**
     * Kept so the inner callback can resolve error strings.
     */
    private Context context;
    /**
     * Null until onServicesDiscovered finds FFF0; sendCommand and requestData depend on them.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCallback gattCallback = new GattCallback();

    public BleConnection(Context context, DeviceCallback deviceCallback) {
        super(context, deviceCallback);
        this.context = context;
    }

    @Override
    protected BluetoothGattCallback getGattCallback() {
        return gattCallback;
    }

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.BP1;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // onLeScan runs for every advertisement received, and the flag keeps only the first match.
        // A device without a name fails the check, because equalsIgnoreCase returns false for
        // null.
        if (deviceFound || !DEVICE_NAME.equalsIgnoreCase(device.getName()) || !hasService(scanRecord)) {
            return;
        }
        deviceFound = true;
        deviceName = device.getName();
        macAddress = device.getAddress();
        // Ends the scan; deviceFound keeps it from reporting not-found.
        onScanTimeout();
        // Connects to the address just recorded; the name and address fields stay set for
        // Bp1Invoker to read.
        connect(macAddress);
    }

    /**
     * True when an advertising structure of type 0x02 or 0x03 (16-bit service UUIDs, little
     * endian) lists 0xFFF0.
     */
    private static boolean hasService(byte[] record) {
        // Each structure is a length byte, a type byte, then length − 1 data bytes; a zero length
        // ends the loop, which covers the zero padding after the last structure. Example: 02 01 06
        // 03 03 F0 FF. At i = 0 the structure has type 01 and holds no service list, so i advances
        // by 2 + 1 to 3. There, type 03 holds F0 FF, read as 0xF0 | 0xFF << 8 = 0xFFF0.
        for (int i = 0; i + 1 < record.length && record[i] != 0; i += (record[i] & 0xFF) + 1) {
            if (record[i + 1] == 0x02 || record[i + 1] == 0x03) {
                // UUIDs are read in pairs from i + 2 up to i + length; the second bound stops at
                // the end of a truncated record.
                for (int j = i + 2; j + 1 <= i + (record[i] & 0xFF) && j + 1 < record.length; j += 2) {
                    if (((record[j] & 0xFF) | (record[j + 1] & 0xFF) << 8) == 0xFFF0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void sendCommand(String hex) {
        // Frames are sent exactly as given, with no checksum added, so the caller's hex must be
        // the whole frame.
        writeCharacteristic.setValue(HexUtils.hexToBytes(hex));
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public void requestData() {
        // The value comes back through onCharacteristicRead to notifyData, the same path as a
        // notification.
        gatt.readCharacteristic(notifyCharacteristic);
    }

    private class GattCallback extends BaseGattCallback2 {

        GattCallback() {
            super(BleConnection.this);
        }

        @Override
        protected DeviceType getDeviceType() {
            return DeviceType.BP1;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Posted, so discovery starts after connect() has armed its timeout; not through
                // the timeout handler, whose removeMessages(0) also drops posted Runnables.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && status != BluetoothGatt.GATT_SUCCESS) {
                // The monitor dropped the link; a disconnect asked for here reports success.
                notifyError(context.getString(ResourceIds.StringIds.error_device_exception));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Status is not checked; the service lookup alone decides.
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // Without the service the connect timeout reports the failure.
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(WRITE_UUID);
                notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
                enableNotification(gatt, notifyCharacteristic, true);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Any descriptor write marks the link ready; its status is not checked.
            notifyInitialized();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            notifyData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Read replies and notifications share notifyData, so consumers cannot tell them
            // apart.
            notifyData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Echoes each written value; Bp1Connector ignores it in onDataSent.
            notifyDataSent(characteristic.getValue());
        }
    }
}
