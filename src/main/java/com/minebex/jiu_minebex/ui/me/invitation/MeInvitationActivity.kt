/*
 * A screen with two ViewPager tabs, sent and received invitations. The int extra "state" (default
 * 0) picks the screen title: 1 gives the literal title, and anything else gives
 * R.string.meInvitation. The same value is passed to both fragments as their "state" argument.
 * initCreate sets the title and then calls initFragment, which attaches the pager adapter, links
 * the TabLayout and swaps in custom tab views. That swap must come after setupWithViewPager,
 * because the tabs exist only after that call.
 */
package com.minebex.jiu_minebex.ui.me.invitation

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.BaseFragment
import com.minebex.jiu_minebex.base.PresenterBase

import kotlinx.android.synthetic.main.activity_me_invitation.*

class MeInvitationActivity : BaseActivity<PresenterBase>() {
    private val contentView = R.layout.activity_me_invitation
    override fun getContentView(): Int {
        return contentView
    }

    // Lazy, so the intent is read on first use inside initCreate. The order here must match
    // titles: index 0 is sent and index 1 is received.
    private val fragments: ArrayList<BaseFragment<PresenterBase>> by lazy {
        arrayListOf(
                SendInvitationFragment().apply { arguments = Bundle().apply { putInt("state", intent.getIntExtra("state", 0)) } },
                ReceiveInvitationFragment().apply { arguments = Bundle().apply { putInt("state", intent.getIntExtra("state", 0)) } })
    }

    // Indexed in parallel with fragments by getPageTitle and setupTabLayout, so the two lists must
    // stay the same length.
    private val titles = arrayListOf("我发出的", "我接受的")

    override fun initCreate(savedInstanceState: Bundle?) {
        if (intent.getIntExtra("state", 0) == 1) {
            initTitle("待赴约")
        } else {
            initTitle(R.string.meInvitation)
        }
        initFragment()
    }

    private fun initFragment() {
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence? = titles[position]
            override fun getCount(): Int = fragments.size
        }
        viewPager.adapter = adapter
        // With two fragments this limit is 2, which keeps both pages alive instead of rebuilding
        // them on swipe.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)
        setupTabLayout()
    }

    // One badge per tab, filled in tab order, so badge[i] belongs to tab i.
    private val badge: ArrayList<AppCompatTextView> by lazy { arrayListOf<AppCompatTextView>() }
    private fun setupTabLayout() {
        for (i in 0 until fragments.size) {
            tabLayout.getTabAt(i)?.let {
                val layout = this@MeInvitationActivity.layoutInflater.inflate(R.layout.me_invitation_tab_item, null)
                val appCompatTextView = layout.findViewById<AppCompatTextView>(R.id.couponTabItemTitle)
                appCompatTextView.text = titles[i]
                badge.add(layout.findViewById(R.id.tvBadge))

                // Marks the first custom view as selected to match the select call below.
                if (i == 0)
                    layout.isSelected = true

                it.customView = layout
            }
        }

        tabLayout.getTabAt(0)?.select()
        // The received tab's badge is always shown; this index needs both tabs to have been found,
        // or it throws.
        badge[1].visibility = View.VISIBLE
    }

    override fun createPresenter(): PresenterBase? {
        return null
    }
}
