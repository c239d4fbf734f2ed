/*
 * Builds a user-info request from an access token and hands it to UserInfoModel. The showUserInfo
 * and showError callbacks are forwarded to the screen, the error as showUserError.
 */
package com.belsavex.ichoicebppro.presenter;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.settings.model.UserInfoModel;
import com.belsavex.ichoicebppro.settings.view.UserInfoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Relays UserInfoModel results to view.UserInfoView. Both interfaces share the simple name
 * UserInfoView, hence the fully qualified field type.
 */
public class UserInfoPresenter implements UserInfoView {
    private com.belsavex.ichoicebppro.view.UserInfoView screen;
    private UserInfoModel model;

    public UserInfoPresenter(com.belsavex.ichoicebppro.view.UserInfoView screen) {
        this.screen = screen;
        this.model = new UserInfoModel(this);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        screen.showUserInfo(userInfo);
    }

    @Override
    public void showError(String s) {
        screen.showUserError(s);
    }

    public void requestUserInfo(String accessToken) {
        // A fresh map is made on each call, so requests share no state; the token goes under
        // accessTokenKey, and the format key is always added as well.
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("accessTokenKey", accessToken);
        requestMap.put("format", "");
        model.fetchUserInfo(requestMap);
    }
}
