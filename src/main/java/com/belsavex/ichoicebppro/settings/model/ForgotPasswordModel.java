/*
 * Sends a reset-password request built from the caller's params and reports the outcome to an
 * ErrorView. The network call runs on the io scheduler and the callbacks run on the main thread. A
 * response code of 0 clears the error, and any other code shows the matching text from the email
 * error map. HTTP failures show internet_error, and any other throwable shows email_sent_fail.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.util.Log;

import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.ForgotPwdBean;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.belsavex.ichoicebppro.settings.view.ErrorView;

import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordModel {
    private ErrorView presenter;

    public ForgotPasswordModel(ErrorView presenter) {
        this.presenter = presenter;
    }

    public void forgotPassword(Map<String, String> params) {
        ApiServices.getInstance().getResetPasswordService().resetPassword(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ForgotPwdBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("ForGotPwdModel", "error:" + e.getMessage());
                // The Retrofit RxJava adapter raises HttpException for a non-2xx HTTP response.
                if (e instanceof HttpException) {
                    ForgotPasswordModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.internet_error));
                } else {
                    ForgotPasswordModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.email_sent_fail));
                }

            }

            @Override
            public void onNext(ForgotPwdBean forgotPwdBean) {
                Log.d("ForGotPwdModel", "onNext: " + forgotPwdBean.toString());
                int code = forgotPwdBean.getCode();
                if (code == 0) {
                    ForgotPasswordModel.this.presenter.clearError();
                } else {
                    // The error text is looked up by the server's response code.
                    ForgotPasswordModel.this.presenter.showError(ErrorMessageMap.getInstance().getEmailErrors().get(code));
                }

            }
        });
    }


}
