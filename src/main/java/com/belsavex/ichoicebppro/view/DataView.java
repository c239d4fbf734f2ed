package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;

import java.util.List;

/**
 * Description: 显示设备数据
 */

public interface DataView {

    /**
     * Receives the device rows to display.
     */
    void showData(List<DeviceDisplay> deviceList);

    /**
     * The avatar is downloaded.
     * */
    void onAvatarDownloaded();

    /**
     * The avatar download failed.
     * */
    void onAvatarDownloadFailed();

}
