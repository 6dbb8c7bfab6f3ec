/*
 * Retrofit service interface for the account server: login, registration, verification codes,
 * password reset and change, identity binding, plus two streamed downloads. The auth calls return
 * RxJava Observables wrapping ApiResponse, which needs the RxJava call adapter and Gson converter
 * that NetworkManager registers. Most of them are POSTs that still send every value as a URL query
 * parameter, and Retrofit leaves out a query parameter whose value is null, so a missing longitude
 * or city simply doesn't appear in the URL. Only verifyCode and bindIdentify send a form-encoded
 * body.
 */
package com.evlelix.sanguo.http;

import com.evlelix.support.response.ApiResponse;
import com.mm.bean.User;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface GroupApi {

    //登录
    @POST("auth/login.do")
    Observable<ApiResponse<User>> login(@Query("loginname") String loginname,
                                                  @Query("password") String password,
                                                  @Query("longitude") Double longitude,
                                                  @Query("latitude") Double latitude,
                                                  @Query("province") String province,
                                                  @Query("city") String city);


    //注册
    @POST("auth/register.do")
    Observable<ApiResponse<Void>> register(@Query("loginname") String loginname,
                                           @Query("password") String password,
                                           @Query("vc") String vc,
                                           @Query("longitude") Double longitude,
                                           @Query("latitude") Double latitude,
                                           @Query("province") String province,
                                           @Query("city") String city);

    //验证码
    @FormUrlEncoded
    @POST("auth/verifycode2.do")
    Observable<ApiResponse<Void>> verifyCode(@FieldMap Map<String, String> fields,
                                             @Field("secret_key") String secret_key);

    //验证
    @POST("auth/verify.do")
    Observable<ApiResponse<Void>> verify(@Query("tel") String tel,
                                         @Query("type") String type,
                                         @Query("vc") String vc);

    //重置密码
    @POST("auth/resetpassword.do")
    Observable<ApiResponse<Void>> reset(@Query("tel") String tel,
                                        @Query("password") String password,
                                        @Query("vc") String vc);

    //修改密码
    @POST("auth/changepassword.do")
    Observable<ApiResponse<Void>> updatepassword(@Query("token") String token,
                                                 @Query("newpassword") String newpassword,
                                                 @Query("oldpassword") String oldpassword);

    //组队-检测身份证
    @FormUrlEncoded
    @POST("auth/checkIdentify.do")
    Observable<ApiResponse> bindIdentify(@Field("number") String number,
              @Field("name") String name,@Field("token") String token);


    /**
     * 增量更新 apatch 补丁文件下载
     *
     * @param patchName 补丁文件名
     * @return 请求
     */
    @Streaming
    @GET("/apatch/{filename}.apatch")
    Call<ResponseBody> downloadPatch(@Path("filename") String patchName);

    /**
     * 整包升级下载
     *
     * @param url 下载地址
     * @return 请求
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadUpgrade(@Url String url);

}
