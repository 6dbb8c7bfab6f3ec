package com.evlelix.sanguo.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpgradeDownload {

    /**
     * upgrade package download
     *
     * @param url download url
     * @return request call
     */
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

}
