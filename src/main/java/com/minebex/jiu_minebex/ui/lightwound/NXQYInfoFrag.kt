/*
 * Shows an organisation's profile. onViewCreated parses the JSON string stored under the "result"
 * argument into a UserInfoBean and fills the industry, address and introduction text views from
 * dates.info. The comma-separated corporateImg value is split into a list and handed to
 * NXQYImgsAdapter, which backs a horizontal RecyclerView that snaps to the start. All setup runs
 * in onViewCreated because every view lookup goes through requireView(), which only works after
 * onCreateView has returned the inflated layout.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXQYImgsAdapter
import com.minebex.jiu_minebex.utils.DisplayUtils
import com.minebex.jiu_minebex.utils.SpacesItemDecoration

class NXQYInfoFrag :
    NXBaseFragment() {
    /**
     * Stays null until onViewCreated creates it; the later !! calls on it depend on that order.
     */
    var nxqyImgsAdapter: NXQYImgsAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.nxqyinfo, container, false)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nxqyImgsAdapter = NXQYImgsAdapter(activity)

        // Horizontal and not reversed, so the images scroll left to right in their split order.
        val layoutMg =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recy_class_news).layoutManager = layoutMg
        requireView().findViewById<RecyclerView>(R.id.recy_class_news).adapter = nxqyImgsAdapter
        //设置item之间的间隔
        val spaceHeight = DisplayUtils.dp2px(activity, 5f)
        // The same 5f value feeds both the width and the height gap passed to
        // SpacesItemDecoration.
        val spaceWidth = DisplayUtils.dp2px(activity, 5f)
        requireView().findViewById<RecyclerView>(R.id.recy_class_news).addItemDecoration(
            SpacesItemDecoration(
                spaceWidth,
                spaceHeight
            )
        )
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size, so it can skip a full relayout on updates.
        requireView().findViewById<RecyclerView>(R.id.recy_class_news).setHasFixedSize(true)
        // After a scroll or fling, the nearest item is settled so that its start edge lines up
        // with the list's start.
        val mSnapHelper = GravitySnapHelper(Gravity.START)
        mSnapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recy_class_news))

        val args = arguments

        // arguments!! throws if the fragment was created without a Bundle; "result" must hold the
        // JSON form of UserInfoBean.
        val userInfoBean: UserInfoBean =
            GsonUtil.jsonToBean(args!!.getString("result"), UserInfoBean::class.java)

        val info = userInfoBean.dates.info
        requireView().findViewById<TextView>(R.id.hangye).text = info.industryLabelIdText
        requireView().findViewById<TextView>(R.id.location_company).text = info.address
        requireView().findViewById<TextView>(R.id.corporateIntroduces).text = info.corporateIntroduce

        // Gives one entry per image: "a.jpg,b.jpg" yields two items, and an empty string yields a
        // single empty entry.
        val split = info.corporateImg.split(",")

        nxqyImgsAdapter!!.setList(split)

        nxqyImgsAdapter!!.setItemRecylerViewListener(object :
            NXBaseRecyclerAdapter.OnItemRecylerViewListener<String> {
            override fun onItemClick(t: String?, postion: Int) {
            }

            override fun onLogongItemClick(t: String?, postion: Int) {
            }
        })
    }

    override fun onUserVisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

}
