package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;

/**
 * Model-side callbacks for LoginModel. This is a different type from the view.LoginView that
 * LoginPresenter forwards to.
 */
public interface LoginView {
    void showLogin(LoginBean loginBean);

    void showError(String message);
}
