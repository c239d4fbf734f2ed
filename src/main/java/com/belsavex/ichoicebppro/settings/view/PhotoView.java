package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;

/**
 * Callbacks for SettingUserInfoModel. PhotoPresenter maps each one onto a UserProfileView method.
 */
public interface PhotoView {
    void clearPhoto();

    void showPhoto(UserPhoto userPhoto);

    void showError(String message);

    void hideLoading();

    void showUrl(String message);

    void showMessage(String message);
}
