/*
 * Retrofit interface that posts a map of form fields to Account/ResetPSW and emits the reply as a
 * ForgotPwdBean; a null key or value in the map is rejected.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.ForgotPwdBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ResetPasswordApi {
    @FormUrlEncoded
    @POST("Account/ResetPSW")
    Observable<ForgotPwdBean> resetPassword(@FieldMap Map<String, String> params);

}
