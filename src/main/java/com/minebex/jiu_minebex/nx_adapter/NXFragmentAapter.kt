/*
 * Pages a list of fragments in a ViewPager: getItem and getCount read the data list the caller
 * passes in, and getPageTitle reads titles by the same index. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class NXFragmentAapter : FragmentStatePagerAdapter {
    constructor(fm: FragmentManager, data: ArrayList<Fragment>) : super(fm) {
        // The caller's list is kept by reference, so changes made to it elsewhere also change the
        // pages.
        this.data = data!!
    }

    constructor(fm: FragmentManager, data: ArrayList<Fragment>, titles: Array<String>) : super(fm) {
        this.titles = titles
        this.data = data!!

    }

    lateinit var data: ArrayList<Fragment>
    var titles: Array<String>? = null
    override fun getItem(position: Int): Fragment {
        return data[position!!]
    }

    /**
     * 添加到列表末尾
     */
    fun clearAndAdd(frag: Fragment) {
        // Call notifyDataSetChanged afterwards: a ViewPager throws if getCount changes without it.
        data.add(frag)
    }

    override fun getItemPosition(it: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // When titles is set, it needs an entry for every page index or this line throws. Without
        // titles, the superclass result is returned.
        return if (titles == null) {
            super.getPageTitle(position)
        } else {
            titles!![position!!]
        }
    }

    // Pages are intentionally never destroyed.
    override fun destroyItem(container: ViewGroup, position: Int, it: Any) {
    }
}
