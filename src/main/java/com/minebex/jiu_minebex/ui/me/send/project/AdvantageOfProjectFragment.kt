/*
 * Collects the second step of a project submission (qualification text, project phase, funding
 * amount and project images) and writes each value into the NXProjectBean held by the host
 * NXSendProjectActivity. onViewCreated takes that bean and an optional existing
 * ProjectBean.DatesBean from the host and parses the phase and funding menus from JSON kept in
 * SharedPreferences. It then wires two flexbox tag lists and an image grid, and prefills every
 * control from the existing project when one is present. After that, tag clicks, text edits,
 * picked images and compression results each write straight back into the bean. chooseImg must run
 * before the prefill, and moneryText must be set before moneyAdapter binds any row.
 */
package com.minebex.jiu_minebex.ui.me.send.project

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.widget.bigImage.BigImageActivity
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.nx_adapter.NXAgeTagAdapter
import com.minebex.jiu_minebex.nx_adapter.NXChooseImagesAdapter
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.project.ProjectBean
import com.minebex.jiu_minebex.ui.support.MyGridView

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File
import java.io.Serializable

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnMultiCompressListener

import org.simple.nx.lib.tools.SharedPreferencesUtils

class AdvantageOfProjectFragment : NXBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_release_project_two, container, false)
    }

    /**
     * Length of the longest funding label found so far. It starts at 0, so the first label always
     * passes the >= test.
     */
    var monerylength: Int = 0
    lateinit var nxChooseImagesAdapter: NXChooseImagesAdapter
    /**
     * Assigned from the host activity in onViewCreated. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nxProjectBean: NXProjectBean
    /**
     * The existing project whose values are prefilled. When it is null the prefill block is
     * skipped entirely.
     */
    var projectBean: ProjectBean.DatesBean? = null
    /**
     * Phase and funding options parsed from the JSON string stored under
     * NXPerfectingPersonalActivity.menu.
     */
    lateinit var nxMenuBean2: NXMenuBean
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw ClassCastException if this fragment is hosted by any activity other
        // than NXSendProjectActivity.
        nxProjectBean = (activity as NXSendProjectActivity).nxProjectBean
        projectBean = (activity as NXSendProjectActivity).projectBean
        val mString = SharedPreferencesUtils.init(activity).getString(NXPerfectingPersonalActivity.menu)
        nxMenuBean2 = NXPerfectingPersonalActivity.jsonToBeanMenu(mString)
        // Row direction with wrap lets the tag buttons flow left to right and break onto new lines
        // instead of scrolling sideways.
        val manager: FlexboxLayoutManager = FlexboxLayoutManager(activity)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        requireView().findViewById<RecyclerView>(R.id.ProjectStageRecycler).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.ProjectStageRecycler).setAdapter(phaseAdapter)
        val financingManager: FlexboxLayoutManager = FlexboxLayoutManager(activity)
        financingManager.flexDirection = FlexDirection.ROW
        financingManager.flexWrap = FlexWrap.WRAP
        financingManager.justifyContent = JustifyContent.FLEX_START
        requireView().findViewById<RecyclerView>(R.id.ProjectMoneyRecycler).setLayoutManager(financingManager)
        requireView().findViewById<RecyclerView>(R.id.ProjectMoneyRecycler).setAdapter(moneyAdapter)
        // Must run before the prefill below, because that block calls notifyDataSetChanged on the
        // adapter this call assigns.
        chooseImg()

        requireView().findViewById<ImageView>(R.id.iv_add_file).setOnClickListener {

        }


        // Copies the full text into the bean on every edit. setText during the prefill also
        // triggers it, so the bean gets the value from both paths.
        requireView().findViewById<AppCompatEditText>(R.id.etAptitudeHonor).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                nxProjectBean.setAptitudeHonor(requireView().findViewById<AppCompatEditText>(R.id.etAptitudeHonor).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Both menus are filled, then an existing project's phase and amount are selected in them.
        // Clear before append so that running onViewCreated again does not list
        // the menu twice.
        phaseAdapter.clear()
        phaseAdapter.append(nxMenuBean2.dates.project_phase)
        moneyAdapter.clear()
        // Picks the longest funding name, and on ties the later one wins because the test is >=.
        // For example, with names "1-5", "5-10" and "10-50" (lengths 3, 4 and 5), moneryText ends
        // as "10-50".
        for (bean in nxMenuBean2.dates.project_totalfunds) {
            if (bean.name.length >= monerylength) {
                monerylength = bean.name.length
                moneryText = bean.name
            }
        }
        // Appended only after moneryText is known, because each row's bind measures that text to
        // set its width.
        moneyAdapter.append(nxMenuBean2.dates.project_totalfunds)
        if (projectBean != null) {
                if (projectBean!!.aptitudeHonor != null) {
                    requireView().findViewById<AppCompatEditText>(R.id.etAptitudeHonor).setText(
                        projectBean!!.aptitudeHonor
                    )
                    requireView().findViewById<AppCompatEditText>(R.id.etAptitudeHonor).setSelection(projectBean!!.aptitudeHonor.length)
                    nxProjectBean.setAptitudeHonor(projectBean!!.aptitudeHonor)
                }
                if (projectBean!!.projectPhase != null) {
                    val rojectPhase=projectBean!!.projectPhase
                    if(rojectPhase.trim().isNotEmpty()) {
                        // The stored phase is trimmed and parsed to an Int to compare with each
                        // option id. A non-numeric value makes toInt throw NumberFormatException.
                        // The loop does not break, so if several ids match, the last one stays
                        // selected.
                        for ((index, bean) in nxMenuBean2.dates.project_phase.withIndex()) {
                            if (bean.id == rojectPhase.trim()
                                    .toInt()
                            ) {
                                phaseAdapter.setSelected(index)
                            }
                        }
                        // The bean receives the untrimmed original string, not the parsed number.
                        nxProjectBean.setProjectPhase(projectBean!!.projectPhase)
                    }
                }
                if (projectBean!!.projectAmount != null) {
                    if (projectBean!!.projectAmount.isNotEmpty()) {
                        val projectAmount=projectBean!!.projectAmount
                        if(projectAmount.trim().isNotEmpty()) {

                            // Matches the saved amount against each funding option id and selects
                            // the matching row in moneyAdapter.
                            for ((index, bean) in nxMenuBean2.dates.project_totalfunds.withIndex()) {
                                if (bean.id == projectAmount
                                        .toInt()
                                ) {
                                    moneyAdapter.setSelected(index)
                                }
                            }
                        }
                        nxProjectBean.setProjectAmount(projectBean!!.projectAmount)
                    }
                }
                if(projectBean!!.projectImage!=null)
                {
                    val projectImage=projectBean!!.projectImage
                    if(projectImage.trim().length>0)
                    {

                        // Replaces the list contents rather than appending, so only the saved
                        // images are shown. A trailing comma is dropped before splitting: "a,b,"
                        // becomes "a,b" and then ["a","b"], whereas splitting the raw string would
                        // add an empty last entry.
                        data.clear()
                        if(projectImage.endsWith(","))
                        {
                            val newString=projectImage.substring(0,projectImage.length-1)

                            data.addAll(newString.split(","))
                        }
                        else
                        {
                            data.addAll(projectImage.split(","))
                        }
                        // The bean and the grid adapter are both given this same data list, so
                        // later changes to data show up in both.
                        nxProjectBean.setProjectImage(data)
                        nxChooseImagesAdapter.notifyDataSetChanged()
                        // The counter shows the current image count against
                        // NXChooseImagesAdapter.MAX_SELECT_PIC_NUM.
                        requireView().findViewById<AppCompatTextView>(R.id.tvPhotoSelect).text="${data.size}/${NXChooseImagesAdapter.MAX_SELECT_PIC_NUM}张"
                    }
                }
            }

        }

      /**
       * Created lazily on first access in onViewCreated. The click handler can refer to
       * phaseAdapter itself because by click time the lazy value already exists, and it stores the
       * option id as a string.
       */
      val phaseAdapter: NXAgeTagAdapter<NXMenuBean.DatesBean.ProjectPhaseBean> by lazy {
        NXAgeTagAdapter<NXMenuBean.DatesBean.ProjectPhaseBean> { holder, bean, position ->
                holder.radioButton.text = bean.name
                holder.radioButton.setOnClickListener {
                    phaseAdapter.setSelected(position)
                    nxProjectBean.setProjectPhase(bean.id.toString())
                }
            }
    }

    /**
     * The longest funding label. It is filled in onViewCreated and read by every moneyAdapter bind
     * so that all amount buttons get one shared width.
     */
    var moneryText: String = ""
    val moneyAdapter: NXAgeTagAdapter<NXMenuBean.DatesBean.ProjectTotalfundsBean> by lazy {
        NXAgeTagAdapter<NXMenuBean.DatesBean.ProjectTotalfundsBean> { holder, bean, position ->
                // Measure the longest amount label so that all amount buttons share its width
                val view: View? = LayoutInflater.from(activity).inflate(R.layout.nx_age_item, null)
                // Uses the longest label rather than this row's own name, so the measured width is
                // the same for every row.
                view!!.findViewById<RadioButton>(R.id.rb_label).text = moneryText
                // UNSPECIFIED in both directions measures the item at its natural size, with no
                // parent limit, so the width fits the whole label.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED
                    )
                )
                view.findViewById<RadioButton>(R.id.rb_label).measuredHeight
                var width = view.findViewById<RadioButton>(R.id.rb_label).measuredWidth
                holder.radioButton.text = bean.name
                // Adds one pixel to the measured width, so a measurement of 120 px gives a button
                // width of 121.
                holder.radioButton.width = width + 1
                holder.radioButton.setOnClickListener {
                    moneyAdapter.setSelected(position)
                    nxProjectBean.setProjectAmount(bean.id.toString())
                }
            }
    }
    /**
     * Image paths, which are either split from the saved project string or taken from compressed
     * local files. The grid adapter reads from this list.
     */
    var data = ArrayList<String>()

    //形象图片
    private fun chooseImg() {
        // The adapter holds this data list, so clear, addAll and deletes done here appear after
        // notifyDataSetChanged.
        nxChooseImagesAdapter = NXChooseImagesAdapter(data, activity)
        nxChooseImagesAdapter.setLister(object : NXChooseImagesAdapter.DeletePics {
            // Called from the adapter with the current count and maximum, which keeps the counter
            // text in step after a delete.
            override fun onresult(index: Int, max: Int) {
                requireView().findViewById<AppCompatTextView>(R.id.tvPhotoSelect).text =
                    "${index}/${max}张"
            }
        })
        requireView().findViewById<MyGridView>(R.id.gridView_advantage).adapter =
            nxChooseImagesAdapter
        requireView().findViewById<MyGridView>(R.id.gridView_advantage)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The last child view in the grid is treated as the add cell. When the list is
                    // already full, that cell shows an image, so the tap opens the viewer instead
                    // of the picker.
                    var childCount = parent!!.childCount
                    if (position == childCount - 1) {
                        if (data.size == NXChooseImagesAdapter.MAX_SELECT_PIC_NUM) {
                            val intentBig = Intent(activity, BigImageActivity::class.java)
                            intentBig.putExtra(BigImageActivity.clickPosition, position)
                            intentBig.putExtra(
                                BigImageActivity.imageList,
                                data as Serializable
                            )
                            startActivity(intentBig)
                        } else {
                            // Lets the user pick only the slots still free. For example, with 2
                            // images already chosen the picker allows MAX_SELECT_PIC_NUM minus 2.
                            ImageSelector.getInstance()
                                .setSelectModel(1)
                                .setMaxCount(
                                    NXChooseImagesAdapter.MAX_SELECT_PIC_NUM - data.size
                                )
                                .setGridColumns(4)
                                .setShowCamera(true)
                                .setToolbarColor(resources.getColor(R.color.colorPrimaryDark))
                                .startSelect(this@AdvantageOfProjectFragment)
                        }
                    } else {
                        // Opens the full-size viewer at the tapped position and passes the whole
                        // list as a Serializable extra.
                        val intentBig = Intent(activity, BigImageActivity::class.java)
                        intentBig.putExtra(BigImageActivity.clickPosition, position)
                        intentBig.putExtra(
                            BigImageActivity.imageList,
                            data as Serializable
                        )
                        startActivity(intentBig)
                    }
                }
            })
    }


    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }


    /**
     * Handles only results whose request code equals SettingsActivity.PICK_IMAGE and whose result
     * is RESULT_OK. The data!! throws if the returned Intent is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("next", "选择图片")
        if (requestCode == SettingsActivity.PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                val select = data!!.getStringArrayListExtra("selected_result")
                Log.i("next", "选择图片$select")
                if (select != null) {
                    // Dismissed in both onSuccess and onError, so the dialog is closed on either
                    // outcome of compression.
                    val mdialog = NXDialogUtil.progressDialog(activity)
                    val file: ArrayList<File> = arrayListOf()
                    for (it in select) {
                        file.add(File(it))
                    }
                    // Compression reports back through the listener, and the list is updated only
                    // when onSuccess runs.
                    Luban.compress(activity, file)
                        .putGear(4)
                        .setMaxSize(500)
                        .launch(object : OnMultiCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(fileList: MutableList<File>?) {
                                var newSlect: ArrayList<String> = arrayListOf()
                                fileList?.forEach {
                                    newSlect.add(it.absolutePath)
                                }
                                // Appends to the existing list instead of replacing it, because
                                // the picker was limited to the remaining free slots.
                                this@AdvantageOfProjectFragment.data.addAll(newSlect)
                                nxProjectBean.setProjectImage(this@AdvantageOfProjectFragment.data)
                                nxChooseImagesAdapter.notifyDataSetChanged()
                                // The safe call skips the label update if the fragment's view is
                                // gone by the time compression finishes.
                                this@AdvantageOfProjectFragment.view?.findViewById<AppCompatTextView>(R.id.tvPhotoSelect)?.text =
                                    "${this@AdvantageOfProjectFragment.data.size}/${NXChooseImagesAdapter.MAX_SELECT_PIC_NUM}张"
                                // Dismisses the dialog only while it is still showing.
                                if (mdialog != null)
                                    if (mdialog!!.isShowing) {
                                        mdialog!!.dismiss()
                                    }
                            }

                            override fun onError(e: Throwable?) {
                                // Shows the error message as a toast and leaves data and the bean
                                // as they were.
                                ToastUtil.showToast(activity, e?.message)
                                if (mdialog != null)
                                    if (mdialog!!.isShowing) {
                                        mdialog!!.dismiss()
                                    }
                            }
                        })
                }
            }
        }
    }


}
