/*
 * Third personal-data page. It sets the title, and both of its buttons lead to
 * PersonalPageFourActivity. No presenter is used.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import kotlinx.android.synthetic.main.activity_personal_page_three.*

class PersonalPageThreeActivity : BaseActivity<PresenterBase>() {
  private val contentView= R.layout.activity_personal_page_three

  override fun getContentView(): Int =contentView

  override fun createPresenter(): PresenterBase? =null

  override fun initCreate(savedInstanceState: Bundle?) {
    initTitle(R.string.personal_data)
  }

  override fun initListener() {
    // Skip and next are wired identically, and neither one reads or forwards anything from this
    // page.
    skipBtn.setOnClickListener { redirectTo(PersonalPageFourActivity::class.java,false) }
    nextBtn.setOnClickListener { redirectTo(PersonalPageFourActivity::class.java,false) }
  }
}
