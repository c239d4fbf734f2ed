/*
 * Hands email and password to LoginModel and forwards its replies to the screen at once: showLogin
 * with a LoginBean, or showError with a message. The model is given only this presenter, not the
 * context.
 */
package com.belsavex.ichoicebppro.presenter;

import android.content.Context;

import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.settings.model.LoginModel;
import com.belsavex.ichoicebppro.settings.view.LoginView;

/**
 * Passes LoginModel results to view.LoginView, delivering errors through showLoginError.
 */
public class LoginPresenter implements LoginView {
    /**
     * Fully qualified because the implemented LoginView has the same simple name.
     */
    private com.belsavex.ichoicebppro.view.LoginView screen;
    private Context context;
    private LoginModel model;

    public LoginPresenter(Context context, com.belsavex.ichoicebppro.view.LoginView screen) {
        this.context = context;
        this.screen = screen;
        this.model = new LoginModel(this);
    }

    @Override
    public void showLogin(LoginBean loginBean) {
        screen.showLogin(loginBean);
    }

    @Override
    public void showError(String s) {
        screen.showLoginError(s);
    }

    public void login(String email, String password) {
        model.login(email, password);
    }
}
