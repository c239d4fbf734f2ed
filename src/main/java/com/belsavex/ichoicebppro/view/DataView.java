package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;

import java.util.List;

/**
 * Description: 显示设备数据
 */

public interface DataView {

    /**
     * Receives the device rows to display. showDataEmpty covers the case with nothing to show.
     */
    void showData(List<DeviceDisplay> deviceList);

    /**
     * 显示空
     * */
    void showDataEmpty();

    /**
     * 隐藏数据
     * */
    void hideData();

}
