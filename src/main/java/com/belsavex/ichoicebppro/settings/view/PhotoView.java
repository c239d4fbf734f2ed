/*
 * Six callbacks that PhotoPresenter implements, covering avatar loading, photo errors, user-info
 * updates and general messages.
 */
package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;

public interface PhotoView {
    void onAvatarDownloaded();

    void showPhoto(UserPhoto userPhoto);

    void showError(String message);

    void onUserInfoUpdated();

    void showPhotoError(String message);

    void showMessage(String message);
}
