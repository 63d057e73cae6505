/*
 * Last personal-data page. It only sets the title, and its skip button leaves for
 * PersonalHomeActivity through redirectTo. No presenter is used.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import kotlinx.android.synthetic.main.activity_personal_page_four.*

class PersonalPageFourActivity : BaseActivity<PresenterBase>() {
  private val contentView= R.layout.activity_personal_page_four

  override fun initCreate(savedInstanceState: Bundle?) {
    initTitle(R.string.personal_data)
  }

  override fun getContentView(): Int  =contentView

  override fun createPresenter(): PresenterBase? =null

  override fun initListener() {
    // Passes true as the second redirectTo argument, unlike page three, which passes false for
    // both of its buttons.
    skipBtn.setOnClickListener { redirectTo(PersonalHomeActivity::class.java,true) }
  }
}
