/*
 * Binds the step-one form to the activity's shared project object, which it holds by reference,
 * not as a copy. Each text field gets a watcher that copies its text on every change, location and
 * industry labels come back from two picker screens through onActivityResult, and partner labels
 * are toggled in a wrapping flexbox grid against targetingIds. onViewCreated must run first: it
 * binds the shared objects, parses the cached menu and sets the adapter, and only then fills from
 * an edited project, because fill needs the menu and the adapter. The joined targeting string and
 * the counter are rebuilt from targetingIds after each change.
 */
package com.minebex.jiu_minebex.ui.me.send.project

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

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
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.project.ProjectBean
import com.minebex.jiu_minebex.ui.support.NXScrollEditText
import com.minebex.jiu_minebex.utils.CommonUtil

import org.simple.nx.lib.tools.SharedPreferencesUtils

/**
 * Step 1 of publishing a project: name, location (map pick), industry labels (label picker), profile, the partners it
 * calls for (up to three personal-targeting labels) and how many it recruits ("min-max"). Every edit goes straight
 * into the activity's NXProjectBean, which NXQualificationFragment checks and submits. When the activity edits an
 * existing project (its projectBean), the fields start from that project.
 */
class NXBasesFragmentProject : NXBaseFragment() {

    companion object {
        /**
         * Request code of the industry-label picker; onActivityResult tells the two pickers'
         * answers apart by these codes.
         */
        const val industryLabel = 100
        /**
         * Request code of the map location picker.
         */
        const val locationMap = 300
        /**
         * The most partner labels that can be picked; also the cut applied to an edited project's
         * stored list.
         */
        const val maxTargeting = 3
    }

    /**
     * Assigned in onViewCreated; until then any access throws.
     */
    lateinit var nxProjectBean: NXProjectBean
    /**
     * Null when a new project is being published, so no fields are filled.
     */
    var projectBean: ProjectBean.DatesBean? = null
    /**
     * Parsed again from the cached menu JSON each time the view is created.
     */
    lateinit var nxMenuBean: NXMenuBean

    /** Ids of the chosen personal-targeting labels, in the order they were picked. */
    val targetingIds = ArrayList<String>()

