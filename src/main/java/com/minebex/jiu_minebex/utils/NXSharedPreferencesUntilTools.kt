/*
 * Keeps the signed-in user's session and settings in SharedPreUtils storage under fixed string
 * keys, with App.getInstance() as the context for every read and write. uid and phone number are
 * also held in private in-memory caches that their setters fill and their getters reload from
 * storage only when empty. userInfo and labelBean live only in memory and are never written to
 * storage here. The property block and @JvmName functions at the end give both property-style and
 * getX()/setX() access to the same keys, so both call styles read and write one store.
 */
package com.minebex.jiu_minebex.utils

import android.text.TextUtils

import com.cyrerio.library.uitils.SharedPreUtils
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.bean.UserInfoBean

object NXSharedPreferencesUntilTools {
    // 个人信息全局对象
    var userInfo: UserInfoBean.DatesBean.InfoBean? = null

    // 标签信息全局对象
    var labelBean: NXMenuBean.DatesBean? = null
    /**
     * Cache for getUid; setUid writes it together with the stored value so the two stay equal.
     */
    private var uidCache: String? = null

    private var phoneNumber: String? = null

    /**
     * Logged in only when userToken and uid are both non-blank after trimming; e.g. token "abc"
     * with uid "" gives false, and so does a token of only spaces.
     */
    val isLogin: Boolean
        get() {
            val userToken = SharedPreUtils.getString("userToken", "", App.getInstance()).trim().length > 0
            val uid = SharedPreUtils.getString("uid", "", App.getInstance()).trim().length > 0
            return userToken && uid
        }

    // 地址坐标信息
    var location: String
        get() = SharedPreUtils.getString("meLocation", App.getInstance())
        set(jsonLocation) {
            SharedPreUtils.putString("meLocation", jsonLocation, App.getInstance())
        }

    var xGToken: String
        get() = SharedPreUtils.getString("xg_token", App.getInstance())
        set(xgToken) {
            SharedPreUtils.putString("xg_token", xgToken, App.getInstance())
        }

    fun setUserToken(userToken: String?) {
        SharedPreUtils.putString("userToken", userToken, App.getInstance())
    }

    //使用模式
    fun setUsePerson(isUserInfoBean: Boolean) {
        SharedPreUtils.putBoolean("isuserpersion", isUserInfoBean, App.getInstance())
    }

    /**
     * Uses the two-argument getBoolean, so the default comes from SharedPreUtils, unlike
     * isEaseUser, which passes false.
     */
    fun getsePerson(): Boolean {
        return SharedPreUtils.getBoolean("isuserpersion", App.getInstance())
    }

    fun isEaseUser(): Boolean {
        return SharedPreUtils.getBoolean("isEaseUser", false, App.getInstance())
    }

    fun setisEaseUser(isboolean: Boolean) {
        SharedPreUtils.putBoolean("isEaseUser", isboolean, App.getInstance())
    }

    fun setUid(uid: String?) {
        uidCache = uid
        SharedPreUtils.putString("uid", uid, App.getInstance())
    }

    fun setUseFirst(use: Boolean) {
        SharedPreUtils.putBoolean("nx_use_first", use, App.getInstance())
    }

    fun getUseFirst(): Boolean {
        return SharedPreUtils.getBoolean("nx_use_first", App.getInstance())
    }

    fun setNickName(nickName: String) {
        SharedPreUtils.putString("nickname", nickName, App.getInstance())
    }

    fun setEasemobPassword(setEasemobPassword: String) {
        SharedPreUtils.putString("setEasemobPassword", setEasemobPassword, App.getInstance())
    }

    fun getsetEasemobPassword(): String {
        return SharedPreUtils.getString("setEasemobPassword", "", App.getInstance())
    }

    fun setSchoollDB(setSchoollDB: String) {
        SharedPreUtils.putString("setSchoollDB", setSchoollDB, App.getInstance())
    }

    fun getSchoollDB(): String {
        return SharedPreUtils.getString("setSchoollDB", "", App.getInstance())
    }

    fun setHeaderUrl(url: String) {
        SharedPreUtils.putString("nx_header", url, App.getInstance())
    }

    fun getHeaderUrl(): String {
        return SharedPreUtils.getString("nx_header", "", App.getInstance())
    }


    fun getNickName(): String {
        return SharedPreUtils.getString("nickname", "", App.getInstance())
    }

