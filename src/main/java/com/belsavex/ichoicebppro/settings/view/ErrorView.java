/*
 * ErrorPresenter implements these two callbacks and maps clearError to hiding a dialog.
 */
package com.belsavex.ichoicebppro.settings.view;

public interface ErrorView {
    void clearError();

    void showError(String message);
}
