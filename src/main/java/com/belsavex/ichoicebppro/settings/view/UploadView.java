/*
 * Same two callbacks as SyncView; UploadPresenter implements them.
 */
package com.belsavex.ichoicebppro.settings.view;

public interface UploadView {
    void hideProgress();

    void showError(String message);
}
