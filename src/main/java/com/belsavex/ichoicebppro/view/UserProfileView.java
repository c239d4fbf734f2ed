package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;

/**
 * Description: 获取、设置用户头像View
 */

public interface UserProfileView {

    /**
     * 上传图片返回
     */
    void showPhoto(UserPhoto userPhoto);

    /**
     * The user info update failed, with the message to show.
     */
    void showUserInfoError(String message);

    /**
     * 显示图片错误
     */
    void showPhotoError(String error);

    /**
     * The avatar download failed.
     */
    void onAvatarDownloadFailed();

    /**
     * The avatar is downloaded.
     */
    void onAvatarDownloaded();

    /**
     * The user info is updated.
     */
    void onUserInfoUpdated();

}
