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
     * 显示用户头像URL
     */
    void showPhotoUrl(String imageUrl);

    /**
     * 显示图片错误
     */
    void showPhotoError(String error);

    /**
     * 从相机拍摄
     */
    void takePhoto();

    /**
     * 从图片中获取
     */
    void pickPhoto();

    /**
     * 从相机缓存清除
     */
    void clearPhoto();

}
