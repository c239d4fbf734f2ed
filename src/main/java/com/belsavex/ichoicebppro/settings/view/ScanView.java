package com.belsavex.ichoicebppro.settings.view;

/**
 * Callbacks for SettingUnitModel. This is a different type from the view.ScanView that
 * DevicePresenter uses.
 */
public interface ScanView {
    void onUnitChanged();

    void onUnitChangeFailed();
}
