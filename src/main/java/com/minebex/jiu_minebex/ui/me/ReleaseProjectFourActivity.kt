/*
 * Shows the fourth release-project screen. It supplies its layout id, sets the release-project
 * title and attaches a click listener to the preview button.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase

class ReleaseProjectFourActivity : BaseActivity<PresenterBase>() {
    private val contentView = R.layout.activity_release_project_four

    override fun getContentView(): Int {
        return contentView
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.release_project)
    }

    override fun initListener() {
        findViewById<AppCompatTextView>(R.id.PreviewProjectBtn).setOnClickListener {

        }
    }

    /**
     * No presenter is created for this screen.
     */
    override fun createPresenter(): PresenterBase? {
        return null
    }
}
