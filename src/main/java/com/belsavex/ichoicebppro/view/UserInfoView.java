/*
 * Receives fetched user info, or an error message to show instead.
 */
package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;

/**
 * Description: 获取用户信息,更新用户信息
 */
public interface UserInfoView {
    void showUserInfo(UserInfo user);

    void showUserError(String error);
}
