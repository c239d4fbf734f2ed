package com.belsavex.ichoicebppro.settings.view;

/**
 * Callbacks for SettingPwdModel. This is a different type from the view.DeviceView that
 * ScanPresenter uses.
 */
public interface DeviceView {
    void onPasswordChanged();

    void onPasswordChangeFailed();
}
