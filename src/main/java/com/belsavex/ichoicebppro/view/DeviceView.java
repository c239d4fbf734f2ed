package com.belsavex.ichoicebppro.view;

/**
 * Description: 设备链接状态显示
 */

public interface DeviceView {

    /**
     * Signals that the units were changed or that the change failed.
     */
    void onUnitChanged();

    void onUnitChangeFailed();

}
