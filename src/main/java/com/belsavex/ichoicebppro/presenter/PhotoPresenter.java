package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;
import com.belsavex.ichoicebppro.settings.model.SettingUserInfoModel;
import com.belsavex.ichoicebppro.settings.view.PhotoView;

import java.util.HashMap;

/**
 * Relays SettingUserInfoModel callbacks to UserProfileView. Each callback calls a screen method
 * with a different name, so check both sides before renaming.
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
    public void clearPhoto() {
        screen.pickPhoto();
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
        screen.takePhoto();
    }

    /**
     * The map goes to updateUserInfo as given, with no key checks here.
     */
    public void uploadPhoto(HashMap<String, String> deviceMap) {
        model.updateUserInfo(deviceMap);
    }

    @Override
    public void hideLoading() {
        screen.clearPhoto();
    }

    /**
     * The url string is forwarded to the screen unchanged.
     */
    @Override
    public void showUrl(String url) {
        screen.showPhotoError(url);
    }

    public void cancel() {
        model.uploadPhoto();
    }

    /**
     * The message string is forwarded to the screen unchanged.
     */
    @Override
    public void showMessage(String message) {
        screen.showPhotoUrl(message);
    }
}
