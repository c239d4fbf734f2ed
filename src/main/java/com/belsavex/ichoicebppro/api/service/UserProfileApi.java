/*
 * Retrofit interface that posts a map of form fields to Account/GetUserProfile and emits the reply
 * as a UserInfo; a null key or value in the map is rejected.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserProfileApi {
    @FormUrlEncoded
    @POST("Account/GetUserProfile")
    Observable<UserInfo> getUserProfile(@FieldMap Map<String, String> params);
}
