/*
 * Filter screen that lets the user pick a business category from a grid and a price label from a
 * flow tag layout, and each list starts with an inserted "all" entry. The two choices live in
 * lableSeletedPostion and priceSeletedPostion, where -1 means "all" and any other value is a list
 * position that counts the "all" slot. Every change calls changeTV, which shows on the confirm
 * button how many filters are set. Confirm returns both fields under the same keys that were read
 * on entry. Reset puts both fields back to -1.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXLabelAdapter
import com.minebex.jiu_minebex.ui.look_project.NXTagProjectAdapter
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import org.simple.nx.lib.flow_tag.FlowTagLayout
import org.simple.nx.lib.flow_tag.OnTagSelectListener

class BusinessLabelActivity2 : NXBaseActivity() {

    /**
     * Category grid adapter, set in onCreate and used through !! by the listeners.
     */
    var adapter: NXLabelAdapter? = null
    private var nxTagProjectAdapter: NXTagProjectAdapter<NXClassLabel.DatesBean.BusinessPriceLabelBean>? = null
    /**
     * Both selection fields start at -1 ("all") and are overwritten from the intent extras in
     * onCreate.
     */
    var lableSeletedPostion = -1
    var priceSeletedPostion = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socity_label)
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        // A missing extra defaults to -1, the "all" entry. A stored value is an adapter position that
        // already counts the "all" entry, so no shift is applied below.
        lableSeletedPostion = intent.getIntExtra("lableSeletedPostion", -1)
        priceSeletedPostion = intent.getIntExtra("priceSeletedPostion", -1)
        // Called before any adapter is built, so the button count already reflects the incoming
        // extras on first display.
        changeTV()
        adapter = NXLabelAdapter()
        if (lableSeletedPostion == -1) {
            adapter!!.setSeleted(0)
        } else {
            adapter!!.setSeleted(lableSeletedPostion)
        }

        var label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)

        // Leading "all" entry; selecting it stores -1
        var quanbu = NXClassLabel.DatesBean.BusinessAtegoryLabelBean()
        quanbu.name = "全部"
        quanbu.id=0

        label.dates.business_ategory_label.add(0,quanbu)
        adapter!!.append(label.dates.business_ategory_label)

        adapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean> {
            override fun onLogongItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {

            }

            // Unlike the single-list screen, a tap only records the choice and refreshes the
            // button text. The result is set only by the confirm button.
            override fun onItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
                adapter!!.setSeleted(postion)

                if (postion == 0) {
                    lableSeletedPostion = -1
                } else {
                    lableSeletedPostion = postion
                }

                changeTV()
            }
        })

        findViewById<RecyclerView>(R.id.recyle_content).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyle_content).adapter = adapter



        // addFirst is left empty, so this adapter adds no entry itself and relies on the "all"
        // item inserted into the list below. blindData shows each item's name.
        nxTagProjectAdapter = object : NXTagProjectAdapter<NXClassLabel.DatesBean.BusinessPriceLabelBean>(this@BusinessLabelActivity2) {

            override fun addFirst(selectIndex: Int, name: String?, datas: List<NXClassLabel.DatesBean.BusinessPriceLabelBean>?) {
            }

            override fun blindData(postion: Int, textView: TextView?, t: NXClassLabel.DatesBean.BusinessPriceLabelBean?) {
                textView!!.text = t!!.name
            }

        }

        nxTagProjectAdapter!!.setWIdh(true)




        // The price "all" entry uses id -1, while the category "all" entry uses id 0. Selection is
        // still tracked by position, not by id.
        var quanbu1 = NXClassLabel.DatesBean.BusinessPriceLabelBean()
        quanbu1.id=-1
        quanbu1.name ="全部"
        label.dates.business_price_label.add(0,quanbu1)


        findViewById<FlowTagLayout>(R.id.xinagmujieduan).setAdapter(nxTagProjectAdapter)
        findViewById<FlowTagLayout>(R.id.xinagmujieduan).setTagCheckedMode(1)




        // The starting index is set before onlyAddAll loads the list, and position 0 is used for
        // the -1 sentinel.
        if (priceSeletedPostion == -1) {
            nxTagProjectAdapter!!.currentInDex = 0
        } else {
            nxTagProjectAdapter!!.currentInDex = priceSeletedPostion
        }
        nxTagProjectAdapter!!.onlyAddAll(label.dates.business_price_label)
        findViewById<FlowTagLayout>(R.id.xinagmujieduan).setOnTagSelectListener(object : OnTagSelectListener {
            override fun onItemSelect(parent: org.simple.nx.lib.flow_tag.FlowTagLayout, selectedList: List<Int>) {



                // Only the first selected index is read. Position 0 maps to -1 so that it matches
                // the category field's convention.
                if (selectedList[0] == 0) {

                    priceSeletedPostion = -1
                } else {

                    priceSeletedPostion = selectedList.get(0)
                }

                changeTV()
            }
        })

        findViewById<Button>(R.id.suere).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The keys match the extras read in onCreate, so a caller can pass these values
                // back in to restore the same selection next time.
                setResult(Activity.RESULT_OK,Intent().putExtra("lableSeletedPostion",lableSeletedPostion).putExtra("priceSeletedPostion",priceSeletedPostion))
                finish()
            }
        })

        findViewById<Button>(R.id.reset).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Both adapters are reset to position 0 and redrawn with notifyDataSetChanged. The
                // button text is set directly, which gives the same text changeTV would show when
                // both fields are -1.
                lableSeletedPostion = -1
                priceSeletedPostion = -1
                adapter!!.setSeleted(0)
                adapter!!.notifyDataSetChanged()

                nxTagProjectAdapter!!.currentInDex = 0
                nxTagProjectAdapter!!.notifyDataSetChanged()

                findViewById<Button>(R.id.suere).setText("确定")

            }
        })
    }

    /**
     * Counts how many of the two fields differ from -1 and puts that count on the button: both set
     * gives "(2)", neither gives no count, and one gives "(1)". For example, a label of 3 with a
     * price of -1 shows "(1)".
     */
    fun changeTV() {
        if (lableSeletedPostion != -1 && priceSeletedPostion != -1) {
            findViewById<Button>(R.id.suere).setText("确定(2)")
        } else if (lableSeletedPostion == -1 && priceSeletedPostion == -1) {
            findViewById<Button>(R.id.suere).setText("确定")

        } else {
            findViewById<Button>(R.id.suere).setText("确定(1)")

        }
    }



}
