/*
 * Owns one BleConnection and acts as its DeviceCallback, issuing command objects built by
 * factories for connect, close and start. The link calls onInitialized when ready, which starts a
 * measurement. The frames that follow are parsed and turned into either a result or an error
 * message on the ResponseCallback. Subclasses reuse the protected fields and override
 * onInitialized and onDataReceived to change the flow.
 */
package com.belsavex.bp1blelibrary.cmd.invoker;

import android.content.Context;

import com.belsavex.bp1blelibrary.ResourceIds;
import com.belsavex.bp1blelibrary.base.DeviceCallback;
import com.belsavex.bp1blelibrary.base.DeviceType;
import com.belsavex.bp1blelibrary.ble.BleConnection;
import com.belsavex.bp1blelibrary.core.callback.ResponseCallback;
import com.belsavex.bp1blelibrary.core.command.ConnectCommand;
import com.belsavex.bp1blelibrary.core.factory.CloseCommandFactory;
import com.belsavex.bp1blelibrary.core.factory.ConnectCommandFactory;
import com.belsavex.bp1blelibrary.core.factory.StartCommandFactory;
import com.belsavex.bp1blelibrary.core.parser.Bp1Parser;
import com.belsavex.bp1blelibrary.model.Bp1Device;

import java.util.HashMap;

/**
 * Connects a known BP1, starts a measurement once the link is ready and reports the result.
 * Every failure goes to ResponseCallback.onData, a scan that finds nothing to onError.
 */
public class Bp1Connector implements DeviceCallback {
    protected Context context;
    protected ResponseCallback callback;
    protected BleConnection connection;

    public Bp1Connector(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
        connection = new BleConnection(context, this);
    }

    public void connect(Bp1Device device) {
        // The cast relies on ConnectCommandFactory building a ConnectCommand; the address is set
        // before execute.
        ConnectCommand command = (ConnectCommand) new ConnectCommandFactory().create(connection);
        command.setMacAddress(device.getDeviceMacAddress());
        command.execute();
    }

    public void disconnect() {
        new CloseCommandFactory().create(connection).execute();
    }

    /**
     * Drops the GATT object; a later connect builds a new one.
     */
    public void release() {
        connection.close();
    }

    @Override
    public void onInitialized(DeviceType deviceType) {
        // onStart is reported before the start command is sent.
        callback.onStart();
        new StartCommandFactory().create(connection).execute();
    }

    /**
     * A result frame: AA 55 len cmd, error, systolic, diastolic, pulse (16 bits each, big endian).
     */
    @Override
    public void onDataReceived(DeviceType deviceType, byte[] data) {
        HashMap<Integer, Integer> values = Bp1Parser.parseValues(data);
        // A null from parseValues means the frame is not a result; it is dropped without a report.
        if (values == null) {
            return;
        }
        // Key 1 holds the error field: any non-zero value reports the device error text through
        // onData instead of a result. Keys 2 to 4 are passed to onResult in order.
        if (values.get(1) != 0) {
            callback.onData(context.getString(ResourceIds.StringIds.error_device_exception));
        } else {
            callback.onResult(values.get(2), values.get(3), values.get(4));
        }
    }

    @Override
    public void onDeviceNotFound(DeviceType deviceType) {
        callback.onError(context.getString(ResourceIds.StringIds.error_scan_timeout));
    }

    @Override
    public void onError(DeviceType deviceType, String errorMessage) {
        callback.onData(errorMessage);
    }

    @Override
    public void onErrorDetail(DeviceType deviceType, String errorType, String errorMessage) {
        // errorType is dropped; only the message reaches the app, as in onError.
        callback.onData(errorMessage);
    }

    @Override
    public void onFinished(DeviceType deviceType) {
        callback.onFinish();
    }

    /**
     * Echoes of written frames are not reported.
     */
    @Override
    public void onDataSent(DeviceType deviceType, byte[] data) {
    }
}
