/*
 * Uploads a registration request map through RegisterSecondModel. The hideProgress callback
 * reaches the screen as onRegisterInfoUploaded, and showError reaches it as showErrorMessage.
 */
package com.belsavex.ichoicebppro.presenter;

import com.belsavex.ichoicebppro.settings.model.RegisterSecondModel;
import com.belsavex.ichoicebppro.settings.view.UploadView;
import com.belsavex.ichoicebppro.view.ErrorView;

import java.util.Map;

/**
 * Relays RegisterSecondModel callbacks to view.ErrorView.
 */
public class UploadPresenter implements UploadView {
    /**
     * view.ErrorView, a different type from the settings.view.ErrorView that ErrorPresenter
     * implements.
     */
    private ErrorView screen;
    private RegisterSecondModel model;

    public UploadPresenter(ErrorView screen) {
        this.screen = screen;
        this.model = new RegisterSecondModel(this);
    }

    @Override
    public void hideProgress() {
        screen.onRegisterInfoUploaded();
    }

    @Override
    public void showError(String message) {
        screen.showErrorMessage(message);
    }

    public void uploadData(Map<String, String> requestMap) {
        model.uploadRegisterInfo(requestMap);
    }
}
