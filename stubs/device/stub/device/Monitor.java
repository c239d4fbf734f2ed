// Stand-in for a blood-pressure monitor (U80IH, BP1 or BP2941), played through Robolectric's Bluetooth shadows.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Advertises as its model, accepts connections (answers come through the main looper, as from
 * the air), serves service FFF0 (frames notified on FFF1, commands written to FFF2), answers the
 * BP1 ID query, drops the link on a power-off command, and sends the readings it is given.
 */
public class Monitor {
    public static final String MAC = "00:11:22:33:44:55";
    /** The BP1's ID as the app reads it: hex of two bytes, then four characters. */
    public static final String BP1_ID = "0001AB12";
    /** The commands the app wrote, as lowercase hex. */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    /** While off it answers no new connection. */
    public volatile boolean on = true;
    /** Connections it answered. */
    public volatile int links;
    public final BluetoothDevice device;
    private final String model;
    private final BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final Handler air = new Handler(Looper.getMainLooper());

    public Monitor(String model) {
        this.model = model;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName(name());
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                StringBuilder hex = new StringBuilder();
                for (byte b : value) {
                    hex.append(String.format("%02x", b & 0xFF));
                }
                heard.add(hex.toString());
                air.post(() -> answer(hex.toString()));
                return super.setValue(value);
            }
        });
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
            if (on) {
                air.post(() -> {
                    links++;
                    shadowOf(gatt).notifyConnection(MAC);
                });
            }
        });
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private String name() {
        return model.equals("U80IH") ? "Bluetooth BP" : model;
    }

    /** Shows itself to the app's running scans: flags, service FFF0, complete name. */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 1, 6, 3, 3, (byte) 0xF0, (byte) 0xFF}, 0, 7);
        record.write(name().length() + 1);
        record.write(9);
        record.write(name().getBytes(), 0, name().length());
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, record.toByteArray());
        }
    }

    /** Sends a reading in its model's result frame. */
    public void measure(int systolic, int diastolic, int pulse) {
        if (model.equals("U80IH")) {
            send(0xFD, 0xFD, 0xFC, systolic >> 8, systolic, diastolic, pulse, 0x0D, 0x0A);
        } else if (model.equals("BP1")) {
            bp1(0xB1, 0, 0, systolic >> 8, systolic, diastolic >> 8, diastolic, pulse >> 8, pulse);
        } else {
            // the last byte is the sum of the others
            send(0x00, 0x05, 0x05, systolic >> 8, systolic, diastolic, pulse, 0x0A + (systolic >> 8) + systolic + diastolic + pulse);
        }
    }

    /** The U80IH's measurement-error frame. */
    public void error() {
        send(0xFD, 0xFD, 0xFD, 0x01, 0x0D, 0x0A);
    }

    /** Turns off: the link drops as a remote power-off (status 19) reports it. */
    public void drop() {
        BluetoothGatt gatt = gatt();
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 19, BluetoothProfile.STATE_DISCONNECTED);
    }

    private void answer(String command) {
        if (command.equals("fdfdfe060d0a") || command.equals("02010104")) {
            drop();
        } else if (command.equals("aa5502c0c2")) {
            bp1(0xC0, Integer.parseInt(BP1_ID.substring(0, 2), 16), Integer.parseInt(BP1_ID.substring(2, 4), 16),
                    BP1_ID.charAt(4), BP1_ID.charAt(5), BP1_ID.charAt(6), BP1_ID.charAt(7));
        }
    }

    /** A BP1 frame: AA 55, length, the body, checksum (sum from the length on). */
    private void bp1(int... body) {
        int[] frame = new int[body.length + 4];
        frame[0] = 0xAA;
        frame[1] = 0x55;
        frame[2] = body.length + 1;
        System.arraycopy(body, 0, frame, 3, body.length);
        for (int i = 2; i < frame.length - 1; i++) {
            frame[frame.length - 1] += frame[i] & 0xFF;
        }
        send(frame);
    }

    /** Notifies the frame on FFF1 of the current link. */
    private void send(int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        BluetoothGatt gatt = gatt();
        notify.setValue(bytes);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    private BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }
}
