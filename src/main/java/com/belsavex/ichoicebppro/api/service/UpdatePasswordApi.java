/*
 * Retrofit interface that posts a map of form fields to Account/UpdatePassword and emits the reply
 * as an AlertPwd; a null key or value in the map is rejected.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.AlertPwd;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UpdatePasswordApi {
    @FormUrlEncoded
    @POST("Account/UpdatePassword")
    Observable<AlertPwd> updatePassword(@FieldMap Map<String, String> params);
}
