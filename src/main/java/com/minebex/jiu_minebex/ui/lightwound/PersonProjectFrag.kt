/*
 * Lists the projects attached to a user record. The JSON under the "result" argument is parsed
 * into a UserInfoBean, and its dates.project list is given to NXPersonProjectAdapter in a vertical
 * RecyclerView. The boolean "person" argument decides two things: the adapter's isBusi flag, which
 * is its inverse, and which detail activity a tapped item opens. An empty project list shows the
 * no_data panel.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXPersonProjectAdapter

class PersonProjectFrag :
    NXBaseFragment() {
    /**
     * Assigned in onViewCreated; the listener, flag and list setup below dereference it with !!.
     */
    var nxPersonProjectAdapter: NXPersonProjectAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.personproject, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nxPersonProjectAdapter = NXPersonProjectAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recy).adapter = nxPersonProjectAdapter

        nxPersonProjectAdapter!!.setItemRecylerViewListener(object :
            NXBaseRecyclerAdapter.OnItemRecylerViewListener<UserInfoBean.DatesBean.ProjectBean> {
            override fun onItemClick(t: UserInfoBean.DatesBean.ProjectBean?, postion: Int) {
                // A missing "person" flag counts as false, so the default path opens
                // NXSocityDestailActivity. Both paths pass the tapped project's id under "ID".
                if (arguments!!
                        .getBoolean("person", false)
                ) {
                    startActivity(
                        Intent(
                            activity,
                            NXCommunityDestailActivity::class.java
                        ).putExtra("ID", t!!.id)
                    )
                } else {
                    startActivity(
                        Intent(
                            activity,
                            NXSocityDestailActivity::class.java
                        ).putExtra("ID", t!!.id)
                    )
                }
            }

            override fun onLogongItemClick(t: UserInfoBean.DatesBean.ProjectBean?, postion: Int) {
            }
        })
        // This is the inverse of "person": an absent or false flag gives isBusi = true, which
        // matches the NXSocityDestailActivity branch above.
        nxPersonProjectAdapter!!.isBusi = (!arguments!!
            .getBoolean("person", false))

        // Read straight from arguments again; the !! throws if the fragment has no Bundle.
        val result = arguments!!.getString("result")
        val userInfoBean = GsonUtil.jsonToBean(result, UserInfoBean::class.java) as UserInfoBean
        val info = userInfoBean.dates
        nxPersonProjectAdapter!!.setList(info.project)

        // The panel is set explicitly in both cases, so its state never depends on the layout's
        // default visibility.
        if (info.project.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.no_data).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.no_data).visibility = View.GONE
        }
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
