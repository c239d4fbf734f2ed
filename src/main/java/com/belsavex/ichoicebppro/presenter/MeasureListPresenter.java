/*
 * Serves a data screen from SettingModel2 along two request paths. loadDeviceDisplays is answered
 * through showDeviceDisplays and shown through showData. loadAvatar ends in onAvatarDownloaded or
 * onAvatarDownloadFailed. The model is built last in the constructor, after screen is set, with
 * this presenter as its listener.
 */
package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;
import com.belsavex.ichoicebppro.settings.model.SettingModel2;
import com.belsavex.ichoicebppro.settings.view.MeasureListView;
import com.belsavex.ichoicebppro.view.DataView;

import java.util.List;

/**
 * Relays SettingModel2 results to a DataView.
 */
public class MeasureListPresenter implements MeasureListView {
    private SettingModel2 model;
    private DataView screen;
    private Context context;

    public MeasureListPresenter(DataView screen, Context context) {

        this.screen = screen;
        this.context = context;
        model = new SettingModel2(this, context);
    }

    @Override
    public void onAvatarDownloaded() {
        screen.onAvatarDownloaded();
    }

    /**
     * avatarSize goes to the model unchanged.
     */
    public void loadAvatar(int avatarSize) {
        model.loadAvatar(avatarSize);
    }

    @Override
    public void showDeviceDisplays(List<DeviceDisplay> displays) {
        // Passes the same list reference to showData, with no filtering here.
        screen.showData(displays);
    }

    @Override
    public void onAvatarDownloadFailed() {
        screen.onAvatarDownloadFailed();
    }

    public void loadDeviceDisplays() {
        model.loadDeviceDisplays();
    }
}
