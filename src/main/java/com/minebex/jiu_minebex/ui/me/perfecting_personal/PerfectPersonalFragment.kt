/*
 * Collects the first page of a profile form and writes each answer into the PersonalInfoBean owned
 * by the hosting NXPerfectingPersonalActivity, which the fragment gets by casting its activity.
 * onViewCreated wires the widgets, reads the cached menu JSON from SharedPreferences to fill the
 * age grid and the personal-targeting tags, and prefills fields from the stored user info when the
 * activity's isChange is set. Industry labels, expected-match labels and the address are picked in
 * other activities started with startActivityForResult. onActivityResult turns their results into
 * display text and comma-separated id strings on the bean. The bean must be assigned before any
 * text watcher, radio listener, tag click or result handler runs, since each of them dereferences
 * it with !!.
 */
package com.minebex.jiu_minebex.ui.me.perfecting_personal

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.AddressMapBean
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.nx_adapter.NXAgeTagAdapter
import com.minebex.jiu_minebex.ui.industryLabel.NXSelectionLabelActivity
import com.minebex.jiu_minebex.ui.look_forward.NXLookForwardLabelActivity
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity
import com.minebex.jiu_minebex.ui.support.NXScrollEditText
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.RecyclerItemDecoration

import org.simple.nx.lib.tools.SharedPreferencesUtils

class PerfectPersonalFragment : NXBaseFragment() {
    /**
     * Holds the host activity's bean from onViewCreated onward; every handler here writes into
     * that shared object rather than into a copy of its own.
     */
    var personalInfoBean: PersonalInfoBean? = null//页面数据
    var lookData: List<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX>? = null//期待匹配数据
    var industryData: List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>? = null//行业标签数据

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct so each result reaches its own branch.
     */
    companion object {
        var industrylabel = 100
        var looking = 200
        var location_map = 300
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.perfect_personal_one, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the picker's own result code must match, so any other result
        // code from the picker leaves the bean and the label untouched.
        if (requestCode == industrylabel && resultCode == NXSelectionLabelActivity.inDustryLabelResult) {
            industryData =
                data!!.getSerializableExtra("data") as MutableList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>
            var str = StringBuilder()
            var strId = StringBuilder()
            // Ids are joined with ASCII commas for the bean and names with full-width commas for
            // the label; for items (3, Finance) and (7, Retail) this gives "3,7" and
            // "Finance，Retail".
            industryData!!.forEachIndexed { index,bean ->
                if (index == industryData!!.size-1) {
                    str.append("${bean.name}")
                    strId.append("${bean.id}")
                } else {
                    str.append("${bean.name}，")
                    strId.append("${bean.id},")
                }

            }
            personalInfoBean!!.industryLabelId = strId.toString()
            view!!.findViewById<TextView>(R.id.tv_industry).text = str.toString()
        }
        if (requestCode == looking && resultCode == NXLookForwardLabelActivity.InDustryLabelResult) {
            var id=0//因为需要通过最后一个id来判断逗号添加否，从而出现临时变量
            lookData =
                data!!.getSerializableExtra("data") as MutableList<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX>
            var str = StringBuilder()
            var strId = StringBuffer()
            // Same join as the industry branch, counting the index by hand; an empty list yields
            // empty strings for both the ids and the label.
            lookData!!.forEach {
                if (id == lookData!!.size-1){
                    strId.append("${it.id}")
                    str.append("${it.name}")
                }else{
                    strId.append("${it.id},")
                    str.append("${it.name}，")
                }
                id++
            }
            personalInfoBean!!.lookingForwardMeetingId = strId.toString()
            view!!.findViewById<TextView>(R.id.tv_look).text = str.toString()
        }
        // The expected result code is read from a static on SelectAddressByMapActivity instead of
        // from a constant here.
        if (requestCode == location_map && SelectAddressByMapActivity.resultCode == resultCode) {
            // Shadows the Intent parameter, so from here on data is the parsed AddressMapBean.
            var data: AddressMapBean = data!!.getParcelableExtra("resultData")
            NXLog.info("测试2"+data)
            personalInfoBean!!.province = data.province
            personalInfoBean!!.city = data.city
            personalInfoBean!!.latitude = data.latitude
            personalInfoBean!!.longitude = data.longitude
            // A non-blank floor name wins over the full address for both the label and the stored
            // address; province, city and coordinates are copied in either case.
            if (data.floorName!=null&&data.floorName.trim().length>0) {
                view!!.findViewById<TextView>(R.id.tv_address).text = data.floorName
                personalInfoBean!!.address = data.floorName
            } else {
                view!!.findViewById<TextView>(R.id.tv_address).text = data.address
                personalInfoBean!!.address = data.address
            }
        }
    }

