/*
 * Shows the second release-project screen with two single-choice checkbox grids. The project-stage
 * grid has five columns and the project-money grid has three. Each grid is filled from its own
 * string array and starts with its first entry checked. initCreate sets the title and then
 * attaches each lazily built adapter to its RecyclerView. A photo selector adapter is also
 * declared, and its icon callback shows the tapped position as a toast.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.cyrerio.library.uitils.ToastUtils
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.bean.CheckBoxBean
import com.minebex.jiu_minebex.ui.me.adapter.CheckBoxAdapter
import com.minebex.jiu_minebex.ui.me.adapter.PhotoSelectorAdapter

class ReleaseProjectTwoActivity : BaseActivity<PresenterBase>() {
    private val contentView: Int = R.layout.activity_release_project_two

    /**
     * Created on first read in initProjectStageRecycler. Each array string becomes one
     * CheckBoxBean in order, and no top margin is set, unlike the money adapter.
     */
    private val projectStageCheckAdapter: CheckBoxAdapter by lazy {
        CheckBoxAdapter().apply {
            isSingleElection = true
            val dataList = ArrayList<CheckBoxBean>()
            for (s in context.resources.getStringArray(R.array.release_project_Stage_two_check_title)) {
                val dataBean = CheckBoxBean()
                dataBean.name = s
                dataList.add(dataBean)
            }
            // The stage array must be non-empty because index 0 is read. Preselecting it keeps one
            // choice active from the start.
            dataList[0].isChecked = true
            data = dataList
        }
    }

    private val projectMoneyCheckAdapter: CheckBoxAdapter by lazy {
        CheckBoxAdapter().apply {
            isSingleElection = true
            // The top margin is read from a dimension resource as a pixel offset, so it scales
            // with screen density.
            marginTop = context.resources.getDimensionPixelOffset(R.dimen.base10dp)
            val dataList = ArrayList<CheckBoxBean>()
            for (s in context.resources.getStringArray(R.array.release_project_money_two_check_title)) {
                val dataBean = CheckBoxBean()
                dataBean.name = s
                dataList.add(dataBean)
            }
            // The money array must be non-empty for the same reason as the stage array.
            dataList[0].isChecked = true
            data = dataList
        }
    }

    /**
     * Its two click callbacks are registered inside apply, so they are set before the adapter is
     * first returned.
     */
    private val photoAdapter: PhotoSelectorAdapter by lazy {
        PhotoSelectorAdapter().apply {
            deleteClick = object : Views.onItemListener {
                override fun onItemClickPos(pos: Int, view: View) {

                }
            }
            iconClick = object : Views.onItemListener {
                override fun onItemClickPos(pos: Int, view: View) {
                    // The message is "pos" followed by the index, so tapping the third icon (pos
                    // 2) shows "pos2".
                    ToastUtils.showMessageCenter("pos" + pos)
                }
            }
        }
    }

    override fun getContentView(): Int {
        return contentView
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.release_project)

        // Stage is wired before money, and each call creates its adapter at that moment through
        // the lazy delegate.
        initProjectStageRecycler()
        initProjectMoneyRecycler()

    }

    private fun initProjectMoneyRecycler() {
        findViewById<RecyclerView>(R.id.ProjectMoneyRecycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.ProjectMoneyRecycler).isNestedScrollingEnabled = true
        // Three spans: six money options lay out as two full rows.
        findViewById<RecyclerView>(R.id.ProjectMoneyRecycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.ProjectMoneyRecycler).adapter = projectMoneyCheckAdapter
    }

    private fun initProjectStageRecycler() {
        findViewById<RecyclerView>(R.id.ProjectStageRecycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.ProjectStageRecycler).isNestedScrollingEnabled = true
        // Five spans: twelve stage options lay out as rows of 5, 5 and 2.
        findViewById<RecyclerView>(R.id.ProjectStageRecycler).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.ProjectStageRecycler).adapter = projectStageCheckAdapter
    }

    override fun createPresenter(): PresenterBase? {
        return null
    }

    override fun initListener() {

    }
}
