/*
 * Fills in the education and work part of a personal profile, writing each edit straight into the
 * personalInfoBean taken from the hosting NXPerfectingPersonalActivity. The option lists for
 * working time and highest education come from a menu JSON stored in SharedPreferences and parsed
 * when the view is created. Working time is a three-column tag grid, education is a single-option
 * picker, and school start and end are year-month pickers that check each other before accepting a
 * date. The start and end pickers together maintain schoolTime as one "start-end" string. The
 * hosting activity must be NXPerfectingPersonalActivity, and the bean and menu must be loaded
 * before any listener fires, because listeners dereference both with !!.
 */
package com.minebex.jiu_minebex.ui.me.perfecting_personal

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.uitils.DateUtil
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.event.ChangePersonalInfo
import com.minebex.jiu_minebex.nx_adapter.NXAgeTagAdapter
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXSingleOptionsPickUtil
import com.minebex.jiu_minebex.utils.RecyclerItemDecoration
import kotlinx.android.synthetic.main.perfect_personal_two.*
import org.greenrobot.eventbus.EventBus
import org.simple.nx.lib.tools.SharedPreferencesUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class PerfectPersonalTwoFragment : NXBaseFragment() {
    /**
     * Taken from the activity in onViewCreated; every listener below assumes it is non-null.
     */
    var personalInfoBean: PersonalInfoBean? = null

    /**
     * Parsed menu options; stays null until onViewCreated, and chooseSchool and the adapter fill
     * both read from it.
     */
    var nxMenuBean2: NXMenuBean? = null

    /*工作年限*/
    val ageAdapter: NXAgeTagAdapter<NXMenuBean.DatesBean.WorkingTimeBean> by lazy {
        // The binder sets each tag's label and a click handler that marks that position selected
        // and records the tag's id, as a string, as workingTime.
        NXAgeTagAdapter { holder: NXAgeTagAdapter.NXAgeTagHolder, bean: NXMenuBean.DatesBean.WorkingTimeBean, postion: Int ->
            holder.radioButton.text=bean.name
            holder.radioButton.setOnClickListener {
                // Referring to ageAdapter inside its own lazy initializer works because the click
                // runs only after the adapter has been built and bound.
                ageAdapter.setSelected(postion)
                personalInfoBean!!.workingTime = bean.id.toString()
            }
        }
    }

    /**
     * These visibility callbacks from NXBaseFragment do nothing here; all setup is in
     * onViewCreated.
     */
    override fun onUserVisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.perfect_personal_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity.
        personalInfoBean = (activity as NXPerfectingPersonalActivity).personalInfoBean
        // Reads the menu JSON saved under the activity's menu key.
        val jsonString: String = SharedPreferencesUtils.init(activity).getString(NXPerfectingPersonalActivity.menu)
        nxMenuBean2 = NXPerfectingPersonalActivity.jsonToBeanMenu(jsonString)
        val gridLayoutManager = GridLayoutManager(activity, 3)
        FixedRecyclerView.layoutManager = gridLayoutManager
        FixedRecyclerView.addItemDecoration(RecyclerItemDecoration(16))
        FixedRecyclerView.adapter = ageAdapter
        // The lazy adapter outlives the view, so clearing before appending stops a recreated view
        // from showing every tag twice.
        ageAdapter.clear()
        // Throws if the stored JSON did not parse into a menu.
        ageAdapter.append(nxMenuBean2!!.dates.working_time)
        initListener()
        // Each change copies the field's whole current text into the bean, so the bean always
        // mirrors the field.
        etUniversity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                personalInfoBean!!.graduateInstitutions = etUniversity.text.toString()
            }
        })
        etStudyMajor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                personalInfoBean!!.major = etStudyMajor.text.toString()
            }
        })
    }

    fun initListener() {
        tv_change.setOnClickListener {
            // Tells any EventBus subscriber to ChangePersonalInfo that a change was requested.
            EventBus.getDefault().post(ChangePersonalInfo())
        }
        if ((activity as NXPerfectingPersonalActivity).NoChangeAuth) {
            tv_change.visibility = View.GONE
        } else {
            tv_change.visibility = View.GONE
        }
        // All three fields share onItemClick, which dispatches on the view id.
        etHighestEducation.setOnClickListener(onItemClick)
        etSchoolTimeStart.setOnClickListener(onItemClick)
        etSchoolTimeEnd.setOnClickListener(onItemClick)
        etPersonalProfile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                personalInfoBean!!.workAchievement = etPersonalProfile.text.toString()
            }
        })
    }

    /**
     * Index of the last chosen education, or -1 for none; it is passed back so the picker reopens
     * on the previous choice.
     */
    var chooseWhich = -1;

    //判断是学校的开始时间还是结束时间
    private var isSchoolStartTime = true;
    private val schoolTimePickerView: TimePickerView by lazy {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val calendar2 = Calendar.getInstance() // 结束时间
        selectedDate[1980, 0] = 1 // 起始时间
        TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            if (isSchoolStartTime) {
                val time = DateUtil.dateToString(date)
                etSchoolTimeStart.text = time
                personalInfoBean!!.schoolTime = time.replace("-", ".") + "-"
            } else {
                val time = DateUtil.dateToString(date)
                etSchoolTimeEnd.text = time
                if (null != personalInfoBean!!.schoolTime && personalInfoBean!!.schoolTime.contains("-")) {
                    personalInfoBean!!.schoolTime = personalInfoBean!!.schoolTime + time.replace("-", ".")
                } else {
                    personalInfoBean!!.schoolTime = "-" + time.replace("-", ".")
                }
            }

        }).apply {
            setSubmitText("确定")
            setCancelText("取消")
            setTitleText("学历选择")
            setContentTextSize(18)
            setDividerColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
            setDate(Calendar.getInstance())//系统当前时间
            setRangDate(selectedDate, calendar2)
            isCyclic(true)
            isDialog(false)
        }.build()
    }

    /*选择控件监听*/
    val onItemClick: View.OnClickListener by lazy {
        // Shared handler for the education field and both school-date fields.
        View.OnClickListener { v ->
            var selectedDate = Calendar.getInstance()//系统当前时间
            var calendar2 = Calendar.getInstance() // 结束时间
            // Month index 1 is February, so the lower bound is 1 February 1960.
            selectedDate[1960, 1] = 1 // 起始时间
            when (v.id) {
                R.id.etHighestEducation -> {//选择学校
                    chooseSchool(nxMenuBean2!!);
                }
                R.id.etSchoolTimeEnd -> {//结束时间
                    CommonUtil.hintKeyBoard(activity)
                    // An empty start field opens the start picker instead, so a start must exist
                    // before an end can be chosen.
                    if (etSchoolTimeStart.text.trim().isEmpty()) {
                        etSchoolTimeStart.performClick()
                    } else {
                        TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                            var time = SimpleDateFormat("yyyy.MM").format(date)
                            if (!TextUtils.isEmpty(etSchoolTimeStart.text)) {
                                val etTime = etSchoolTimeStart.text.toString()
                                // Normalises slashes to dots and keeps only year and month, so
                                // "2012/09" compares as "2012.09"; the text needs at least two
                                // parts.
                                val split: List<String> = etTime.trim().replace("/", ".").split(".")
                                val sTime = split[0] + "." + split[1]
                                val eTime = SimpleDateFormat("yyyy.MM")
                                // The end must be strictly after the start: with start 2012.09,
                                // picking 2012.09 shows the toast because the two dates are equal.
                                if (!eTime.parse(sTime).before(eTime.parse(time))) {
                                    ToastUtil.showToast(activity, "结束日期不能小于开始日期")
                                    // Returning here leaves both the end field and schoolTime
                                    // unchanged.
                                    return@OnTimeSelectListener
                                }
                            }
                            etSchoolTimeEnd.text = time
                            // Merging: "2012.09-" splits into "2012.09" and "", giving
                            // "2012.09-2016.06"; an existing "2012.09-2015.01" has its end
                            // replaced the same way.
                            if (null != personalInfoBean!!.schoolTime && personalInfoBean!!.schoolTime.contains("-")) {
                                var strings = personalInfoBean!!.schoolTime.split("-")
                                if (strings.size >= 2) {
                                    personalInfoBean!!.schoolTime = strings[0] + "-" + time.replace("-", ".")
                                } else personalInfoBean!!.schoolTime = personalInfoBean!!.schoolTime + "-" + time.replace("-", ".")
                            } else {
                                // Without a dash in schoolTime there is no start part, so only the
                                // end is stored after a leading dash, as in "-2016.06".
                                personalInfoBean!!.schoolTime = "-" + time.replace("-", ".")
                            }
                        }).apply {
                            // Only the year and month columns are shown.
                            var dateType = booleanArrayOf(true, true, false, false, false, false)
                            setType(dateType)
                            setCancelText("关闭")
                            setSubmitText("确定")
                            isCyclic(true)
                            setOutSideCancelable(true)
                            setTitleColor(Color.BLACK)
                            setSubmitColor(Color.BLACK)
                            setCancelColor(Color.BLACK)
                            // Labels are given for all six columns, but only the first two are
                            // visible.
                            setLabel("年", "月", "日", "时", "分", "秒")
                            isCenterLabel(true)
                            // The picker opens at the current date, which is also the upper bound.
                            setDate(calendar2)
                            setRangDate(selectedDate, calendar2)
                            isDialog(false)
                        }.build().show()
                    }
                }
                R.id.etSchoolTimeStart -> {//开始时间
                    CommonUtil.hintKeyBoard(activity)
                    // The start picker mirrors the end picker, checking against the end field when
                    // one is set.
                    TimePickerBuilder(activity, OnTimeSelectListener { date, clickView ->
                        var time = SimpleDateFormat("yyyy.MM").format(date)
                        if (!TextUtils.isEmpty(etSchoolTimeEnd.text)) {
                            val etTime = etSchoolTimeEnd.text.toString()
                            val split: List<String> = etTime.trim().replace("/", ".").split(".")
                            val sTime = split[0] + "." + split[1]
                            val eTime = SimpleDateFormat("yyyy.MM")
                            // The start must be strictly before the end; an equal month is
                            // rejected too.
                            if (!eTime.parse(time).before(eTime.parse(sTime))) {
                                ToastUtil.showToast(activity, "开始日期不能大于结束日期")
                                return@OnTimeSelectListener
                            }
                        }
                        // With an empty end field this yields "2012.09-", which the end picker
                        // later completes.
                        etSchoolTimeStart.text = time
                        // Picking a start sets schoolTime to "start-" followed by the end field's
                        // current text, so an end already picked is kept.
                        personalInfoBean!!.schoolTime = time.replace("-", ".") + "-" + etSchoolTimeEnd.text.toString().trim().replace("-", ".")

                    }).apply {
                        var dateType = booleanArrayOf(true, true, false, false, false, false)
                        setType(dateType)
                        setCancelText("关闭")
                        setSubmitText("确定")
                        isCyclic(true)
                        setOutSideCancelable(true)
                        setTitleColor(Color.BLACK)
                        setSubmitColor(Color.BLACK)
                        setCancelColor(Color.BLACK)
                        setLabel("年", "月", "日", "时", "分", "秒")
                        isCenterLabel(true)
                        setDate(calendar2)
                        setRangDate(selectedDate, calendar2)
                        isDialog(false)
                    }.build().show()
                }
            }
        }
    }

    /**
     * Names are added in list order, so the picker's position indexes highest_education directly
     * and is used to look up both the label and the id.
     */
    fun chooseSchool(nxMenuBean2: NXMenuBean) {
        val items = ArrayList<String>()
        for (bean in nxMenuBean2.dates.highest_education) {
            items.add(bean.name)
        }
        NXSingleOptionsPickUtil.showSingleOption("最高学历", activity, object : NXSingleOptionsPickUtil.NXSingleOptionListener {
            override fun singleOptionListener(postion: Int, option: String) {
                // Remembered so the next call preselects this entry.
                chooseWhich = postion
                etHighestEducation.text = nxMenuBean2.dates.highest_education[chooseWhich].name
                // Stores the option's id as a string, not the displayed name.
                personalInfoBean!!.highestEducation = nxMenuBean2.dates.highest_education[chooseWhich].id.toString()
            }
        }, items, chooseWhich)
    }

}