    fun getUid(): String {
        // An empty cache, such as exitLogin leaves through setUid(""), forces a storage read; that
        // read returns "" again, so after logout each call reads storage until a non-empty uid is
        // set.
        if (TextUtils.isEmpty(uidCache)) {
            uidCache = SharedPreUtils.getString("uid", "", App.getInstance())
        }
        // The non-null assertion throws if the storage read returned null.
        return uidCache!!
    }

    fun setUserPhone(phoneNumber: String?) {
        NXSharedPreferencesUntilTools.phoneNumber = phoneNumber
        SharedPreUtils.putString("phoneNumber", phoneNumber, App.getInstance())
    }

    fun getUserToken(): String {
        return SharedPreUtils.getString("userToken", "", App.getInstance())
    }

    fun getUserPhone(): String {
        // Same lazy reload as getUid, applied to the phone number.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = SharedPreUtils.getString("phoneNumber", "", App.getInstance())
        }
        return phoneNumber!!
    }

    /**
     * Empties token, phone, nickname and uid and sets the easemob flag to false, which makes
     * isLogin false; header URL, location, labels, role type, the easemob password and the
     * in-memory userInfo and labelBean keep their values.
     */
    fun exitLogin() {
        setUserToken("")
        setUserPhone("")
        setNickName("")
        setUid("")
        setisEaseUser(false)
    }

    /*
     * 标签信息
     */

    fun setClassLabel(label: String) {
        SharedPreUtils.putString("setClassLabel", label, App.getInstance())
    }

    fun getClassLabel(): String {
        return SharedPreUtils.getString("setClassLabel", "", App.getInstance())
    }

    fun setRoleType(roleType: String) {
        SharedPreUtils.putString("setRoleType", roleType, App.getInstance())
    }

    fun getRoleType(): String {
        return SharedPreUtils.getString("setRoleType", "", App.getInstance())
    }

    /*
     * 调用处既写属性也写 getX()/setX(): 两种写法都指向上面同一份存储
     */
    var uid: String
        @JvmName("uidProperty") get() = getUid()
        @JvmName("uidProperty") set(value) = setUid(value)
    var userToken: String
        @JvmName("userTokenProperty") get() = getUserToken()
        @JvmName("userTokenProperty") set(value) = setUserToken(value)
    var userPhone: String
        @JvmName("userPhoneProperty") get() = getUserPhone()
        @JvmName("userPhoneProperty") set(value) = setUserPhone(value)
    var nickName: String
        @JvmName("nickNameProperty") get() = getNickName()
        @JvmName("nickNameProperty") set(value) = setNickName(value)
    var headerUrl: String
        @JvmName("headerUrlProperty") get() = getHeaderUrl()
        @JvmName("headerUrlProperty") set(value) = setHeaderUrl(value)
    var roleType: String
        @JvmName("roleTypeProperty") get() = getRoleType()
        @JvmName("roleTypeProperty") set(value) = setRoleType(value)
    var useFirst: Boolean
        @JvmName("useFirstProperty") get() = getUseFirst()
        @JvmName("useFirstProperty") set(value) = setUseFirst(value)
    /**
     * classLabel and XGToken are read-only; writes go through setClassLabel and the xGToken
     * property.
     */
    val classLabel: String
        @JvmName("classLabelProperty") get() = getClassLabel()
    val XGToken: String
        @JvmName("XGTokenProperty") get() = xGToken

    /**
     * These functions mirror the properties under renamed JVM names that avoid clashing with the
     * generated accessors; each only reads or assigns its property.
     */
    @JvmName("isLoginFunction") fun isLogin() = isLogin
    @JvmName("getXGTokenFunction") fun getXGToken() = xGToken
    @JvmName("getLocationFunction") fun getLocation() = location
    @JvmName("setLocationFunction") fun setLocation(jsonLocation: String) { location = jsonLocation }
    @JvmName("getUserInfoFunction") fun getUserInfo() = userInfo
    @JvmName("setUserInfoFunction") fun setUserInfo(info: UserInfoBean.DatesBean.InfoBean?) { userInfo = info }
    @JvmName("getLabelBeanFunction") fun getLabelBean() = labelBean
    @JvmName("setLabelBeanFunction") fun setLabelBean(bean: NXMenuBean.DatesBean?) { labelBean = bean }
}
