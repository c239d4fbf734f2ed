/*
 * Retrofit interface that fetches a caller-given URL with GET; @Streaming passes the body back
 * unbuffered, so callers must read it and then close it.
 */
package com.belsavex.ichoicebppro.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileDownloadApi {
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
