/*
 * Callbacks that SyncPresenter implements; hideProgress becomes the screen's onRegistered.
 */
package com.belsavex.ichoicebppro.settings.view;

public interface SyncView {
    void hideProgress();

    void showError(String message);
}
