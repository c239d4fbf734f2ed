/*
 * Retrofit interface that posts appKey, appSecret, email, password and format as form fields to
 * Account/GetAccessTokenKey, resolved against the Retrofit base URL, and emits the reply as a
 * LoginBean.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AccessTokenApi {
    /**
     * No request is sent until the returned Observable is subscribed, and Retrofit leaves out any
     * field whose argument is null.
     */
    @FormUrlEncoded
    @POST("Account/GetAccessTokenKey")
    Observable<LoginBean> requestAccessTokenKey(@Field("appKey") String appKey,
                                                @Field("appSecret") String appSecret,
                                                @Field("email") String email,
                                                @Field("password") String password,
                                                @Field("format") String format);
}
