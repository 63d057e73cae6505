/*
 * Shows a person's education and profile. onViewCreated parses the JSON passed under the "result"
 * argument into a UserInfoBean and copies universityName, majorStudied and personalProfile from
 * dates.info into three text views.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.https.GsonUtil

class PersonInfoFrag :
    NXBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.personinfofrag, container, false)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A Bundle must be supplied before the fragment's view is created, or the !! below throws.
        val args = arguments

        // Uses the same key and payload as NXQYInfoFrag, so one Bundle can feed either fragment.
        val userInfoBean: UserInfoBean =
            GsonUtil.jsonToBean(args!!.getString("result"), UserInfoBean::class.java)

        val info = userInfoBean.dates.info

        requireView().findViewById<TextView>(R.id.stu).text = info.universityName
        requireView().findViewById<TextView>(R.id.zhuanye).text = info.majorStudied
        requireView().findViewById<TextView>(R.id.jianjie).text = info.personalProfile

    }

    override fun onUserVisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

}
