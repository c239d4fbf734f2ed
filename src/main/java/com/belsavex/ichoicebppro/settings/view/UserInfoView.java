/*
 * Callbacks that UserInfoPresenter implements, distinct from the screen-side view.UserInfoView.
 */
package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;

public interface UserInfoView {
    void showUserInfo(UserInfo userInfo);

    void showError(String message);
}
