/*
 * Retrofit interface that posts a caller-built RequestBody unchanged to Account/UpdateAvatar and
 * emits the reply as a UserPhoto.
 */
package com.belsavex.ichoicebppro.api.service;

import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AvatarApi {
    @POST("Account/UpdateAvatar")
    Observable<UserPhoto> uploadAvatar(@Body RequestBody file);
}
