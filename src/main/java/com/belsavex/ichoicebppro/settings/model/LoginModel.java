/*
 * Requests an access token with the app credentials, the user's name and password, and a json
 * format flag, then reports back to a LoginView. The request runs off the main thread and the
 * callbacks run on the main thread. On success it records the login result and user name in the
 * session. Every failure path ends in a single showError call with a mapped or fallback message.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.util.Log;

import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.ApiException;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.belsavex.ichoicebppro.settings.view.LoginView;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel {
    private LoginView presenter;

    public LoginModel(LoginView presenter) {
        this.presenter = presenter;
    }

    public void login(final String username, String password) {
        Log.d("LoginActivityModel", "Login: name " + username);
        ApiServices.getInstance().getAccessTokenService().requestAccessTokenKey(ApiConfig.appId, ApiConfig.appSecret, username, password, "json").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("LoginActivityModel", "error:" + e.getMessage());
                // ApiException carries a server error code, which is looked up in the login error
                // map. An unmapped code falls back to server_error.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    if (ErrorMessageMap.getInstance().getLoginErrors().get(exception.getErrorCode()) == null) {
                        LoginModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.server_error));
                    } else {
                        LoginModel.this.presenter.showError(ErrorMessageMap.getInstance().getLoginErrors().get(exception.getErrorCode()));
                    }
                } else if (e instanceof HttpException) {
                    LoginModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.internet_error));
                } else {
                    LoginModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.login_fail));
                }

            }

            @Override
            public void onNext(LoginBean loginBean) {
                int code = loginBean.getCode();
                if (code == 0) {
                    // The view is told before the session is updated, so code run inside showLogin
                    // still sees the previous loginBean and userName.
                    LoginModel.this.presenter.showLogin(loginBean);
                    HdfApplication.getSession().loginBean = loginBean;
                    HdfApplication.getSession().userName = username;
                    Log.d("LoginActivityModel", "onNext: " + HdfApplication.getSession().loginBean.toString());
                } else {
                    // A non-zero code in a normal response goes straight to the login error map,
                    // with no fallback text.
                    LoginModel.this.presenter.showError(ErrorMessageMap.getInstance().getLoginErrors().get(code));
                }

            }
        });
    }
}
