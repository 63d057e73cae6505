/*
 * Loads the first page of up to five comments for the item whose id arrives in the fragment
 * arguments, shows them in a list, and shows the total count. getData posts the request. Its
 * success callback fills the adapter, sets the count label, and shows the all-comments link only
 * when more than five comments exist. That link opens NXCommentActivity for a result, and a
 * RESULT_OK reply calls getData again. The fragment assumes its host is NXLecturePlayActivity,
 * because both the not-logged-in path and udoate cast the activity to that type.
 */
package com.minebex.jiu_minebex.ui.lian_circle.frags

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity
import com.minebex.jiu_minebex.ui.look_project.NXCommentProject
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header

@SuppressLint("ValidFragment")
class PingLunFragment : Fragment() {
    /**
     * Filled from the "ids" argument in onViewCreated. It is sent as the request "id" and passed
     * as the "ID" extra to the comment screen.
     */
    var ids: String = ""
    var p: PingLunFragAdapter? = null
    /**
     * The cast throws ClassCastException if the host activity is not NXLecturePlayActivity.
     */
    fun udoate() {
        (activity as  NXLecturePlayActivity).update()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires a non-null container, because it inflates with the container's context.
        return LayoutInflater.from(container!!.context).inflate(R.layout.frag_pinglun, container, false)
    }

    companion object {
       /**
        * Lives in the companion, so every instance shares it. onActivityResult compares the
        * returned code against it.
        */
       var requestCode = 200
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be set before the view is created. A missing "ids" key yields an empty
        // id.
        ids = arguments!!.getString("ids", "")
        p = PingLunFragAdapter(context!!, this)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.list_conten).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_conten).adapter = p
        p!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXCommentProject.DatesBean.ListBean> {
            override fun onLogongItemClick(t: NXCommentProject.DatesBean.ListBean?, postion: Int) {

            }

            // A logged-in user opens the commenter's detail page using item.commentUid. Anyone
            // else gets the host's update() instead.
            override fun onItemClick(item: NXCommentProject.DatesBean.ListBean?, postion: Int) {
                if (NXSharedPreferencesUntilTools.isLogin()) {

                    startActivity(Intent(getActivity(), NXPartnerDestailActivitys::class.java).putExtra("isResult", false).putExtra("ids", item!!.commentUid))
                } else {
                      (activity as  NXLecturePlayActivity).update()
                }
            }
        })

        // The first load runs only once the view exists, because the success callback writes into
        // it.
        getData()
    }

    /**
     * Always asks for page 1 with pageSize 5, so the list never shows more than the first five
     * comments.
     */
    fun getData() {
        var par = RequestParams()
        par.put("type", 2)
        par.put("id", ids)
        par.put("token", NXSharedPreferencesUntilTools.getUserToken())
        par.put("curIndex", 1)
        par.put("pageSize", 5)
        par.put("uid", NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/userComment/queryComment", par, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("评论" + responseString)
                // The response can arrive after the view is destroyed. Without this return,
                // requireView would throw.
                if (view == null) return
                var resules = GsonUtil.jsonToBean(responseString, NXCommentProject::class.java)
                // A null or empty list takes the else branch, which still shows the count.
                if (resules.dates.list != null && resules.dates.list.size != 0) {
                    requireView().findViewById<TextView>(R.id.num_tv).text = "(" + resules.dates.num + "条)"
                    // Clearing before appending makes a reload replace the rows instead of adding
                    // duplicates.
                    p!!.clear()
                    p!!.append(resules.dates.list)
                    // The listener is set again on each successful load, and each time it replaces
                    // the previous one.
                    requireView().findViewById<TextView>(R.id.allcomment).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            startActivityForResult(Intent(getActivity(), NXCommentActivity::class.java).putExtra("ID", ids).putExtra("type", 2),requestCode)
                        }
                    })

                    // For example, num 12 shows the link. num 5 hides it, because all five already
                    // fit on the first page.
                    if (resules.dates.num > 5) {
                        requireView().findViewById<TextView>(R.id.allcomment).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.allcomment).visibility = View.GONE
                    }

                } else {
                    requireView().findViewById<TextView>(R.id.num_tv).text = "(" + resules.dates.num + "条)"
                    requireView().findViewById<TextView>(R.id.allcomment).visibility = View.GONE
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                // The error is only reported while the view still exists.
                if (view != null) HttpStatus.errorHttp(activity)
            }
        })
    }

    override fun onActivityResult(requests: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requests, resultCode, data)
        // Only a RESULT_OK reply to this fragment's own request reloads the comments.
        if (requests == requestCode && resultCode == Activity.RESULT_OK) {
            getData()
        }

    }
}