    /**
     * Created on first use and kept for the fragment's life, so it may outlive a view; each label
     * is drawn checked only if its id is in targetingIds, and a tap goes to toggleTargeting, whose
     * rebind replaces the button's own checked state.
     */
    val targetingAdapter: NXAgeTagAdapter<NXMenuBean.DatesBean.PersonalTargetingBean> by lazy {
        NXAgeTagAdapter<NXMenuBean.DatesBean.PersonalTargetingBean> { holder, bean, _ ->
            holder.radioButton.text = bean.name
            holder.radioButton.isChecked = targetingIds.contains(bean.id.toString())
            holder.radioButton.setOnClickListener { toggleTargeting(bean.id.toString()) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_release_project_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment works only inside NXSendProjectActivity; in any other activity the cast
        // throws.
        nxProjectBean = (activity as NXSendProjectActivity).nxProjectBean
        projectBean = (activity as NXSendProjectActivity).projectBean
        // The menu comes from the JSON cached in shared preferences under
        // NXPerfectingPersonalActivity.menu.
        nxMenuBean = NXPerfectingPersonalActivity.jsonToBeanMenu(
            SharedPreferencesUtils.init(activity).getString(NXPerfectingPersonalActivity.menu)
        )

        val profile = view.findViewById<NXScrollEditText>(R.id.et_project_profile)
        // Caps the profile at 300 characters and keeps its counter view in step.
        CommonUtil.limitEdit(profile, view.findViewById<TextView>(R.id.tv_profile_num), 300)
        // The watchers write on every change, so clearing a field stores "" rather than keeping
        // the old text.
        watch(view.findViewById(R.id.et_project_name)) { nxProjectBean.projectName = it }
        watch(profile) { nxProjectBean.projectProfileId = it }
        // Either half rebuilds the whole "min-max" string from both fields.
        watch(view.findViewById(R.id.et_recruitment_min)) { updateRecruitment() }
        watch(view.findViewById(R.id.et_recruitment_max)) { updateRecruitment() }

        view.findViewById<LinearLayout>(R.id.linear_project_location).setOnClickListener {
            startActivityForResult(Intent(activity, SelectAddressByMapActivity::class.java), locationMap)
        }
        view.findViewById<LinearLayout>(R.id.linear_industrylabel).setOnClickListener {
            // Passes the current comma-separated ids, or "" when none, under "Id".
            val ids = nxProjectBean.industryLabelId?.trim() ?: ""
            startActivityForResult(
                Intent(activity, NXSelectionLabelActivity::class.java).putExtra("Id", ids), industryLabel
            )
        }

        val manager = FlexboxLayoutManager(activity)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        val targeting = view.findViewById<RecyclerView>(R.id.rclv_project_targeting)
        targeting.layoutManager = manager
        targeting.adapter = targetingAdapter
        // Cleared before appending because the adapter can outlive a view; without this a
        // re-created view would list every label twice.
        targetingAdapter.clear()
        targetingAdapter.append(nxMenuBean.dates.personal_targeting)

        // Filled only after the adapter is set, so its notifyDataSetChanged redraws the checks;
        // the count shown after it then includes the filled ids.
        projectBean?.let { fill(view, it) }
        showTargetingCount()
    }

    /** Starts the fields from the project being edited; the watchers copy them into nxProjectBean. */
    private fun fill(view: View, bean: ProjectBean.DatesBean) {
        view.findViewById<EditText>(R.id.et_project_name).setText(bean.projectName?.toString() ?: "")
        view.findViewById<EditText>(R.id.et_project_profile).setText(bean.projectProfileId?.toString() ?: "")

        // Location fields have no watcher, so they are copied straight into nxProjectBean here.
        nxProjectBean.province = bean.province?.toString()
        nxProjectBean.city = bean.city?.toString()
        nxProjectBean.latitude = bean.latitude?.toString()
        nxProjectBean.longitude = bean.longitude?.toString()
        nxProjectBean.address = bean.address?.toString()
        nxProjectBean.projectAddress = bean.projectAddress?.toString()
        view.findViewById<TextView>(R.id.tv_project_location).text = nxProjectBean.address ?: ""

        val labelIds = bean.industryLabelId?.toString()?.trim() ?: ""
        if (labelIds.isNotEmpty()) {
            // Names are found by walking every industry's sub-labels, so they follow the menu's
            // order, not the stored order; an id missing from the menu gets no name but stays in
            // industryLabelId.
            val ids = labelIds.split(",").map { it.trim() }
            val names = ArrayList<String>()
            for (industry in nxMenuBean.dates.industry_label) {
                for (sub in industry.sub) {
                    if (ids.contains(sub.id.toString())) names.add(sub.name)
                }
            }
            nxProjectBean.industryLabelId = labelIds
            // Names are joined with a full-width comma for display; the stored ids keep a plain
            // comma.
            view.findViewById<TextView>(R.id.tv_industry).text = names.joinToString("，")
        }

        val targetIds = bean.projectTargeting?.toString()?.trim() ?: ""
        targetingIds.clear()
        // Empty pieces are dropped and only three are kept: "4,,9,2,5" gives 4, 9 and 2.
        targetIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }.take(maxTargeting).forEach { targetingIds.add(it) }
        // Rewritten so nxProjectBean holds the trimmed, cut list, not the raw stored value.
        nxProjectBean.projectTargeting = targetingIds.joinToString(",")
        targetingAdapter.notifyDataSetChanged()

        val recruitment = bean.recruitmentNum?.toString()?.trim() ?: ""
        if (recruitment.isNotEmpty()) {
            // "5-10" fills 5 and 10; "5" fills 5 and an empty maximum; any part after a second
            // dash is dropped.
            val parts = recruitment.split("-")
            // Each setText fires the watchers, so updateRecruitment runs and rebuilds the string
            // from both fields.
            view.findViewById<EditText>(R.id.et_recruitment_min).setText(parts[0].trim())
            view.findViewById<EditText>(R.id.et_recruitment_max).setText(if (parts.size > 1) parts[1].trim() else "")
        }
    }

    /** The number of recruits is kept as "min-max"; a lone "-" means nothing was filled in. */
    private fun updateRecruitment() {
        // requireView throws once the view is gone; the watchers run only while their fields
        // exist.
        val min = requireView().findViewById<EditText>(R.id.et_recruitment_min).text.toString().trim()
        val max = requireView().findViewById<EditText>(R.id.et_recruitment_max).text.toString().trim()
        // A minimum of 3 with an empty maximum gives "3-".
        nxProjectBean.recruitmentNum = "$min-$max"
    }

    /** Picks or drops a partner label; at most maxTargeting can be picked. */
    private fun toggleTargeting(id: String) {
        if (targetingIds.contains(id)) {
            targetingIds.remove(id)
        } else if (targetingIds.size < maxTargeting) {
            targetingIds.add(id)
        } else {
            // At the limit a new pick is refused; the rebind below also undoes the radio button's
            // own checked change.
            Toast.makeText(activity, "最多选择${maxTargeting}个", Toast.LENGTH_SHORT).show()
        }
        // Kept in pick order, so the stored string lists labels as they were chosen.
        nxProjectBean.projectTargeting = targetingIds.joinToString(",")
        targetingAdapter.notifyDataSetChanged()
        showTargetingCount()
    }

    private fun showTargetingCount() {
        // Shows picked over maximum, e.g. 2/3.
        requireView().findViewById<TextView>(R.id.tv_targeting_num).text = "可多选${targetingIds.size}/$maxTargeting"
    }

    private fun watch(edit: EditText, onText: (String) -> Unit) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes "", so handlers always get a string.
                onText(s?.toString() ?: "")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Answers without data are ignored; each picker's answer also needs its own result code.
        if (data == null) return
        if (requestCode == industryLabel && resultCode == NXSelectionLabelActivity.inDustryLabelResult) {
            @Suppress("UNCHECKED_CAST")
            val labels = data.getSerializableExtra("data") as List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>
            // Replaces the earlier labels entirely; an empty list stores "".
            nxProjectBean.industryLabelId = labels.joinToString(",") { it.id.toString() }
            requireView().findViewById<TextView>(R.id.tv_industry).text = labels.joinToString("，") { it.name }
        }
        if (requestCode == locationMap && resultCode == SelectAddressByMapActivity.resultCode) {
            // Without a place in the answer nothing changes.
            val place = data.getParcelableExtra<AddressMapBean>(SelectAddressByMapActivity.resultData) ?: return
            nxProjectBean.province = place.province
            nxProjectBean.city = place.city
            nxProjectBean.latitude = place.latitude
            nxProjectBean.longitude = place.longitude
            // A non-blank floor name is shown when there is one; projectAddress always keeps the
            // map's address.
            nxProjectBean.address =
                if (place.floorName != null && place.floorName.trim().isNotEmpty()) place.floorName else place.address
            nxProjectBean.projectAddress = place.address
            requireView().findViewById<TextView>(R.id.tv_project_location).text = nxProjectBean.address
        }
    }

    /**
     * Visibility changes need no work here; all setup happens in onViewCreated.
     */
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
