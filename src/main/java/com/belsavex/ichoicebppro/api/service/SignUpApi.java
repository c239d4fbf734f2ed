/*
 * Retrofit interface that posts a map of form fields to Account/SignUp and emits the reply as a
 * RegisterSp1; a null key or value in the map is rejected.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.RegisterSp1;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SignUpApi {
    @FormUrlEncoded
    @POST("Account/SignUp")
    Observable<RegisterSp1> signUp(@FieldMap Map<String, String> params);
}
