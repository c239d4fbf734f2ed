package com.belsavex.ichoicebppro.view;

/**
 * Description: 设备链接状态显示
 */

public interface DeviceView {

    /**
     * Signals that the device became ready or was lost.
     */
    void onDeviceReady();

    void onDeviceLost();

}
