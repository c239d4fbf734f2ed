/*
 * Forwards a password-change request map to SettingPwdModel and relays onPasswordChanged and
 * onPasswordChangeFailed, unchanged, to the ScanView screen. The model is created in the
 * constructor with this presenter as its listener.
 */
package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.settings.model.SettingPwdModel;
import com.belsavex.ichoicebppro.settings.view.DeviceView;
import com.belsavex.ichoicebppro.view.ScanView;

import java.util.HashMap;

/**
 * Relays SettingPwdModel callbacks to view.ScanView.
 */
public class DevicePresenter implements DeviceView {
    private Context context;
    private ScanView screen;
    private SettingPwdModel model;

    public DevicePresenter(Context context, ScanView screen) {
        this.context = context;
        this.screen = screen;
        this.model = new SettingPwdModel(this, context);
    }

    @Override
    public void onPasswordChanged() {
        screen.onPasswordChanged();
    }

    /**
     * The map goes to the model as is, with no keys added or checked here.
     */
    public void changePassword(HashMap<String, String> params) {
        model.changePassword(params);
    }

    @Override
    public void onPasswordChangeFailed() {
        screen.onPasswordChangeFailed();
    }
}
