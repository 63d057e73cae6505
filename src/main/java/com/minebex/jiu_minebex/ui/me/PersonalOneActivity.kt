/*
 * First page of the personal-data flow: fills two three-column checkbox grids from string-array
 * resources and opens PersonalPageTwoActivity when the next button is tapped. initCreate hands
 * each grid its lazily built adapter. Only the first grid listens for taps, rewriting a selection
 * counter label. No presenter is used.
 */
package com.minebex.jiu_minebex.ui.me

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.bean.CheckBoxBean
import com.minebex.jiu_minebex.ui.me.adapter.CheckBoxAdapter
import kotlinx.android.synthetic.main.activity_personal_one.*

class PersonalOneActivity : BaseActivity<PresenterBase>() {
  private val contentView= R.layout.activity_personal_one

  override fun getContentView(): Int =contentView

  override fun createPresenter(): PresenterBase? = null
  // Each init method is the first to touch its lazy adapter, so the adapters and their resource
  // reads are created here.
  override fun initCreate(savedInstanceState: Bundle?) {
    initTitle(R.string.personal_data)
    initCheckRecycler()
    initAgeRecyclerView()
  }

  private fun initAgeRecyclerView() {
    ageRecyclerView.setHasFixedSize(true)
    ageRecyclerView.isNestedScrollingEnabled = true
    ageRecyclerView.layoutManager = GridLayoutManager(this,3)
    ageRecyclerView.adapter = ageCheckAdapter
  }
  // The age grid adapter has isSingleElection set to true and a top margin taken from the base10dp
  // dimension, with one bean per age title string.
  private val ageCheckAdapter by lazy {
    val checkAdapter = CheckBoxAdapter()
    checkAdapter.isSingleElection = true
    checkAdapter.marginTop = context.resources.getDimensionPixelOffset(R.dimen.base10dp)
    val ageResourcesBean = ArrayList<CheckBoxBean>()
    context.resources.getStringArray(R.array.personal_one_age_check_title).forEach {string ->
      ageResourcesBean.add(CheckBoxBean().also { it.name = string })
    }
    // Pre-checks the first age entry, so the age array must not be empty or index 0 throws.
    ageResourcesBean[0].checked = true
    checkAdapter.data = ageResourcesBean
    checkAdapter
  }
  private fun initCheckRecycler() {
    checkRecyclerView.setHasFixedSize(true)
    checkRecyclerView.isNestedScrollingEnabled = true
    checkRecyclerView.layoutManager = GridLayoutManager(this,3)
    checkRecyclerView.adapter = checkAdapter
  }
  private val checkAdapter by lazy {
    val checkAdapter = CheckBoxAdapter()

    val bean = ArrayList<CheckBoxBean>()
    context.resources.getStringArray(R.array.release_project_one_check_title).forEach {
      bean.add(CheckBoxBean().also { beans -> beans.name = it })
    }
    checkAdapter.data = bean
    // Each item tap rebuilds the label from the adapter's current selectCount; with two items
    // checked, the format receives "2" and "3".
    checkAdapter.selectListener = object : Views.onItemListener {
      override fun onItemClickPos(position: Int, view: View?) {
        val countText=getString(R.string.Multi_selection,checkAdapter.selectCount().toString(),"3")
        tvPersonalSelect.text =countText
      }
    }
    checkAdapter
  }

  override fun initListener() {
    NextBtn.setOnClickListener { startActivity(Intent(context, PersonalPageTwoActivity::class.java)) }
  }
}
