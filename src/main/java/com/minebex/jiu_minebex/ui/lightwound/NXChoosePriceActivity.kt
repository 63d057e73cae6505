/*
 * Shows the business price labels from the cached class-label JSON as single-choice flow tags,
 * headed by an inserted "全部" tag, and returns the tapped position to the caller. The caller passes
 * its last choice in priceSeletedPostion, and that value decides which tag starts out selected. A
 * single tap sets the result and closes the screen. Picking the "全部" tag returns -1, and any other
 * tag returns its index in the tag list.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.look_project.NXTagProjectAdapter
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import kotlinx.android.synthetic.main.activity_choose_price.*

import org.simple.nx.lib.flow_tag.FlowTagLayout
import org.simple.nx.lib.flow_tag.OnTagSelectListener

class NXChoosePriceActivity:NXBaseActivity(){
    private var nxTagProjectAdapter: NXTagProjectAdapter<NXClassLabel.DatesBean.BusinessPriceLabelBean>?=null
    /**
     * Last choice passed by the caller; it is 0 when the extra is absent.
     */
    var priceSeletedPostion=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_price)
        priceSeletedPostion = intent.getIntExtra("priceSeletedPostion",0)
        goback.setOnClickListener {
            finish()
        }
        status_height.layoutParams.height = getStatusBarHeight()
        // Each tag shows the label name. addFirst is left empty, so the "全部" tag is added by hand
        // below.
        nxTagProjectAdapter=object : NXTagProjectAdapter<NXClassLabel.DatesBean.BusinessPriceLabelBean>(this){
            override fun blindData(postion: Int, v: TextView?, t: NXClassLabel.DatesBean.BusinessPriceLabelBean?) {
                v!!.text=t!!.name
            }

            override fun addFirst(selectIndex: Int, name: String?, datas: MutableList<NXClassLabel.DatesBean.BusinessPriceLabelBean>?) {
            }
        }
        var data=GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(),NXClassLabel::class.java)
        var allLabel=NXClassLabel.DatesBean.BusinessPriceLabelBean()
        // Id -1 marks the added "全部" label, which sits at index 0 of the price labels.
        allLabel.id=-1
        allLabel.name="全部"
        data.dates.business_price_label.add(0,allLabel)
        xinagmujieduan.setAdapter(nxTagProjectAdapter)
        // single-choice mode
        xinagmujieduan.setTagCheckedMode(1)
        // The adapter index is the passed value plus one, to step over the inserted tag; e.g. -1
        // gives 0, the "全部" tag.
        if(priceSeletedPostion==-1){
            nxTagProjectAdapter!!.currentInDex=priceSeletedPostion+1
        }else{
            nxTagProjectAdapter!!.currentInDex=priceSeletedPostion+1
        }
        nxTagProjectAdapter!!.onlyAddAll(data.dates.business_price_label)
        xinagmujieduan.setOnTagSelectListener(object : OnTagSelectListener {
            override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>?) {
                // Only the first selected index is read, since the layout is in single-choice
                // mode; index 0 is the "全部" tag and is reported as -1.
                if(selectedList!![0]==0){
                    setResult(Activity.RESULT_OK,Intent().putExtra("priceSeletedPostion",-1))
                }else{
                    setResult(Activity.RESULT_OK,Intent().putExtra("priceSeletedPostion",selectedList[0]))
                }
                finish()
            }
        })
    }
}
