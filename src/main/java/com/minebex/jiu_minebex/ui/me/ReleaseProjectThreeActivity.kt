/*
 * Shows the third release-project screen with only its layout and the release-project title. It
 * registers no listeners and creates no presenter.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase

class ReleaseProjectThreeActivity : BaseActivity<PresenterBase>() {
    private val contentView: Int = R.layout.activity_release_project_three
    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.release_project)
    }

    override fun initListener() {

    }

    override fun getContentView(): Int {
        return contentView
    }

    override fun createPresenter(): PresenterBase? {
        return null
    }
}
