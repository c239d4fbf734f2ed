/*
 * State listener that also receives a connect notice and device info, both tagged by type.
 */
package com.belsavex.blelibrary.listener;

import com.belsavex.blelibrary.base.DeviceType;
import com.belsavex.blelibrary.model.DeviceInfo;

public interface DeviceDataListener extends DeviceStateListener {
    void onDeviceConnected(DeviceType type);

    void onDataReceived(DeviceType type, DeviceInfo deviceInfo);
}
