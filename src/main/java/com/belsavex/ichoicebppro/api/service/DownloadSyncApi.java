/*
 * Retrofit interface that posts a map of form fields to AppSync/Download and emits a DownLoadData
 * wrapping a DownLoadBpAndSpo, which callers read through getData().
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.DownLoadBpAndSpo;
import com.belsavex.ichoicebppro.api.retrofit_vo.DownLoadData;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DownloadSyncApi {
    @FormUrlEncoded
    @POST("AppSync/Download")
    Observable<DownLoadData<DownLoadBpAndSpo>> downloadSyncData(@FieldMap Map<String, String> params);
}
