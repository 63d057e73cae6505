/*
 * Builds request parameters. getBaseMap returns a new map holding the stored user token, which
 * callers can extend before serialising it to JSON or turning it into a multipart form body.
 */
package com.minebex.jiu_minebex.network

import com.google.gson.Gson
import com.cyrerio.library.uitils.LogUtils
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import okhttp3.MultipartBody

object NetWorkUtils {
    /*
    * 设置接口基础参数
    * */
    fun getBaseMap(): HashMap<String, Any>{
        var map = HashMap<String,Any>()
        map.put("token",NXSharedPreferencesUntilTools.getUserToken())

        return map
    }
    val baseMap: HashMap<String, Any>
        /**
         * Each read calls getBaseMap, so callers get a separate map that they can fill without
         * affecting others.
         */
        @JvmName("baseMapProperty") get() = getBaseMap()

    fun hashMapToJson(map:HashMap<*,*>):String{
        val gson:Gson  = Gson()
        val toJson = gson.toJson(map)
        // The logged copy shows asterisks in place of the token, but the JSON that is returned
        // still holds the real token.
        LogUtils.e(" toJson-------------"+gson.toJson(map.mapValues { if (it.key == "token") "***" else it.value }))
        return toJson
    }
    /*
    * 将map中的key_value转换成请求body
    * */
    fun getBodyByMap(baseMap:HashMap<String,Any>):MultipartBody.Builder{

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        for (item in baseMap) {
            // Each value is sent as its toString text; for example, the Int 5 becomes the form
            // part "5".
            builder.addFormDataPart(item.key,item.value.toString())
        }

        return builder
    }
}
