/*
 * Stores device settings for the user whose id comes from the session's userInfo, which must be
 * set before either method runs. Each method stamps a log time and looks up existing rows for that
 * user. It then updates the first match or inserts the given object, and tells the ConnectView the
 * save finished. Display rows hold spo2 and bp markers; device info rows are looked up by user and
 * device type.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.content.Context;

import com.belsavex.common.DateUtils;
import com.belsavex.common.IdUtils;
import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.DeviceDisplayManager;
import com.belsavex.ichoicebppro.dao.DeviceInfoManager;
import com.belsavex.ichoicebppro.greendao.DeviceDisplay;
import com.belsavex.ichoicebppro.greendao.DeviceInfo;
import com.belsavex.ichoicebppro.settings.view.ConnectView;

import java.util.Date;
import java.util.List;

public class DeviceInfoModel {
    private ConnectView presenter;
    private Context context;

    public DeviceInfoModel(ConnectView presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Stamps the log time, then updates the user's first stored display row. Flag 1 sets spo2,
     * flags 2, 3 and 4 (the BP monitors) set bp, and any other flag only refreshes the update time.
     */
    public void saveDeviceDisplay(DeviceDisplay deviceDisplay, int flag) {
        deviceDisplay.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        Logger.log("SettingDeviceInfoModel", "deviceDisplay:" + deviceDisplay.toString());
        DeviceDisplayManager deviceDisplayManager = new DeviceDisplayManager(this.context);
        UserInfo userInfo = HdfApplication.getSession().userInfo;
        List<DeviceDisplay> list = deviceDisplayManager.listByUserId("" + userInfo.getData().getUserId());
        if (list != null && !list.isEmpty()) {
            // Only the first stored row is changed. The passed deviceDisplay is discarded on this
            // path, and flags are only raised to 1, never cleared.
            DeviceDisplay storedDisplay = list.get(0);
            storedDisplay.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            switch (flag) {
                case 1:
                    storedDisplay.setSpo2(1);
                    break;
                case 2:
                case 3:
                case 4:
                    storedDisplay.setBp(1);
            }

            deviceDisplayManager.update(storedDisplay);
            this.presenter.onDeviceDisplaySaved();
        } else {
            // With no stored row, the passed object is inserted as given. Its own spo2 and bp
            // values stand, and flag is not applied.
            deviceDisplayManager.insert(deviceDisplay);
            this.presenter.onDeviceDisplaySaved();
        }

    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfo.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        Logger.log("SettingDeviceInfoModel", "deviceInfo:" + deviceInfo.toString());
        DeviceInfoManager deviceInfoManager = new DeviceInfoManager(this.context);
        UserInfo userInfo = HdfApplication.getSession().userInfo;
        // The result of this lookup by the record's own type is kept only for types other than 2
        // and 3.
        List<DeviceInfo> list = deviceInfoManager.listByUserAndType(userInfo.getData().getUserId() + "", deviceInfo.getDeviceType());
        // Device types 2 and 3 share one stored record: look up type 2 first, then type 3.
        if((deviceInfo.getDeviceType() == 3) || (deviceInfo.getDeviceType() == 2)) {
            userInfo = HdfApplication.getSession().userInfo;
            list = deviceInfoManager.listByUserAndType(userInfo.getData().getUserId() + "", 2);
            if(list.isEmpty()) {
                userInfo = HdfApplication.getSession().userInfo;
                list = deviceInfoManager.listByUserAndType(userInfo.getData().getUserId()+"",
                        3);
            }
        }
        if (list.isEmpty()) {
            // A new record gets a fresh id. An existing record lends its id below, so the update
            // overwrites that row instead of adding another.
            deviceInfo.setInfoId(IdUtils.generateId());
            deviceInfoManager.insert(deviceInfo);
            this.presenter.onDeviceInfoSaved();
        } else {
            DeviceInfo storedInfo = list.get(0);
            // Example: saving a type 3 device when a type 2 row exists finds that row and copies
            // its infoId. The update then overwrites that row with the type 3 data.
            deviceInfo.setInfoId(storedInfo.getInfoId());
            deviceInfoManager.update(deviceInfo);
            this.presenter.onDeviceInfoSaved();
        }

    }
}
