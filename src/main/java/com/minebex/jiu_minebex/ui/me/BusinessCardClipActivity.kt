/*
 * Shows a business card collection screen whose single RecyclerView switches between a two-column
 * grid and a horizontal scaling gallery. Both modes share one view, one decoration and one set of
 * margins; the right menu button swaps adapter, layout manager, spacing, refresh flags and menu
 * icon together. Opening always starts in grid mode. A grid item tap or the placeholder button
 * shows or dismisses the empty-state placeholder.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.cyrerio.library.materialRefresh.MaterialRefreshLayout
import com.cyrerio.library.widget.DividerGridItemDecoration
import com.cyrerio.library.widget.Views
import com.cyrerio.library.widget.recyclerView.GalleryLayoutManager
import com.cyrerio.library.widget.recyclerView.ScaleTransformer
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.ui.me.adapter.BusinessCardClipAdapter
import com.minebex.jiu_minebex.ui.me.adapter.BusinessCardClipHAdapter

import kotlinx.android.synthetic.main.activity_business_card_clip.*

class BusinessCardClipActivity : BaseActivity<PresenterBase>() {

    override fun getContentView() = R.layout.activity_business_card_clip

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(getString(R.string.business_card_clip))
        // The grid icon is set here to match the grid mode that initHorizontalRecyclerView sets up
        // next; onClick keeps icon and mode in step afterwards.
        setMenu(null, null, cardMenu, null)

        initHorizontalRecyclerView()
    }

    private val hAdapter by lazy { BusinessCardClipHAdapter() }

    private val vAdapter by lazy {
        BusinessCardClipAdapter().apply {
            // Tapping any grid item shows the empty-state placeholder, whatever the position.
            itemListener = Views.onItemClickPosListener { seatView.show() }
        }
    }

    private val layoutManager by lazy {
        // Being lazy, this attaches to the RecyclerView only the first time gallery mode is
        // entered; later toggles reuse the same instance.
        GalleryLayoutManager(0).apply {
            attach(HorizontalRecyclerView)
            setItemTransformer(ScaleTransformer())
        }
    }

    private val itemDecoration by lazy {
        DividerGridItemDecoration(
                context,
                resources.getDimensionPixelOffset(R.dimen.base10dp),
                R.color.white
        )
    }

    private val cardMenu by lazy {
        // The non-null assertion throws if the drawable cannot be loaded. Bounds equal to the
        // intrinsic size give the icon a nonzero drawing area.
        ContextCompat.getDrawable(context, R.mipmap.busines_card_menu)!!.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private val blockMenu by lazy {
        ContextCompat.getDrawable(context, R.mipmap.busines_card_block_menu)!!.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private fun initHorizontalRecyclerView() {
        HorizontalRecyclerView.addItemDecoration(itemDecoration)
        (HorizontalRecyclerView.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
            bottomMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
            leftMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
        }
        HorizontalRecyclerView.layoutManager = GridLayoutManager(context, 2)
        HorizontalRecyclerView.adapter = vAdapter
        // Grid mode turns refreshing off and load-more on; gallery mode reverses both flags.
        refresh.setRefreshing(false)
        refresh.setLoadMore(true)
    }

    override fun initListener() {
        seatView.apply {
            setHintText("还没有收到名片，拓宽人脉有助于事业发展")
            setSeatBtnText("去寻找合伙人")
            setSeatIcon(R.mipmap.no_business_card_clip)
            setSeatBtnBackGround(R.drawable.shape_retrieve_password)
            // The placeholder button only hides the placeholder again.
            setSeatOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    seatView.dismiss()
                }
            })
        }
    }

    // The right menu button toggles between the grid list and the horizontal gallery
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnRight -> {
                val param = HorizontalRecyclerView.layoutParams as FrameLayout.LayoutParams
                // The current adapter tells which mode is showing. The decoration is added back
                // only when leaving gallery mode, where it was removed, so it is never attached
                // twice and the spacing never doubles.
                if (HorizontalRecyclerView.adapter == hAdapter) {
                    HorizontalRecyclerView.addItemDecoration(itemDecoration)
                    param.apply {
                        topMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
                        bottomMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
                        leftMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
                        rightMargin = resources.getDimensionPixelOffset(R.dimen.base10dp)
                    }
                    HorizontalRecyclerView.layoutManager = GridLayoutManager(context, 2)
                    HorizontalRecyclerView.adapter = vAdapter
                    refresh.setRefreshing(false)
                    refresh.setLoadMore(true)
                    setMenu(null, null, cardMenu, null)
                } else {
                    // Gallery items fill the view edge to edge, so the margins are zeroed and the
                    // grid divider is removed before the gallery layout manager takes over.
                    refresh.setRefreshing(true)
                    refresh.setLoadMore(false)
                    param.apply {
                        topMargin = 0
                        bottomMargin = 0
                        leftMargin = 0
                        rightMargin = 0
                    }
                    HorizontalRecyclerView.removeItemDecoration(itemDecoration)
                    HorizontalRecyclerView.layoutManager = layoutManager
                    HorizontalRecyclerView.adapter = hAdapter
                    setMenu(null, null, blockMenu, null)
                }
            }
        }
    }

    // No presenter is created for this screen.
    override fun createPresenter(): PresenterBase? {
        return null
    }
}
