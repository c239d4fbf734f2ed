/*
 * Listener type that MeasureListPresenter implements: one list callback plus two avatar outcomes.
 */
package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;

import java.util.List;

/**
 * Callbacks that SettingModel2 uses.
 */
public interface MeasureListView {
    void onAvatarDownloaded();

    void showDeviceDisplays(List<DeviceDisplay> displays);

    void onAvatarDownloadFailed();
}
