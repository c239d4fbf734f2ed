/*
 * Retrofit interface that posts a map of form fields to AppSync/Upload and emits an UpLoadData
 * wrapping an UploadBp; a null key or value in the map is rejected.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadData;
import com.belsavex.ichoicebppro.api.retrofit_vo.UploadBp;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadSyncApi {
    @FormUrlEncoded
    @POST("AppSync/Upload")
    Observable<UpLoadData<UploadBp>> uploadSyncData(@FieldMap Map<String, String> params);
}
