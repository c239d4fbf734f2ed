/*
 * Lists the events an app receives about a device, each tagged with a DeviceType;
 * BaseBleConnection calls these after its own timer and connection handling.
 */
package com.belsavex.bp1blelibrary.base;

public interface DeviceCallback {
    void onDeviceNotFound(DeviceType deviceType);

    void onError(DeviceType deviceType, String errorMessage);

    void onErrorDetail(DeviceType deviceType, String errorType, String errorMessage);

    void onDataReceived(DeviceType deviceType, byte[] data);

    void onFinished(DeviceType deviceType);

    void onDataSent(DeviceType deviceType, byte[] data);

    void onInitialized(DeviceType deviceType);
}
