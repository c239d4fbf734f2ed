/*
 * Sits between a connect screen and DeviceInfoModel. The screen calls saveDeviceInfo or
 * saveDeviceDisplay, the presenter hands the record to the model, and the onDeviceInfoSaved and
 * onDeviceDisplaySaved callbacks are passed straight to the screen. The model is built in the
 * constructor, so it exists before any save call.
 */
package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;
import com.belsavex.ichoicebppro.greendao.DeviceInfo;
import com.belsavex.ichoicebppro.settings.model.DeviceInfoModel;
import com.belsavex.ichoicebppro.settings.view.ConnectView;

/**
 * Links DeviceInfoModel, which receives both this presenter and the context, to view.ConnectView.
 */
public class ConnectPresenter implements ConnectView {
    private Context context;
    /**
     * The implemented interface and this field's type share the simple name ConnectView, so the
     * field type is fully qualified.
     */
    private com.belsavex.ichoicebppro.view.ConnectView screen;
    private DeviceInfoModel model;

    public ConnectPresenter(Context context, com.belsavex.ichoicebppro.view.ConnectView screen) {
        this.context = context;
        this.screen = screen;
        this.model = new DeviceInfoModel(this, context);
    }

    @Override
    public void onDeviceInfoSaved() {
        screen.onDeviceInfoSaved();
    }

    /**
     * deviceType travels alongside the display record, and no lookup or check happens here.
     */
    public void saveDeviceDisplay(DeviceDisplay deviceDisplay, int deviceType) {
        model.saveDeviceDisplay(deviceDisplay, deviceType);
    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        model.saveDeviceInfo(deviceInfo);
    }

    @Override
    public void onDeviceDisplaySaved() {
        screen.onDeviceDisplaySaved();
    }
}
