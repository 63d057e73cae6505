/*
 * Collects the company-qualification step of a multi-step project publishing flow and submits the
 * whole project to the server. The fragment shares its NXProjectBean and the optional
 * ProjectBean.DatesBean with the hosting NXSendProjectActivity, so values entered on other steps
 * are read here and must be set before submitting. Business-license pictures live in a local list
 * that backs the image grid. That list is filled from the edited project or from the picker result
 * and is written back into the shared bean. On submit, fields are validated, new local images are
 * uploaded as files, removed remote images are sent as comma-joined strings, and the activity is
 * told about success or failure.
 */
package com.minebex.jiu_minebex.ui.me.send.project

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.widget.bigImage.BigImageActivity
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.nx_adapter.NXChooseImagesAdapter
import com.minebex.jiu_minebex.ui.me.project.ProjectBean
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import io.github.lijunguan.imgselector.ImageSelector
import org.apache.http.Header
import org.json.JSONObject
import java.io.File

/**
 * 企业资质
 */
class NXQualificationFragment : NXBaseFragment() {

    /**
     * Shared with the host activity and assigned in onViewCreated, so any access before that
     * throws.
     */
    lateinit var nxProjectBean: NXProjectBean
    /**
     * Non-null only when an existing project is being edited. It switches submission to the update
     * endpoint and enables the deletion lists.
     */
    var projectBean: ProjectBean.DatesBean? = null
    /**
     * Business-license image paths or URLs shown by the grid adapter. The same list instance is
     * assigned to nxProjectBean.businessLicense, so later additions show up in both.
     */
    var data: ArrayList<String> = ArrayList()
    lateinit var nxChooseImagesAdapter: NXChooseImagesAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_release_project_three, container, false)
    }

    /**
     * Validates the shared bean, builds multipart parameters and posts them. The checks run in the
     * order below, so only the first missing field is reported. Each failed check shows a message
     * through the host activity and returns before any dialog or request is created.
     */
    fun submitProjectInfo() {
        if (nxProjectBean.projectName == null || nxProjectBean.projectName.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showMsg("项目名称不能为空！")
            return
        }

        if (nxProjectBean.address == null || nxProjectBean.address.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showMsg("项目地址不能为空！")
            return
        }
        if (nxProjectBean.industryLabelId == null || nxProjectBean.industryLabelId.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showMsg("行业标签不能为空！")
            return
        }

        if (nxProjectBean.projectProfileId == null || nxProjectBean.projectProfileId.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showMsg("项目简介不能为空！")
            return
        }
        if (nxProjectBean.projectTargeting == null || nxProjectBean.projectTargeting.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showMsg("召唤合伙人不能为空！")
            return
        }
        // After the empty check, a value that trims to exactly "-" is also rejected. For example,
        // " - " trims to "-", whose length is 1.
        if (nxProjectBean.recruitmentNum == null || nxProjectBean.recruitmentNum.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showMsg("招募人数不能为空！")
            return
        }
        // 招募人数只有一个“-”时视为未填写
        if (nxProjectBean.recruitmentNum.trim().length == 1 && nxProjectBean.recruitmentNum.trim().contains("-")) {
            (activity as NXSendProjectActivity).showMsg("必须填写招募人数")
            return
        }

        // The last two checks use showProject instead of showMsg.
        if (nxProjectBean.projectPhase == null || nxProjectBean.projectPhase.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showProject("项目所处阶段必选项！")
            return
        }
        if (nxProjectBean.projectAmount == null || nxProjectBean.projectAmount.trim().isEmpty()) {
            (activity as NXSendProjectActivity).showProject("项目金额必选项！")
            return
        }
        //处理新增的项目图片
        var addImageList = ArrayList<File>()
        if (nxProjectBean.projectImage != null) {
            for (neString in nxProjectBean.projectImage) {
                if (!neString.startsWith("https") && !neString.startsWith("http")) {
                    addImageList.add(File(neString))
                }

            }
        }


        // Only a new project must carry at least one newly picked image. An edit may keep only its
        // existing ones.
        if (projectBean == null) {
            if (addImageList.size == 0) {
                (activity as NXSendProjectActivity).showProject("至少上次一张项目图片！")
                return
            }
        }

        // The dialog is shown before the request and dismissed in onFinish, which runs after
        // either success or failure.
        var dialog =
            ProgressDialog.show(activity, "", "正在加载...", true)
        var nxRequestParams = RequestParams()


        //处理编辑的图片 此处是删除的图片
        if (projectBean != null) {
            val delPhoto = StringBuilder()
            if (null != projectBean && null != projectBean!!.projectImage && projectBean!!.projectImage.length > 0) {
                // Every image in the stored comma-separated string that the current list no longer
                // holds is queued for deletion. Example: stored "u1,u2,u3" with current ["u1",
                // "/sdcard/n.jpg"] gives "u2,u3". If the current list is null, nothing is queued.
                var groupImage: List<String> = projectBean!!.projectImage.split(",")
                for (str in groupImage) {
                    if (null != nxProjectBean.projectImage) {
                        if (!nxProjectBean.projectImage.contains(str)) {
                            if (delPhoto.isEmpty()) {
                                delPhoto.append(str)
                            } else {
                                delPhoto.append("," + str)
                            }
                        }
                    }
                }
            }
            // The parameter is sent whenever the stored string is non-empty, even as an empty
            // string when nothing was removed.
            if (null != projectBean && null != projectBean!!.projectImage && projectBean!!.projectImage.length > 0) {
                nxRequestParams.put("del_projectImage", delPhoto.toString())
            }
        }


        //处理新增的营业执照图片
        var addLicenseAddressImageList = ArrayList<File>()
        // Applies the same local-versus-URL split used for project images to the business-license
        // list.
        if (nxProjectBean.businessLicense != null) {
            for (neString in nxProjectBean.businessLicense) {
                if (!neString.startsWith("https") && !neString.startsWith("http")) {
                    addLicenseAddressImageList.add(File(neString))
                }

            }
        }

        //处理编辑的图片 此处是删除的图片
        if (projectBean != null) {
            // Mirrors the project-image deletion above for business licenses and produces
            // del_businessLicense.
            var deleteAddImage = StringBuilder()
            if (projectBean!!.businessLicense != null && projectBean!!.businessLicense.length > 0) {
                var groupImage: List<String> = projectBean!!.businessLicense.split(",")
                for (str in groupImage) {
                    if (null != nxProjectBean.businessLicense && !nxProjectBean.businessLicense.contains(
                            str
                        )
                    ) {
                        if (deleteAddImage.isEmpty()) {
                            deleteAddImage.append(str)
                        } else {
                            deleteAddImage.append("," + str)
                        }
                    }
                }
            }
            if (null != projectBean && null != projectBean!!.businessLicense && projectBean!!.businessLicense.length > 0) {
                nxRequestParams.put("del_businessLicense", deleteAddImage.toString())
            }
        }


        // File arrays are added only when non-empty, so an edit without new pictures uploads no
        // files.
        if (addLicenseAddressImageList.size != 0) {
            nxRequestParams.put("businessLicense", addLicenseAddressImageList.toTypedArray())
        }



        if (addImageList.size != 0) {
            nxRequestParams.put("projectImage", addImageList.toTypedArray())
        }

        nxRequestParams.put("projectName", nxProjectBean.projectName)
        nxRequestParams.put("address", nxProjectBean.address)
        nxRequestParams.put("province", nxProjectBean.province)
        nxRequestParams.put("city", nxProjectBean.city)
        // 项目地址
        if (null != nxProjectBean.projectAddress && nxProjectBean.projectAddress.length > 0) {
            // projectAddress is optional and is sent only when non-empty, while address, province
            // and city are always put.
            nxRequestParams.put("projectAddress", nxProjectBean.projectAddress)
        }
        nxRequestParams.put("latitude", nxProjectBean.latitude)
        nxRequestParams.put("longitude", nxProjectBean.longitude)

        // Token and uid come from stored preferences and are sent with every submission.
        nxRequestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        nxRequestParams.put("uid", NXSharedPreferencesUntilTools.getUid())

        nxRequestParams.put("industryLabelId", nxProjectBean.industryLabelId)
        nxRequestParams.put("projectProfileId", nxProjectBean.projectProfileId)
        nxRequestParams.put("projectTargeting", nxProjectBean.projectTargeting)
        nxRequestParams.put("recruitmentNum", nxProjectBean.recruitmentNum)
        nxRequestParams.put("aptitudeHonor", nxProjectBean.aptitudeHonor)
        nxRequestParams.put("projectPhase", nxProjectBean.projectPhase)
        nxRequestParams.put("projectAmount", nxProjectBean.projectAmount)
        // Uses the creation endpoint by default. When editing, it is replaced by the update
        // endpoint and the project id is added.
        var url = "https://api.release.example/appWeb/userproject/adduserproject"
        // 判断是编辑还是 发布项目
        if (projectBean != null) {
            nxRequestParams.put("id", projectBean!!.id)
            url = "https://api.release.example/appWeb/userproject/updateuserproject"

        }


        //发送发布项目的请求
        AsynHttpTools.httpPostMethodByParams(url, nxRequestParams, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("发布项目返回结果：" + responseString)
                // The body is parsed without a null or format check, so a non-JSON response throws
                // inside this callback.
                var jsonObject = JSONObject(responseString)
                // Only this status leads to showSuccess with the "dates" string. Any other status
                // leaves the screen as it is, apart from the dialog closing.
                if (jsonObject.getString("status") == "1001") {
                    var dates = jsonObject.getString("dates")
                    (activity as NXSendProjectActivity).showSuccess(dates)

                }

            }

            // Logs the response and the stack trace, then hands user-facing error handling to
            // HttpStatus.errorHttp.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                throwable?.printStackTrace()
                HttpStatus.errorHttp(activity)


            }

            override fun onStart() {
                super.onStart()
                dialog.show()
            }


            // The null and showing checks keep dismiss from running on a dialog that is already
            // closed.
            override fun onFinish() {
                super.onFinish()
                if (null != dialog && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

        })
    }

    /**
     * Reads the shared beans from the host activity first, because the click handler and the image
     * setup below depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nxProjectBean = (activity as NXSendProjectActivity).nxProjectBean
        projectBean = (activity as NXSendProjectActivity).projectBean
        // The button runs a first round of checks with its own messages, including a check via
        // longitude that a location was picked. It then calls submitProjectInfo, which checks
        // again with a broader list.
        requireView().findViewById<Button>(R.id.submit_btn).setOnClickListener {
            if (nxProjectBean.projectName == null || nxProjectBean.projectName.trim().isEmpty()) {
                (activity as NXSendProjectActivity).showMsg("工程名称不能为空！")
                return@setOnClickListener
            }

            if (nxProjectBean.longitude == null || nxProjectBean.longitude.trim().isEmpty()) {
                (activity as NXSendProjectActivity).showMsg("请选择项目所在位置！")
                return@setOnClickListener
            }
            if (nxProjectBean.industryLabelId == null || nxProjectBean.industryLabelId.trim().isEmpty()) {
                (activity as NXSendProjectActivity).showMsg("请选择行业标签！")
                return@setOnClickListener
            }

            if (nxProjectBean.projectProfileId == null || nxProjectBean.projectProfileId.trim().isEmpty()) {
                (activity as NXSendProjectActivity).showMsg("请填写项目！")
                return@setOnClickListener
            }
            if (nxProjectBean.projectTargeting == null || nxProjectBean.projectTargeting.trim().isEmpty()) {
                (activity as NXSendProjectActivity).showMsg("请选择召唤合伙人！")
                return@setOnClickListener
            }
            if (nxProjectBean.recruitmentNum == null || nxProjectBean.recruitmentNum.trim().isEmpty()) {
                (activity as NXSendProjectActivity).showMsg("请填写招募人数！")
                return@setOnClickListener
            }

            submitProjectInfo()

        }

        // 图片选择
        nxChooseImagesAdapter = NXChooseImagesAdapter(data, activity)
        nxChooseImagesAdapter.setSelectedOne(true)
        var gridView = requireView().findViewById<GridView>(R.id.gridView)
        gridView.adapter = nxChooseImagesAdapter
        // Clicking the last child cell opens the preview when data already holds
        // NXChooseImagesAdapter.ONE items, and starts the image picker otherwise. Any other cell
        // opens the preview at its position with the full list.
        requireView().findViewById<GridView>(R.id.gridView).setOnItemClickListener { parent, view, position, id ->
            if (position == parent.childCount - 1) {
                if (data.size == NXChooseImagesAdapter.ONE) {
                    var intent = Intent(activity, BigImageActivity::class.java)
                    intent.putExtra(BigImageActivity.clickPosition, position)
                    intent.putExtra(BigImageActivity.imageList, data)
                    startActivity(intent)
                } else {
                    // The picker is limited to the remaining room, ONE minus the current count,
                    // and its result arrives in onActivityResult.
                    ImageSelector.getInstance().setSelectModel(1).setMaxCount(NXChooseImagesAdapter.ONE - data.size).setGridColumns(4).setShowCamera(true).setToolbarColor(resources.getColor(R.color.colorPrimaryDark)).startSelect(this)
                }
            } else {
                var intent = Intent(activity, BigImageActivity::class.java)
                intent.putExtra(BigImageActivity.clickPosition, position)
                intent.putExtra(BigImageActivity.imageList, data)
                startActivity(intent)
            }

        }


        // Prefills the grid from the edited project's stored comma-separated business licenses.
        if (projectBean != null && projectBean!!.businessLicense != null && projectBean!!.businessLicense.trim().length > 0) {
            if (projectBean!!.businessLicense.endsWith(",")) {
                // A trailing comma is dropped first, because split would otherwise add an empty
                // entry. For example, "a,b," gives ["a","b"] rather than ["a","b",""].
                data.addAll(projectBean!!.businessLicense.substring(0, projectBean!!.businessLicense.length - 1).split(","))
            } else {
                data.addAll(projectBean!!.businessLicense.split(","))
            }
            // Links the shared bean to the same list the grid shows.
            nxProjectBean.businessLicense = data
            nxChooseImagesAdapter.notifyDataSetChanged()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 0x1024 and RESULT_OK are handled. Others are ignored
        // after the superclass call.
        if (requestCode == 0x1024 && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val imageList = data!!.getStringArrayListExtra("selected_result")
            Log.i("next", "选择图片" + imageList.toString());
            if (imageList != null) {
                // New selections are appended after existing entries, reassigned to the shared
                // bean, and then the grid is refreshed.
                this.data.addAll(imageList!!)
                nxProjectBean.businessLicense = this.data
                nxChooseImagesAdapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * The visibility callbacks required by NXBaseFragment are left empty, so this fragment does no
     * work when its visibility changes.
     */
    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

}
