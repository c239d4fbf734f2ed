/*
 * Signs up a new account by posting a form map with the app credentials, email, password,
 * subscribe set to "1" and format "json". The request runs on the io scheduler, and results go to
 * a SyncView on the main thread. Success is signalled only by hideProgress, and failure only by
 * showError.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.util.Log;

import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.RegisterSp1;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.belsavex.ichoicebppro.settings.view.SyncView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterModel {
    private SyncView presenter;

    public RegisterModel(SyncView presenter) {
        this.presenter = presenter;
    }

    public void register(String email, String password) {
        Map<String, String> map = new HashMap();
        map.put("appKey", ApiConfig.appId);
        map.put("appSecret", ApiConfig.appSecret);
        map.put("email", email);
        map.put("password", password);
        map.put("subscribe", "1");
        map.put("format", "json");
        ApiServices.getInstance().getSignUpService().signUp(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RegisterSp1>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // HTTP errors show internet_error. Any other throwable shows the sever_error
                // string.
                if (throwable instanceof HttpException) {
                    RegisterModel.this.presenter.showError(HdfApplication.getInstance().getString(R.string.internet_error));
                } else {
                    RegisterModel.this.presenter.showError(HdfApplication.getInstance().getString(R.string.sever_error));
                }

            }

            @Override
            public void onNext(RegisterSp1 register) {
                Log.d("RegisterSp1Model", "onNext: " + register.toString());
                int code = register.getCode();
                if (code == 0) {
                    // Code 0 means success. The view learns of it only through hideProgress, and
                    // no response data is passed on.
                    RegisterModel.this.presenter.hideProgress();
                } else {
                    // Other codes take their text from the register error map.
                    RegisterModel.this.presenter.showError(ErrorMessageMap.getInstance().getRegisterErrors().get(code));
                }

            }
        });
    }
}
