/*
 * Retrofit interface that sends each map entry as a form field to Account/UploadBasicData and
 * emits the reply as an UpLoadUserInfo; Retrofit rejects a null map, key or value.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadUserInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BasicDataApi {
    @FormUrlEncoded
    @POST("Account/UploadBasicData")
    Observable<UpLoadUserInfo> uploadBasicData(@FieldMap Map<String, String> params);
}
