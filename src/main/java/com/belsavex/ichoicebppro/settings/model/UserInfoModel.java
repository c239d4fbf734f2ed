/*
 * Fetches the user profile with the caller's query options and passes the result, or an error
 * text, to a UserInfoView. The request runs on the io scheduler and the callbacks run on the main
 * thread. It does not write the result into the session.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.util.Log;

import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.ApiException;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.belsavex.ichoicebppro.settings.view.UserInfoView;

import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoModel {
    private UserInfoView presenter;

    public UserInfoModel(UserInfoView presenter) {
        this.presenter = presenter;
    }

    public void fetchUserInfo(Map<String, String> queryOptions) {
        ApiServices.getInstance().getUserProfileService().getUserProfile(queryOptions).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // ApiException codes are resolved through the login error map, not the sync map
                // used for codes in a normal response. An unmapped code shows getuser_fail.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    if (ErrorMessageMap.getInstance().getLoginErrors().get(exception.getErrorCode()) == null) {
                        UserInfoModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.getuser_fail));
                    } else {
                        UserInfoModel.this.presenter.showError(ErrorMessageMap.getInstance().getLoginErrors().get(exception.getErrorCode()));
                    }
                } else if (e instanceof HttpException) {
                    UserInfoModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.internet_error));
                } else {
                    UserInfoModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.getuser_error));
                }

            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Code 0 is success. Other codes go through the sync error map, and an unmapped
                // code falls back to the getuser_fail text.
                if (userInfo.getCode()== 0) {
                    Log.d("userinfo", "onNext: " + userInfo.toString());
                    // The whole UserInfo response is passed on unchanged.
                    UserInfoModel.this.presenter.showUserInfo(userInfo);

                } else if (ErrorMessageMap.getInstance().getSyncErrors().get(userInfo.getCode()) == null) {
                    UserInfoModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.getuser_fail));
                } else {
                    UserInfoModel.this.presenter.showError(ErrorMessageMap.getInstance().getSyncErrors().get(userInfo.getCode()));
                }

            }
        });
    }
}
