/*
 * Uploads the profile fields collected at the second registration step. Once the server accepts
 * them, it copies the same values into the session's userInfo data, so the app sees them without
 * refetching. The request runs on the io scheduler with callbacks on the main thread. Results go
 * to an UploadView as hideProgress on success or showError on failure.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.util.Log;

import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadUserInfo;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.belsavex.ichoicebppro.settings.view.UploadView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterSecondModel {
    private UploadView presenter;

    public RegisterSecondModel(UploadView presenter) {
        this.presenter = presenter;
    }

    public void uploadRegisterInfo(Map<String, String> params) {
        // Joins the params as key=value pairs for the debug log only. For two entries a=1 and b=2
        // it yields "a=1&b=2&", in map iteration order with a trailing ampersand.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : params.entrySet()) {
            builder.append(entry.getKey() + "=" + entry.getValue() + "&");
        }

        LogUtils.d("RegisterSp2Model", builder.toString());
        // In RxJava 1, subscribeOn applies to the source wherever it appears in the chain. So the
        // request still runs on io and the callbacks on the main thread, even though observeOn
        // comes first.
        ApiServices.getInstance().getBasicDataService().uploadBasicData(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<UpLoadUserInfo>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // HTTP errors show internet_error. Any other throwable shows upload_fail, and the
                // throwable is then logged.
                if (e instanceof HttpException) {
                    RegisterSecondModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.internet_error));
                } else {
                    RegisterSecondModel.this.presenter.showError(HdfApplication.getInstance().getResources().getString(R.string.upload_fail));
                }

                Log.d("RegisterSp2Model", "onError: " + e.toString());
            }

            @Override
            public void onNext(UpLoadUserInfo upLoadUserInfo) {
                Log.d("RegisterSp2Model", "onNext: " + upLoadUserInfo.toString());
                if (upLoadUserInfo.getCode() == 0) {
                    // Requires session.userInfo to be set. params must hold nickName, birthday,
                    // height, weight, gender and both unit system keys, and the parsed ones must
                    // be numeric strings or the parse calls throw.
                    UserInfo.DataBean dataBean = HdfApplication.getSession().userInfo.getData();
                    dataBean.setNickName(params.get("nickName"));
                    dataBean.setBirthday(params.get("birthday"));
                    dataBean.setHeight(Double.parseDouble(params.get("height")));
                    dataBean.setWeight(Double.parseDouble(params.get("weight")));
                    dataBean.setGender(Integer.parseInt(params.get("gender")));
                    dataBean.setLengthShowUnitSystem(Integer.parseInt(params.get("lengthShowUnitSystem")));
                    dataBean.setWeightShowUnitSystem(Integer.parseInt(params.get("weightShowUnitSystem")));
                    // Time zone and time system are fixed at 0 and 24 here rather than read from
                    // params.
                    dataBean.setTimeZoneId(0);
                    dataBean.setTimeSystem(24);
                    Logger.log("RegisterSp2Model", "dataBean:" + dataBean.toString());
                    RegisterSecondModel.this.presenter.hideProgress();
                } else {
                    // Non-zero codes take their text from the upload error map.
                    RegisterSecondModel.this.presenter.showError(ErrorMessageMap.getInstance().getUploadErrors().get(upLoadUserInfo.getCode()));
                }

            }
        });
    }
}
