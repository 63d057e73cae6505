/*
 * Shows a personal-data step as a three-column grid of single-choice checkbox items, one per entry
 * of a string array, with the first entry checked from the start. initCreate sets the title and
 * then wires the grid to a lazily built adapter. The skip button and the next button both open
 * PersonalPageThreeActivity. Neither button reads the current selection from the adapter.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.bean.CheckBoxBean
import com.minebex.jiu_minebex.ui.me.adapter.CheckBoxAdapter

class PersonalPageTwoActivity : BaseActivity<PresenterBase>() {
    private val contentView: Int = R.layout.activity_personal_page_two

    /**
     * Built on first read, which is the assignment in initFixedRecyclerView. Each string in the
     * array becomes one CheckBoxBean, in array order, so four titles give four grid cells.
     */
    private val projectMoneyCheckAdapter: CheckBoxAdapter by lazy {
        CheckBoxAdapter().apply {
            isSingleElection = true
            marginTop = context.resources.getDimensionPixelOffset(R.dimen.base10dp)
            val dataList = ArrayList<CheckBoxBean>()
            for (s in context.resources.getStringArray(R.array.personal_page_years_check_title)) {
                val dataBean = CheckBoxBean()
                dataBean.name = s
                dataList.add(dataBean)
            }
            // The array must have at least one entry, because index 0 is read here. Checking it up
            // front means the single-choice grid never starts with nothing selected.
            dataList[0].isChecked = true
            data = dataList
        }
    }

    override fun getContentView(): Int {
        return contentView
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.personal_data)

        initFixedRecyclerView()
    }

    private fun initFixedRecyclerView() {
        // Fixed size tells RecyclerView that changes to the adapter's content do not change the
        // view's own size, so it can skip relayout of the parent.
        findViewById<RecyclerView>(R.id.FixedRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.FixedRecyclerView).isNestedScrollingEnabled = true
        // With three spans, seven items lay out as rows of 3, 3 and 1.
        findViewById<RecyclerView>(R.id.FixedRecyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.FixedRecyclerView).adapter = projectMoneyCheckAdapter
    }

    override fun initListener() {
        // Both buttons open the same screen, and the selection held in the adapter is not passed
        // along.
        findViewById<AppCompatButton>(R.id.skipBtn).setOnClickListener {
            redirectTo(PersonalPageThreeActivity::class.java, false)
        }
        findViewById<AppCompatButton>(R.id.nextBtn).setOnClickListener {
            redirectTo(PersonalPageThreeActivity::class.java, false)
        }
    }

    /**
     * This screen has no presenter, so null is returned.
     */
    override fun createPresenter(): PresenterBase? {
        return null
    }
}
