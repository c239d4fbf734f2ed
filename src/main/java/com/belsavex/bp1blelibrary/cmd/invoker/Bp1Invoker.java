/*
 * Extends Bp1Connector for first-time pairing: bindDevice starts the scan, BleConnection connects
 * to the first match, and onInitialized sends a status query instead of a start. The C0 reply
 * yields the device record, after which a measurement starts just as in Bp1Connector.
 */
package com.belsavex.bp1blelibrary.cmd.invoker;

import android.content.Context;

import com.belsavex.bp1blelibrary.base.DeviceType;
import com.belsavex.bp1blelibrary.core.callback.ResponseCallback;
import com.belsavex.bp1blelibrary.core.factory.QueryStatusCommandFactory;
import com.belsavex.bp1blelibrary.core.factory.StartCommandFactory;
import com.belsavex.bp1blelibrary.core.parser.Bp1Parser;
import com.belsavex.bp1blelibrary.model.Bp1Device;
import com.belsavex.bp1blelibrary.util.HexUtils;

/**
 * Pairing: scans for a BP1, connects, reads its ID (the reply to the status query, command C0),
 * reports the device through onDevice and then measures like Bp1Connector.
 */
public class Bp1Invoker extends Bp1Connector {

    public Bp1Invoker(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    public void bindDevice() {
        // Results come through the overridden callbacks; a scan that finds nothing ends in
        // onDeviceNotFound.
        connection.startScan();
    }

    @Override
    public void onInitialized(DeviceType deviceType) {
        callback.onStart();
        new QueryStatusCommandFactory().create(connection).execute();
    }

    @Override
    public void onDataReceived(DeviceType deviceType, byte[] data) {
        // Byte 3 is the command byte; frames that are too short or are not a C0 reply fall through
        // to Bp1Connector's result parsing.
        if (data.length < 4 || (data[3] & 0xFF) != 0xC0) {
            super.onDataReceived(deviceType, data);
            return;
        }
        Bp1Device device = new Bp1Device();
        device.setDeviceName(connection.deviceName);
        device.setDeviceMacAddress(connection.macAddress);
        // The name and address come from the scan, and the ID is parsed from the lowercase hex
        // text of the whole frame.
        device.setDeviceId(Bp1Parser.parseDeviceId(HexUtils.bytesToHex(data)));
        callback.onDevice(device);
        new StartCommandFactory().create(connection).execute();
    }
}
