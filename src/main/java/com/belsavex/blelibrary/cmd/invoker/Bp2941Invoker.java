/*
 * Runs BP2941 operations as command objects: each public method stores its listener in the single
 * listener field, builds a BaseComm from a factory bound to the scanner and executes it. The
 * scanner then calls back through BleCallback, and each callback chooses what to report by
 * checking or casting the stored listener, so only the listener of the latest call hears events. A
 * public method must run before any event arrives, because the callbacks dereference that field.
 */
package com.belsavex.blelibrary.cmd.invoker;

import android.content.Context;

import com.belsavex.blelibrary.base.BleCallback;
import com.belsavex.blelibrary.base.DeviceType;
import com.belsavex.blelibrary.comm.BaseComm;
import com.belsavex.blelibrary.comm.ConnectComm;
import com.belsavex.blelibrary.factory.CommFactory;
import com.belsavex.blelibrary.factory.ConnectCommFactory;
import com.belsavex.blelibrary.factory.ReadDataCommFactory;
import com.belsavex.blelibrary.factory.ReadStatusCommFactory;
import com.belsavex.blelibrary.factory.StartMeasureCommFactory;
import com.belsavex.blelibrary.factory.StopMeasureCommFactory;
import com.belsavex.blelibrary.listener.DeviceDataListener;
import com.belsavex.blelibrary.listener.DeviceFinishListener;
import com.belsavex.blelibrary.listener.DeviceProgressListener;
import com.belsavex.blelibrary.listener.DeviceReadyListener;
import com.belsavex.blelibrary.listener.DeviceStateListener;
import com.belsavex.blelibrary.listener.DeviceTimeoutListener;
import com.belsavex.blelibrary.model.DeviceInfo;
import com.belsavex.blelibrary.scan.BP2941Scanner;

/**
 * Drives one BP2941 through its BP2941Scanner. Each public method sets the listener that the
 * scanner's events go to. State codes in onStateChanged: 1 connect timeout, 2 link lost,
 * 7 Bluetooth off.
 */
public class Bp2941Invoker implements BleCallback {
    private static final int ERROR_DISCONNECTED = 2;
    private BP2941Scanner scanner;
    /**
     * Replaced by every public call; its runtime type decides which callbacks reach the app.
     */
    private DeviceStateListener listener;

    public Bp2941Invoker(Context context) {
        scanner = new BP2941Scanner(context, this);
    }

    private BaseComm getComm(CommFactory factory) {
        // Each call builds a new command from the factory, bound to this invoker's scanner.
        return factory.createComm(scanner);
    }

    /**
     * Pairing scan: onDataReceived with the found device, onDeviceConnected when none was found.
     */
    public void startScan(DeviceDataListener listener) {
        this.listener = listener;
        getComm(new StopMeasureCommFactory()).execute();
    }

    /**
     * onStart once notifications are on, onProgress for each reading.
     */
    public void connect(String mac, DeviceProgressListener listener) {
        this.listener = listener;
        // The factory returns a BaseComm; the cast relies on ConnectCommFactory building a
        // ConnectComm, and the address must be set before execute.
        ConnectComm comm = (ConnectComm) getComm(new ConnectCommFactory());
        comm.setMacAddress(mac);
        comm.execute();
    }

    public void cancelConnect(DeviceReadyListener listener) {
        this.listener = listener;
        getComm(new StartMeasureCommFactory()).execute();
        // onReady is called right after execute, without waiting for any reply from the device.
        listener.onReady();
    }

    public void disconnect(DeviceFinishListener listener) {
        this.listener = listener;
        getComm(new ReadDataCommFactory()).execute();
        // onFinish is called right after execute, without waiting for the link to drop.
        listener.onFinish();
    }

    /**
     * Sends the power-off frame 020101; the monitor then drops the link, which is reported as
     * onTimeout.
     */
    public void powerOff(DeviceTimeoutListener listener) {
        this.listener = listener;
        getComm(new ReadStatusCommFactory()).execute();
    }

    @Override
    public void onDeviceFound(DeviceType type, String mac, String name) {
        // Precondition: the stored listener is the DeviceDataListener from startScan; any other
        // type makes the cast throw ClassCastException.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(name);
        deviceInfo.setMacAddress(mac);
        ((DeviceDataListener) listener).onDataReceived(type, deviceInfo);
    }

    @Override
    public void onScanTimeout(DeviceType type) {
        ((DeviceDataListener) listener).onDeviceConnected(type);
    }

    @Override
    public void onConnected(DeviceType type) {
        // Only a connect listener hears that the link is ready; other listeners ignore
        // onConnected.
        if (listener instanceof DeviceProgressListener) {
            ((DeviceProgressListener) listener).onStart();
        }
    }

    /**
     * A reading frame: 00 05 05 sysH sysL dia pulse checksum (systolic big-endian).
     */
    @Override
    public void onDataReceived(DeviceType type, byte[] data) {
        // Example: 00 05 05 00 78 50 48 gives systolic (0x00 << 8) | 0x78 = 120, diastolic 0x50 =
        // 80 and pulse 0x48 = 72; the mask turns each signed byte into 0 to 255. Only seven bytes
        // are required, so the checksum byte is not read, and frames of any other kind are
        // dropped.
        if (listener instanceof DeviceProgressListener && data.length >= 7 && data[0] == 0x00 && data[1] == 0x05 && data[2] == 0x05) {
            ((DeviceProgressListener) listener).onProgress(type, ((data[3] & 0xFF) << 8) | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        }
    }

    @Override
    public void onDisconnected(DeviceType type) {
        // powerOff's listener hears the drop as onTimeout, a connect listener gets state 2, and
        // the listeners of the other calls hear nothing.
        if (listener instanceof DeviceTimeoutListener) {
            ((DeviceTimeoutListener) listener).onTimeout();
        } else if (listener instanceof DeviceProgressListener) {
            listener.onStateChanged(type, ERROR_DISCONNECTED);
        }
    }

    @Override
    public void onError(DeviceType type, int code) {
        // Codes 1 and 7 from the scanner pass unchanged to whichever listener is stored.
        listener.onStateChanged(type, code);
    }
}
