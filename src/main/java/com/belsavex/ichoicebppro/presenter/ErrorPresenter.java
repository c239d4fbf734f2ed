/*
 * Starts a forgot-password request through ForgotPasswordModel and turns the ErrorView callbacks
 * into ReminderView calls: clearError hides the screen's dialog, and showError passes the message
 * on.
 */
package com.belsavex.ichoicebppro.presenter;

import com.belsavex.ichoicebppro.settings.model.ForgotPasswordModel;
import com.belsavex.ichoicebppro.settings.view.ErrorView;
import com.belsavex.ichoicebppro.view.ReminderView;

import java.util.Map;

public class ErrorPresenter implements ErrorView {
    private ReminderView screen;
    private ForgotPasswordModel model;

    public ErrorPresenter(ReminderView screen) {
        this.screen = screen;
        this.model = new ForgotPasswordModel(this);
    }

    @Override
    public void clearError() {
        screen.hideDialog();
    }

    @Override
    public void showError(String message) {
        screen.showError(message);
    }

    /**
     * The request map goes to the model unchanged.
     */
    public void requestData(Map<String, String> requestMap) {
        model.forgotPassword(requestMap);
    }
}
