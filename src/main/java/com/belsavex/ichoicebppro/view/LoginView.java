/*
 * Receives the login result, or an error message when login fails.
 */
package com.belsavex.ichoicebppro.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;

/**
 * Description: 登录页面View
 */
public interface LoginView {

    void showLogin(LoginBean loginBean);
    void showLoginError(String error);

}
