package com.belsavex.ichoicebppro.settings.view;

/**
 * Model-side callback, separate from the view.ConnectView that ConnectPresenter forwards to.
 */
public interface ConnectView {
    void onDeviceInfoSaved();

    void onDeviceDisplaySaved();
}
