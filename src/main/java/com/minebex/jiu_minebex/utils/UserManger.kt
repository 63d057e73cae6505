/*
 * Acts as a process-wide session store backed by SharedPreferences through SharedPreUtils and the
 * App instance. Token, uid and phone are also cached in private fields. The uid and phone getters
 * reread preferences whenever their cache is null or empty, then keep the value. Nickname, header
 * URL, Easemob password and the ease flag live only in preferences. userInfo and labelBean live
 * only in memory.
 */
package com.minebex.jiu_minebex.utils

import android.text.TextUtils
import com.cyrerio.library.uitils.SharedPreUtils
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.bean.UserInfoBean

object UserManger {
    private var uid: String? = null
    private var userToken: String? = null
    private var phoneNumber: String? = null
    var userInfo : UserInfoBean.DatesBean? =null
    var labelBean : NXMenuBean.DatesBean? =null

   /**
    * Reads preferences directly rather than the cached fields. Both token and uid must be
    * non-blank, so a whitespace-only value counts as logged out.
    */
   val isLogin:Boolean
       get() {
           var nxToken= SharedPreUtils.getString("userToken","", App.getInstance())
           if (nxToken.trim().isEmpty()){
               return false
           }
           var nxToken1= SharedPreUtils.getString("uid","", App.getInstance())
           if (nxToken1.trim().isEmpty()){
               return false
           }
           return true

       }

    fun setUserToken(userToken: String?) {
        this.userToken = userToken
        SharedPreUtils.putString("userToken", userToken, App.getInstance())
    }
    fun isEaseUser():Boolean {
        return SharedPreUtils.getBoolean("isEaseUser", false, App.getInstance())
    }
    fun setisEaseUser(isboolean: Boolean){
        SharedPreUtils.putBoolean("isEaseUser", isboolean, App.getInstance())
    }

    fun setUid(uid: String?) {
        this.uid = uid
        SharedPreUtils.putString("uid", uid, App.getInstance())
    }
    fun setNickName(nickName: String) {
        SharedPreUtils.putString("nickname",   nickName, App.getInstance())
    }
    fun setEasemobPassword(setEasemobPassword: String) {
        SharedPreUtils.putString("setEasemobPassword",   setEasemobPassword, App.getInstance())
    }
    fun getsetEasemobPassword():String {
        return SharedPreUtils.getString("setEasemobPassword",   "", App.getInstance())
    }
    //头像url地址
    fun setHeaderUrl(url:String) {
        return SharedPreUtils.putString("nx_header",url, App.getInstance())
    }
    fun getHeaderUrl():String {
        return SharedPreUtils.getString("nx_header","", App.getInstance())
    }
    fun getNickName():String {
        return SharedPreUtils.getString("nickname","", App.getInstance())
    }
    /**
     * After exitLogin, the cached uid is "", so every call goes back to preferences until setUid
     * stores a real value.
     */
    fun getUid(): String {
        if (TextUtils.isEmpty(uid)) {
            uid = SharedPreUtils.getString("uid", "", App.getInstance())
        }
        return uid!!
    }
    fun setUserPhone(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
        SharedPreUtils.putString("phoneNumber", phoneNumber, App.getInstance())
    }

    /**
     * Reads preferences on every call and never uses the cached userToken field.
     */
    fun getUserToken():String {
        return SharedPreUtils.getString("userToken","", App.getInstance())
    }

    val userPhone: String
        get() {
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = SharedPreUtils.getString("phoneNumber", "", App.getInstance())
            }
            return phoneNumber!!
        }

    /**
     * Empty strings are written rather than keys removed, which isLogin treats as logged out.
     * Header URL, Easemob password, userInfo and labelBean are left as they were.
     */
    fun exitLogin() {
        setUserToken("")
        setUserPhone("")
        setNickName("")
        setUid("")
        setisEaseUser(false)
    }

}
