/*
 * Receives every event of one BaseBle2, each tagged with the DeviceType the link was built for;
 * implementations choose where to route them.
 */
package com.belsavex.blelibrary.base;

/**
 * Events of one BaseBle2. onError carries a state code: 1 connect timeout, 7 Bluetooth off.
 */
public interface BleCallback {
    void onDeviceFound(DeviceType type, String mac, String name);

    void onScanTimeout(DeviceType type);

    void onConnected(DeviceType type);

    void onDataReceived(DeviceType type, byte[] data);

    void onDisconnected(DeviceType type);

    void onError(DeviceType type, int code);
}
