/*
 * Events a GATT callback reports to its connection; BaseBleConnection implements them and relays
 * each to DeviceCallback.
 */
package com.belsavex.bp1blelibrary.base;

public interface DeviceEventListener {
    void onFinished(DeviceType deviceType);

    void onError(DeviceType deviceType, String errorMessage);

    void onData(DeviceType deviceType, byte[] data);

    void onInitialized(DeviceType deviceType);

    void onDataSent(DeviceType deviceType, byte[] data);
}
