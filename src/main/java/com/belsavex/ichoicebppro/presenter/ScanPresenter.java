package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.settings.model.SettingUnitModel;
import com.belsavex.ichoicebppro.settings.view.ScanView;
import com.belsavex.ichoicebppro.view.DeviceView;

import java.util.HashMap;

/**
 * Relays SettingUnitModel callbacks to view.DeviceView. Scan start maps to device ready and scan
 * stop maps to device lost.
 */
public class ScanPresenter implements ScanView {
    private Context context;
    private DeviceView screen;
    private SettingUnitModel model;

    public ScanPresenter(Context context, DeviceView screen) {
        this.context = context;
        this.screen = screen;
        // Created after screen is assigned, so callbacks find it set.
        this.model = new SettingUnitModel(this, context);
    }

    @Override
    public void onScanStart() {
        screen.onDeviceReady();
    }

    /**
     * The map is passed to the model as given.
     */
    public void startScan(HashMap<String, String> deviceMap) {
        model.changeUnit(deviceMap);
    }

    @Override
    public void onScanStop() {
        screen.onDeviceLost();
    }
}
