/*
 * Drives a user-profile screen through SettingUserInfoModel for three jobs: loading the avatar,
 * uploading a photo and updating user info. Each request method calls the model directly. The
 * PhotoView callbacks are mapped onto the screen's methods, some under different names.
 */
package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;
import com.belsavex.ichoicebppro.settings.model.SettingUserInfoModel;
import com.belsavex.ichoicebppro.settings.view.PhotoView;

import java.util.HashMap;

/**
 * Relays SettingUserInfoModel callbacks to UserProfileView.
 */
public class PhotoPresenter implements PhotoView {
    private Context context;
    private com.belsavex.ichoicebppro.view.UserProfileView screen;
    private SettingUserInfoModel model;

    public PhotoPresenter(Context context, com.belsavex.ichoicebppro.view.UserProfileView screen) {
        this.context = context;
        this.model = new SettingUserInfoModel(this, context);
        this.screen = screen;
    }

    @Override
    public void onAvatarDownloaded() {
        screen.onAvatarDownloaded();
    }

    public void loadPhoto(int type) {
        model.loadAvatar(type);
    }

    @Override
    public void showPhoto(UserPhoto avatar) {
        screen.showPhoto(avatar);
    }

    @Override
    public void showError(String message) {
        // An error here reaches the screen as an avatar-download failure, and the message text is
        // not passed on.
        screen.onAvatarDownloadFailed();
    }

    public void updateUserInfo(HashMap<String, String> params) {
        model.updateUserInfo(params);
    }

    @Override
    public void onUserInfoUpdated() {
        screen.onUserInfoUpdated();
    }

    @Override
    public void showPhotoError(String message) {
        screen.showPhotoError(message);
    }

    public void uploadPhoto() {
        model.uploadPhoto();
    }

    @Override
    public void showMessage(String message) {
        // General messages are shown through the screen's user-info error method.
        screen.showUserInfoError(message);
    }
}
