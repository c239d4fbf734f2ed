/*
 * Retrofit interface that posts a map of form fields to Account/UpdateUnitSystem and emits the
 * reply as an UpLoadUnit; a null key or value in the map is rejected.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadUnit;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UnitSystemApi {
    @FormUrlEncoded
    @POST("Account/UpdateUnitSystem")
    Observable<UpLoadUnit> updateUnitSystem(@FieldMap Map<String, String> params);
}
