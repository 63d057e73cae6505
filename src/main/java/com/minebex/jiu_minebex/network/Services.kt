/*
 * Retrofit interface for login, registration, WeChat binding, feedback and user-profile endpoints,
 * with paths relative to the host Retrofit's base URL. Most calls are form-encoded POSTs whose
 * fields come from a HashMap such as the one from NetWorkUtils.getBaseMap. The feedback,
 * addUserInfo, updateUserInfo and updUserHeadPortrait calls take a prebuilt RequestBody instead.
 * Every method returns an Observable of the raw response String, which BaseModel.setRetrofit can
 * move onto the IO and main-thread schedulers.
 */
package com.minebex.jiu_minebex.network

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface Services {
    /**
     * 登录（密码）
     */
    @FormUrlEncoded
    @POST("jwlc/phoneLogin")
    fun loginPhone(@FieldMap map: HashMap<String, Any>): Observable<String>
    /**
     * 第三方登录（微信）
     */
    @FormUrlEncoded
    @POST("jwlc/sIWLogin")
    fun loginByWX(@FieldMap map: HashMap<String, Any>): Observable<String>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("send/short/message")
    fun  getAuthCode(@FieldMap map:HashMap<String,Any>):Observable<String>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("jwlc/register")
    fun register(@FieldMap map: HashMap<String, Any>): Observable<String>


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("jwlc/resetpwd")
    fun  resetPassword(@FieldMap map:HashMap<String,Any>):Observable<String>

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("jwlc/pregister")
    fun  bandRegister(@FieldMap map: HashMap<String, Any>): Observable<String>

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("jwlc/bindwechat")
    fun  bindWeChat(@FieldMap map: HashMap<String, Any>): Observable<String>


    /**
     * 意见建议
     */
    @POST("send/feedback/message")
    fun  feedback( @Body body: RequestBody):Observable<String>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("userInfo/queryUserInfo")
    fun queryUserInfo(@FieldMap map: HashMap<String, Any>): Observable<String>


    /**
     * 获取标签
     */
    @FormUrlEncoded
    @POST("userInfo/queryUserClassificationAll")
    @Headers("Accept: application/json")
    fun queryUserClassificationAll(@FieldMap map: HashMap<String, Any>): Observable<String>


    /**
     * 添加用户信息
     */
    @POST("userInfo/addUserInfo")
    fun addUserInfo(@Body body: RequestBody): Observable<String>

    /**
     * 修改用户信息
     */
    @POST("userInfo/updateUserInfo")
    fun  updateUserInfo( @Body body: RequestBody):Observable<String>
    /**
     * 更新个人头像
     */
    @POST("userInfo/updUserHeadPortrait")
    fun updUserHeadPortrait(@Body body: RequestBody):Observable<String>

    /**
     * 修改用户昵称
     */
    @FormUrlEncoded
    @POST("userInfo/updNickname")
    fun  updateNick(@FieldMap map:HashMap<String,Any>):Observable<String>

    /**
     * 查询用户关注列表
     */
    @FormUrlEncoded
    @POST("userInfo/selectUserFollow")
    fun  selectUserFollow(@FieldMap map:HashMap<String,Any>):Observable<String>
}
