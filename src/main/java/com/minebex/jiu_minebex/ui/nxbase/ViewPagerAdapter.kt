/*
 * Pages a fixed list of prebuilt views in a ViewPager, where each page's key object is the view
 * itself.
 */
package com.minebex.jiu_minebex.ui.nxbase

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(var views: List<View>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // This works because instantiateItem returns the view as its key.
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    /**
     * Removes the same list entry that instantiateItem added, so that view can be added again
     * later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }
}
