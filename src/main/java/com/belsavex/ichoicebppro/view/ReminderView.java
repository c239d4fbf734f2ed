/*
 * Lets a reminder screen show an error and close its dialog.
 */
package com.belsavex.ichoicebppro.view;

/**
 * Description: 提醒View
 */

public interface ReminderView {
    void showError(String error);

    void hideDialog();
}
