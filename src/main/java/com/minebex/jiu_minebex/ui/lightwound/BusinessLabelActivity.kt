/*
 * Shows the business category labels in a three-column grid and returns the one the user taps. The
 * label list is parsed from cached JSON in shared preferences, and an "all" entry is put at its
 * head before it goes to the adapter. The incoming extra is mapped to an adapter position for the
 * highlight. Tapping any item sets the result and closes the screen at once.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXLabelAdapter
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

class BusinessLabelActivity : NXBaseActivity() {

    /**
     * Created in onCreate and then used through !! by the click listener, so it is non-null once
     * onCreate has run.
     */
    var adapter: NXLabelAdapter? = null

    /**
     * Incoming selection, where -1 means the "all" entry and any other value is taken as an index
     * that does not count the "all" slot.
     */
    var lableSeletedPostion = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label)
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        lableSeletedPostion = intent.getIntExtra("lableSeletedPostion", 0)
        adapter = NXLabelAdapter()
        // A missing extra gives 0, which highlights position 1 (the first real label), not "all".
        // An extra of 2 highlights position 3, because "all" sits at 0.
        if (lableSeletedPostion == -1) {
            adapter!!.setSeleted(0)
        } else {
            adapter!!.setSeleted(lableSeletedPostion + 1)
        }

        var label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)

        // Leading "all" entry; selecting it reports -1
        var quanbu = NXClassLabel.DatesBean.BusinessAtegoryLabelBean()
        quanbu.name = "全部"
        quanbu.id = 0

        // Inserting at index 0 moves every real label up by one, which is why the incoming index
        // is shifted by one above.
        label.dates.business_ategory_label.add(0, quanbu)
        adapter!!.append(label.dates.business_ategory_label)

        adapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean> {
            override fun onLogongItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {

            }

            override fun onItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
                adapter!!.setSeleted(postion)


                if (postion == 0) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("seleted", -1))


                } else {
                    // The value returned is the adapter position as it is, which counts the "all"
                    // slot; for example, the third real label returns 3.
                    setResult(Activity.RESULT_OK, Intent().putExtra("seleted", postion))

                }


                finish()
            }
        })

        findViewById<RecyclerView>(R.id.recyle_content).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyle_content).adapter = adapter


    }
}
