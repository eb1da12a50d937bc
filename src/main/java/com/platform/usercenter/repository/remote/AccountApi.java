package com.platform.usercenter.repository.remote;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The account server: every call is a JSON POST to a path under the base URL. */
public interface AccountApi {
    @POST
    Call<ResponseBody> post(@Url String path, @Body RequestBody body);
}
