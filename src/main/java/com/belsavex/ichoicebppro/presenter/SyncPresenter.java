/*
 * Runs registration through RegisterModel and reports to a ProgressView: hideProgress is relayed
 * as onRegistered, and showError passes its text to showLoadingMessage.
 */
package com.belsavex.ichoicebppro.presenter;

import com.belsavex.ichoicebppro.settings.model.RegisterModel;
import com.belsavex.ichoicebppro.settings.view.SyncView;
import com.belsavex.ichoicebppro.view.ProgressView;

public class SyncPresenter implements SyncView {
    private ProgressView screen;
    private RegisterModel model;

    public SyncPresenter(ProgressView screen) {
        this.screen = screen;
        this.model = new RegisterModel(this);
    }

    @Override
    public void hideProgress() {
        screen.onRegistered();
    }

    @Override
    public void showError(String s) {
        screen.showLoadingMessage(s);
    }

    /**
     * Email and password go to the model unchecked.
     */
    public void register(String email, String password) {
        model.register(email, password);
    }
}
