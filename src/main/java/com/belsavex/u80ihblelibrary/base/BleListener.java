/*
 * Callbacks through which BaseBle and its GATT callback report events, each tagged with the
 * DeviceType that raised it.
 */
package com.belsavex.u80ihblelibrary.base;

/**
 * Events of one BaseBle: scan result or timeout, GATT ready, notified frames, written commands,
 * disconnection and errors.
 */
public interface BleListener {
    void onFoundDevice(DeviceType deviceType, String macAddress, String deviceName);

    void onScanTimeout(DeviceType deviceType);

    /**
     * The raw notified bytes, not yet parsed.
     */
    void onDataResponse(DeviceType deviceType, byte[] data);

    void onInitialized(DeviceType deviceType);

    void onDisconnected(DeviceType deviceType);

    void onError(DeviceType deviceType, String errorMsg);

    void onCmdResponse(DeviceType deviceType, byte[] cmd);
}