    /**
     * No work is done on visibility changes; all setup happens once in onViewCreated.
     */
    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {


    }

    override fun onUserInvisible() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ties the profile field to the tv_zishu counter with a limit of 300 characters.
        CommonUtil.limitEdit(
            view.findViewById<NXScrollEditText>(R.id.et_personal_info),
            view.findViewById<TextView>(R.id.tv_zishu),
            300
        )
        // The host must be an NXPerfectingPersonalActivity, or this cast throws
        // ClassCastException; the bean must be in place before the listeners below can fire.
        personalInfoBean = (activity as NXPerfectingPersonalActivity).personalInfoBean
        view.findViewById<EditText>(R.id.et_username)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // Reads the whole field text rather than the change arguments, so the bean mirrors
                // the current text, including text set programmatically in the isChange branch.
                override fun onTextChanged(it: CharSequence?, start: Int, before: Int, count: Int) {
                    personalInfoBean!!.userNickname = view!!.findViewById<EditText>(R.id.et_username).text.toString()

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        view.findViewById<NXScrollEditText>(R.id.et_personal_info)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // The free profile text, not an id, is stored in personalProfileId.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    personalInfoBean!!.personalProfileId =
                        view!!.findViewById<NXScrollEditText>(R.id.et_personal_info).text.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        // The menu options come from JSON that NXPerfectingPersonalActivity cached under its menu
        // key, parsed with its jsonToBeanMenu.
        var menuStr: String = SharedPreferencesUtils.init(activity).getString(NXPerfectingPersonalActivity.menu)
        var menuBean = NXPerfectingPersonalActivity.jsonToBeanMenu(menuStr)
        view.findViewById<LinearLayout>(R.id.linear_industrylabel).setOnClickListener(onClickView)
        view.findViewById<LinearLayout>(R.id.linear_looking).setOnClickListener(onClickView)
        view.findViewById<LinearLayout>(R.id.lnear_adress).setOnClickListener(onClickView)
        // Keeps the fragment's sex field and the bean in step; an id other than the two buttons
        // changes neither.
        view.findViewById<RadioGroup>(R.id.rg_sex).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_man -> {
                    sex = 0
                    personalInfoBean!!.sex = 0
                }
                R.id.rb_women -> {
                    sex = 1
                    personalInfoBean!!.sex = 1
                }

            }
        }
        // setAge runs before the adapters are filled, so both RecyclerViews already have their
        // layout managers and adapters.
        setAge()
        this.ageAdapter.clear()
        this.ageAdapter.append(menuBean.dates.age)
        // The default age is the first menu entry, matching the selection index 0 set in setAge,
        // so ageId is filled even if the user never taps an age.
        personalInfoBean!!.ageId = ageAdapter.data[0].id
        this.personlAdapter.clear()
        //获取个性定位数据最大的长度赋值到变量上
        menuBean.dates.personal_targeting.forEach {
            // Computed before append so that items bound afterwards all pass the same width to
            // formatStr; names of length 2, 4 and 3 leave personalLength at 4.
            if (it.name.length >= personalLength) {
                personalLength = it.name.length
            }
        }
        this.personlAdapter.append(menuBean.dates.personal_targeting)
        // In edit mode the nickname, sex, address, region, coordinates and industry labels are
        // taken from the stored user info.
        if ((activity as NXPerfectingPersonalActivity).isChange) {
            view.findViewById<EditText>(R.id.et_username)
                .setText(NXSharedPreferencesUntilTools.getUserInfo()!!.userNickname)
            personalInfoBean!!.userNickname = NXSharedPreferencesUntilTools.getUserInfo()!!.userNickname
            // A stored sex of 0 checks the male button and any other value the female one; check
            // also fires the listener above, which sets sex as well.
            if (NXSharedPreferencesUntilTools.getUserInfo()!!.sex == 0) {
                view.findViewById<RadioGroup>(R.id.rg_sex).check(R.id.rb_man)
            } else {
                view.findViewById<RadioGroup>(R.id.rg_sex).check(R.id.rb_women)
            }
            personalInfoBean!!.sex = NXSharedPreferencesUntilTools.getUserInfo()!!.sex
            view.findViewById<TextView>(R.id.tv_address).text = NXSharedPreferencesUntilTools.getUserInfo()!!.address
            personalInfoBean!!.address = NXSharedPreferencesUntilTools.getUserInfo()!!.address
            personalInfoBean!!.province = NXSharedPreferencesUntilTools.getUserInfo()!!.province
            personalInfoBean!!.city = NXSharedPreferencesUntilTools.getUserInfo()!!.city
            personalInfoBean!!.longitude = NXSharedPreferencesUntilTools.getUserInfo()!!.longitude
            personalInfoBean!!.latitude = NXSharedPreferencesUntilTools.getUserInfo()!!.latitude
            var str = StringBuilder()
            // The loops walk the menu, so names come out in menu order and not in stored id order:
            // with stored "7,3" and menu items 3 then 7, the label lists the name of 3 first.
            menuBean.dates.industry_label.forEach {
                it.sub.forEach {

                    // Every id of a comma-separated list is matched, and the names are joined with
                    // "，" as in onActivityResult. trim().toInt() throws
                    // NumberFormatException on a non-numeric entry.
                    if (NXSharedPreferencesUntilTools.getUserInfo()!!.industryLabelId.contains(",")) {
                        var string = NXSharedPreferencesUntilTools.getUserInfo()!!.industryLabelId.split(",")
                        NXLog.info(string.toString())
                        if (string.any { s -> s.trim().toInt() == it.id }) {
                            str.append((if (str.isEmpty()) "" else "，") + it.name)
                        }
                    } else {
                        // Single-id case: surrounding spaces are trimmed before parsing, and each
                        // match is appended without a separator.
                        if (NXSharedPreferencesUntilTools.getUserInfo()!!.industryLabelId.trim().toInt() == it.id) {
                            str.append("" + it.name)
                        }
                    }

                }
            }
            // The stored id string is kept as it is, so ids that matched no menu item still go
            // with the bean.
            personalInfoBean!!.industryLabelId = NXSharedPreferencesUntilTools.getUserInfo()!!.industryLabelId
            NXLog.info("测试" + str.toString())
            view.findViewById<TextView>(R.id.tv_industry).text = str.toString()
            var str2 = StringBuilder()
        }

    }

    var personalLength = 0//个性定位名称的最大长度，用于统一输出文字长度
    var sex = 0//性别0：男1：女

    /**
     * Created lazily on first access in onViewCreated; this one listener serves all three rows and
     * dispatches on the clicked view's id.
     */
    val onClickView: View.OnClickListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {

                when (v!!.id) {
                    R.id.linear_industrylabel -> {
                        // The current ids are trimmed and passed as the Id extra so the picker can
                        // preselect them; null or blank ids send an empty string instead.
                        if (personalInfoBean!!.industryLabelId != null && personalInfoBean!!.industryLabelId!!.trim().length > 0) {
                            //启动行业标签弹窗
                            startActivityForResult(
                                Intent(
                                    activity,
                                    NXSelectionLabelActivity::class.java
                                ).putExtra(
                                    "Id",
                                    personalInfoBean!!.industryLabelId!!.trim()
                                ), industrylabel
                            )
                        } else {
                            startActivityForResult(
                                Intent(
                                    activity,
                                    NXSelectionLabelActivity::class.java
                                ).putExtra("Id", ""), industrylabel
                            )
                        }
                    }
                    R.id.linear_looking -> {
                        if (personalInfoBean!!.lookingForwardMeetingId != null && personalInfoBean!!.lookingForwardMeetingId!!.trim().length > 0) {
                            //启动期待匹配标签弹窗
                            startActivityForResult(
                                Intent(
                                    activity,
                                    NXLookForwardLabelActivity::class.java
                                ).putExtra(
                                    "Id",
                                    personalInfoBean!!.lookingForwardMeetingId!!.trim()
                                ), looking
                            )

                        } else {
                            startActivityForResult(
                                Intent(
                                    activity,
                                    NXLookForwardLabelActivity::class.java
                                ).putExtra("Id", ""),
                                looking
                            )
                        }
                    }
                    // The map picker is started without extras, so the current address is not
                    // handed to it.
                    R.id.lnear_adress->{
                            startActivityForResult(
                                Intent(
                                    activity,
                                    SelectAddressByMapActivity::class.java
                                ), location_map
                            )
                    }

                }
            }
        }
    }
    /**
     * Uses the fragment's view with !!, so it may only be called once onCreateView has returned,
     * as onViewCreated does. Ages sit in a three-column grid with 10 passed to
     * RecyclerItemDecoration, and postion=0 marks the first age as selected.
     */
    fun setAge() {
        view!!.findViewById<RecyclerView>(R.id.ryview_age).layoutManager = GridLayoutManager(activity, 3)
        view!!.findViewById<RecyclerView>(R.id.ryview_age).addItemDecoration(RecyclerItemDecoration(10))
        view!!.findViewById<RecyclerView>(R.id.ryview_age).adapter = ageAdapter
        ageAdapter.postion=0
        // Personal-targeting tags use a FlexboxLayoutManager, so tags of differing widths fill a
        // row from the left and wrap onto the next.
        var layoutManager = FlexboxLayoutManager(activity)
        //方向 主轴为水平方向，起点在左端
        layoutManager.flexDirection = FlexDirection.ROW
        //按正常方向换行
        layoutManager.flexWrap = FlexWrap.WRAP
        //各个方向摆满
        layoutManager.alignItems = AlignItems.STRETCH
        //显示方式 主轴（横轴）方向紧凑
        layoutManager.justifyContent = JustifyContent.FLEX_START
        view!!.findViewById<RecyclerView>(R.id.rclv_personal_location).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rclv_personal_location).adapter = personlAdapter
    }

    /**
     * 年龄选择
     */
    val ageAdapter: NXAgeTagAdapter<NXMenuBean.DatesBean.AgeBean> by lazy {
        // Tapping a bound age button moves the adapter's selection to that position and writes
        // that age's id into the bean.
        NXAgeTagAdapter<NXMenuBean.DatesBean.AgeBean> { holder, data,position ->
            holder.radioButton.text = data.name
            holder.radioButton.setOnClickListener {
                ageAdapter.setSelected(position)
                personalInfoBean!!.ageId = data.id

            }
        }
    }
    /**
     * 个性定位
     */
    var personlData: ArrayList<NXMenuBean.DatesBean.PersonalTargetingBean> = ArrayList()
    val personlAdapter: NXAgeTagAdapter<NXMenuBean.DatesBean.PersonalTargetingBean> by lazy {

        // Each label is formatted with the longest name length, and the check state is read from
        // personlData, so a rebound button keeps its selection.
        NXAgeTagAdapter<NXMenuBean.DatesBean.PersonalTargetingBean> { holder, date,position ->
            NXLog.info("最长" + personalLength)
            NXLog.info(CommonUtil.formatStr(date.name, personalLength).length.toString())
            holder.radioButton.text = CommonUtil.formatStr(date.name, personalLength)
            holder.radioButton.isChecked = personlData.contains(date)
            holder.radioButton.setOnClickListener {
                // Tapping toggles the item in the list, up to three items. personalTargetingId
                // holds the chosen ids joined with commas, and the counter shows their count.
                if (personlData.contains(date)) {
                    personlData.remove(date)
                } else if (personlData.size < 3) {
                    personlData.add(date)
                }
                view!!.findViewById<TextView>(R.id.tv_personal_num).text = "可多选${personlData.size}/3"

                // Ids follow the order in which items were chosen: choosing 5 and then 2 stores
                // "5,2", and removing every item stores an empty string.
                var str = StringBuffer()
                personlData.forEachIndexed { index, dataX ->
                    if (index == personlData.size - 1) {
                        str.append("${dataX.id}")
                    } else {
                        str.append("${dataX.id},")
                    }
                }
                personalInfoBean!!.personalTargetingId = str.toString()
                // Called after both the list and the bean are updated, so any rebinding reads the
                // new personlData.
                personlAdapter.updateUI()
            }

        }
    }

}
