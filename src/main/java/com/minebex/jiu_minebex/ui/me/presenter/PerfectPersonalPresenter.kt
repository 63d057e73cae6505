/*
 * Turns a PersonSubmitBean into a request body and passes it to PerfectPersonalMode, which calls
 * getSubmitSuccess back after the server replies. The submit method copies every String field into
 * the NetWorkUtils base map and sends it as a plain body. The update method builds a multipart
 * form instead: three photo fields become image file parts and the other Strings become text
 * parts, with uid added. It sends nothing when no field changed. On success, the presenter opens
 * PersonalPageFourActivity and finishes the current activity.
 */
package com.minebex.jiu_minebex.ui.me.presenter

import android.app.Activity
import android.content.Intent
import com.cyrerio.library.uitils.ToastUtils
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.bean.PersonSubmitBean
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.me.PersonalPageFourActivity
import com.minebex.jiu_minebex.ui.me.mode.PerfectPersonalMode
import com.minebex.jiu_minebex.ui.me.view.PerfectPersonalView
import com.minebex.jiu_minebex.utils.UserManger
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PerfectPersonalPresenter(private val  view:PerfectPersonalView): MPresenter<PerfectPersonalMode>(view){
    override fun createModel(): PerfectPersonalMode {
        return PerfectPersonalMode(this)
    }

    /**
     * 提交用户信息
     */
    @Throws(IllegalAccessException::class)
    fun submit(bean: PersonSubmitBean) {
        // Reflection visits every declared field, but only non-null String values reach the map.
        // Nulls and other types are dropped silently.
        val declaredFields = PersonSubmitBean::class.java.declaredFields

        var mutableMapOf = NetWorkUtils.getBaseMap()
        declaredFields.forEach {
            it.isAccessible = true
            val o: Any? = it.get(bean)

            if (o is String) {
                mutableMapOf[it.name] = o
            }
            it.isAccessible = false

        }
        showLoading()
        val build = NetWorkUtils.getBodyByMap(baseMap = mutableMapOf).build()
        mode.addUserInfo(build)

    }

    @Throws(IllegalAccessException::class)
    fun update(bean: PersonSubmitBean) {
        val declaredFields = PersonSubmitBean::class.java.declaredFields

        var mutableMapOf = NetWorkUtils.getBaseMap()
        var builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        var hasPhoto = false
        declaredFields.forEach {
            it.isAccessible = true
            val o: Any? = it.get(bean)

            if (o is String) {
                // Any non-null String in these fields counts as a photo, even an empty one, which
                // keeps the no-change check from returning early.
                if (it.name == "frontHandPhoto" || it.name == "idCardFront" || it.name == "backIdCard") hasPhoto = true
                when (it.name) {
                    "frontHandPhoto" -> {
                        // The field value is taken as a local file path, and the file's own name
                        // becomes the part's filename.
                        val file = File(o)
                        var body = RequestBody.create(MediaType.parse("image/*"), file)
                        builder.addFormDataPart("frontHandPhoto", file.name, body)
                    }
                    "idCardFront" -> {
                        val file = File(o)
                        var body = RequestBody.create(MediaType.parse("image/*"), file)
                        builder.addFormDataPart("idCardFront", file.name, body)
                    }
                    "backIdCard" -> {
                        val file = File(o)
                        var body = RequestBody.create(MediaType.parse("image/*"), file)
                        builder.addFormDataPart("backIdCard", file.name, body)
                    }
                    else -> {
                        // Non-photo strings go through the map rather than straight into the
                        // builder, so they count in the size check below.
                        mutableMapOf[it.name] = o
                    }

                }
            }
            it.isAccessible = false

        }
        // A map with a single entry and no photo counts as no changes; uid is added only after this check, so
        // it never counts toward the size.
        if (mutableMapOf.size==1 && !hasPhoto){
            ToastUtils.showMessageCenter("您没有做任何修改")
            return
        }
        showLoading()
        mutableMapOf.put("uid", UserManger.getUid())
        // Every map entry, whether from the base map, the bean or uid, becomes a text part through
        // toString().
        mutableMapOf.forEach {
            builder.addFormDataPart(it.key,it.value.toString())
        }
        val build = builder.build()
        mode.updateUserInfo(build)

    }
    fun getSubmitSuccess(){
        // A null context skips navigation entirely. Navigation happens only while the view still
        // has a context.
        val activity = view.context
        if (activity != null ){
            view.startActivity(Intent(activity, PersonalPageFourActivity::class.java))
            // Finishing the current activity takes it off the back stack. Back from
            // PersonalPageFourActivity then skips the form.
            if (activity is Activity) activity.finish()
        }
    }
}
