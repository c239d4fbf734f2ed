package com.belsavex.ichoicebppro.view;

/**
 * Description: 连接状态显示
 */

public interface ConnectView {

    /**
     * The device info row is saved.
     */
    void onDeviceInfoSaved();

    /**
     * The device display row is saved.
     */
    void onDeviceDisplaySaved();

}
