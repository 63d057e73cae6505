/*
 * Shows the user's fans in a RecyclerView under a titled page, with seatView as the empty-state
 * placeholder. The adapter's listener, when the adapter calls it, shows seatView with a hint and
 * an icon. Tapping the hint text dismisses it again. No presenter is created.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrerio.library.widget.recyclerView.RecycleViewDivider
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.ui.me.adapter.FansAdapter
import kotlinx.android.synthetic.main.activity_fans.*

/**
 * 我的粉丝
 */
class FansActivity : BaseActivity<PresenterBase>() {

    private val contentView = R.layout.activity_fans

    // Built lazily on first access in initRecyclerView. The listener only touches seatView when it
    // is invoked, not when the adapter is built.
    private val adapter: FansAdapter by lazy {
        FansAdapter()
            .apply {
                listener = android.view.View.OnClickListener {
                    seatView.show()
                    seatView.setHintText("您还没有粉丝")
                    seatView.setSeatIcon(R.mipmap.no_fans)
                }
            }
    }

    override fun getContentView() = contentView

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.Fans)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.fansRecyclerView).run {
            // Marks the RecyclerView as having a fixed size, so adapter changes do not trigger its
            // relayout.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FansActivity.context)
            addItemDecoration(RecycleViewDivider(this@FansActivity.context))
            // Qualified with this@FansActivity because inside run, a bare adapter would name the
            // RecyclerView's own property.
            this.adapter = this@FansActivity.adapter
        }
    }

    override fun initListener() {
        seatView.tvSeatHint?.setOnClickListener {
            seatView.dismiss()
        }
    }

    override fun createPresenter(): PresenterBase? {
        // Returns null, so this page runs without a presenter.
        return null
    }
}
