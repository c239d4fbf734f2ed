/*
 * Sends a unit-change request map to SettingUnitModel and relays the onUnitChanged and
 * onUnitChangeFailed callbacks, unchanged, to the DeviceView screen. The model is made in the
 * constructor with this presenter as its listener.
 */
package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.settings.model.SettingUnitModel;
import com.belsavex.ichoicebppro.settings.view.ScanView;
import com.belsavex.ichoicebppro.view.DeviceView;

import java.util.HashMap;

/**
 * Relays SettingUnitModel callbacks to view.DeviceView.
 */
public class ScanPresenter implements ScanView {
    private Context context;
    /**
     * This view.DeviceView is a different type from settings.view.DeviceView.
     */
    private DeviceView screen;
    private SettingUnitModel model;

    public ScanPresenter(Context context, DeviceView screen) {
        this.context = context;
        this.screen = screen;
        this.model = new SettingUnitModel(this, context);
    }

    @Override
    public void onUnitChanged() {
        screen.onUnitChanged();
    }

    public void changeUnit(HashMap<String, String> params) {
        model.changeUnit(params);
    }

    @Override
    public void onUnitChangeFailed() {
        screen.onUnitChangeFailed();
    }
}
