/*
 * Runs a feedback screen that takes a message, a second text field and up to four photos, and
 * passes all three to the presenter when the bottom button is tapped. The fileTypes list is
 * shared: the adapter draws it and the presenter is given it to submit, so every change to it is
 * followed by adapter notifications and updateIconNum. Photos come back from the image picker
 * under request code 203, after a permission check that uses code 21. Tapping the slot just after
 * the last photo opens the picker, and tapping a photo opens a full-screen viewer. feedbackSuccess
 * clears the list and both text fields.
 */
package com.minebex.jiu_minebex.ui.me.feedback

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.modular.imageChoose.ImageBucketChooseActivity
import com.cyrerio.library.modular.imageChoose.ImageItem
import com.cyrerio.library.uitils.PermissionUtil
import com.cyrerio.library.uitils.SystemUtil
import com.cyrerio.library.widget.DividerGridItemDecoration
import com.cyrerio.library.widget.Views
import com.cyrerio.library.widget.bigImage.BigImageActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.bean.PhotoBean
import com.minebex.jiu_minebex.ui.me.adapter.PhotoSelectorAdapter
import com.minebex.jiu_minebex.ui.me.presenter.FeedbackPresenter
import com.minebex.jiu_minebex.ui.me.view.FeedbackView
import kotlinx.android.synthetic.main.activity_feedback.*
import java.io.File

class FeedbackActivity : BaseActivity<FeedbackPresenter>(), FeedbackView {
    override fun getContentView(): Int {
        return R.layout.activity_feedback
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.feedback)
        initRecyclerView()
    }

    override fun initListener() {
        BottomBtn.setOnClickListener({
            presenter.feedback(fbEditor.text.toString(), fbEditorQQ.text.toString(), fileTypes)
        })
    }

     /**
      * This is the same list instance that the adapter displays and that feedback submission
      * receives, so changing it changes both.
      */
     val fileTypes = ArrayList<PhotoBean>()

    private val adapter: PhotoSelectorAdapter by lazy {
        val adapter = PhotoSelectorAdapter()
        adapter.maxSize = 4
        adapter.types = fileTypes
        adapter.deleteClick = object : Views.onItemListener {
            override fun onItemClickPos(pos: Int, view: View) {
                fileTypes.removeAt(pos)
                adapter.notifyItemRemoved(pos)
                // When a delete drops the list from full to one below maxSize, an add slot appears
                // again at index size. For example, going from 4 photos to 3 inserts that slot at
                // position 3.
                if (fileTypes.size == adapter.maxSize - 1) {
                    adapter.notifyItemInserted(fileTypes.size)
                }
                // Rebinds every item from pos through the trailing add slot so the positions held
                // by later items stay correct. With pos 1 and 3 photos left, 3 items (positions 1
                // to 3) are rebound.
                adapter.notifyItemRangeChanged(pos, fileTypes.size + 1 - pos)
                updateIconNum()
            }
        }
        adapter.iconClick = object : Views.onItemListener {
            override fun onItemClickPos(pos: Int, view: View) {
                // An index equal to the list size is the add slot that follows the last photo.
                if (pos == fileTypes.size) {
                    pickImage()
                } else {
                    if (fileTypes.isEmpty()) return
                    val urls = ArrayList<String>()
                    for (bean in fileTypes) {
                        urls.add(bean.filepath)
                    }
                    val intent = Intent(context, BigImageActivity::class.java)
                    intent.putExtra(BigImageActivity.clickPosition, pos)
                    intent.putExtra(BigImageActivity.imageList, urls)
                    SystemUtil.startActivity(view, intent)
                }
            }
        }
        adapter
    }


    private fun initRecyclerView() {
        val ms = LinearLayoutManager(context)
        ms.orientation = LinearLayoutManager.HORIZONTAL
        FeedBackRecyclerView.layoutManager = ms
        FeedBackRecyclerView.addItemDecoration(DividerGridItemDecoration(context, resources.getDimensionPixelOffset(R.dimen.base5dp), R.color.white))
        FeedBackRecyclerView.adapter = adapter
    }

    override fun createPresenter(): FeedbackPresenter? {
        return FeedbackPresenter(this)
    }


    /**
     * 选取图片
     */
    fun pickImage() {
        // Returns early when checkPermission reports true. The outcome for request code 21 is
        // handled in onRequestPermissionsResult.
        if (PermissionUtil.checkPermission(context, 21)) {
            return
        }
        val intent = Intent(context, ImageBucketChooseActivity::class.java)
        // Tells the picker how many photos may still be added. With 1 photo already chosen it
        // passes 3.
        intent.putExtra("can_add_image_size", adapter.maxSize - fileTypes.size)
        startActivityForResult(intent, 203)
    }

    override fun feedbackSuccess() {
        fileTypes.clear()
        adapter.notifyDataSetChanged()
        fbEditor.setText("")
        fbEditorQQ.setText("")
        updateIconNum()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (requestCode == 203) {
            // The result is cast to List<ImageItem> without a check, so a different extra type
            // would throw here.
            val imageList = data.getSerializableExtra("image_list") as List<ImageItem>
            val perSizeCount = fileTypes.size
            if (imageList.isNotEmpty()) {
                for (item in imageList) {
                    val file = File(item.sourcePath)
                    val bean = PhotoBean()
                    bean.file = file
                    bean.filepath = item.sourcePath
                    // Once the list already holds maxSize photos, the oldest is removed before
                    // each new one is added. With 4 held and 2 picked, the first two are evicted
                    // and the list stays at 4.
                    if (fileTypes.size > adapter.maxSize - 1) {
                        fileTypes.removeAt(0)
                    }
                    fileTypes.add(bean)
                }
                adapter.notifyDataSetChanged()
                updateIconNum()
            }
        }
    }

    fun updateIconNum() {
        // Fills the count text with the current and maximum numbers, for example "2" and "4".
        tvIconNum.text = getString(R.string.Multi_photo_selection, fileTypes.size.toString(), adapter.maxSize.toString())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 21) {
            // The flag becomes true when any requested permission was not granted, and that shows
            // the toast explaining that photo upload needs the permission.
            var isAllowedPermission = false
            for (item in grantResults) {
                if (item != PackageManager.PERMISSION_GRANTED) {
                    isAllowedPermission = true
                }
            }
            if (isAllowedPermission) {
                ToastUtil.showToast(context, "上传照片需要开启权限")
            }
        }
    }
}
