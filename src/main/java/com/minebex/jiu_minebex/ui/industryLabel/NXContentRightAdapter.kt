/*
 * Binds a list of sub-labels to checkbox rows and keeps a separate list of the checked ones in
 * step with each click. Each getView call fills a row and sets its box from the item's isCheck
 * flag while the listener is detached. It then attaches a listener tied to that row's position.
 * The listener updates isCheck, edits the selected list, and reports the change through itemCheck.
 */
package com.minebex.jiu_minebex.ui.industryLabel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.utils.NXLog

class NXContentRightAdapter(
    var context: Context,
    ata: List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>,
    data: ArrayList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>,
    var itemCheck: (Int, Boolean) -> Unit
) : BaseAdapter() {

    /**
     * Replaced on every getView call, so it only ever holds the listener of the last row bound.
     */
    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    var data: List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> = ata
    /**
     * This initializer reads the constructor parameter named data, not the property above. So
     * datas is the caller's selected list itself, held by reference and edited in place.
     */
    var datas: ArrayList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> = data


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val holde: NXRightHolde
        if (convertView == null) {
            v = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_right_item, parent, false)
            holde = NXRightHolde(v)
            v.tag = holde
        } else {
            v = convertView
            holde = v.tag as NXRightHolde
        }

        holde.tv_title.text = data[position].name

        // Detaching first stops a recycled row's old listener, which is bound to another position,
        // from firing when isChecked is set below.
        holde.accb_check.setOnCheckedChangeListener(null)
        holde.accb_check.isChecked = data[position].isCheck

        onCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
               //表示单选
                if (datas.size == 1 && isChecked) {
                    NXLog.info(isChecked.toString())
                    // With exactly one item already chosen, checking another swaps it. If datas is
                    // [A] and B is checked, A is unchecked and datas becomes [B].
                    // notifyDataSetChanged then redraws A's row as unchecked.
                    datas[0].isCheck = false //把已经选中的修改
                    datas.removeAt(0);//删除已经选择的，添加当前选中
                    datas.add(data[position]);
                    data[position].isCheck = true; //添加当前选中
                    //刷新列表
                    itemCheck(buttonView!!.id, isChecked)
                    notifyDataSetChanged()
                }else{
                    // Otherwise the flag follows the box, and the item is added on check or
                    // removed on uncheck. Removing an item that is not in datas changes nothing.
                    data[position].isCheck = isChecked
                    if (isChecked) {
                        datas.add(data[position])
                    } else {
                        //包含就删除
                        datas.remove(data[position])
                    }
                    itemCheck(buttonView!!.id, isChecked)
                }

            }
        }

        holde.accb_check.setOnCheckedChangeListener(onCheckedChangeListener)
        return v
    }

    override fun getItem(position: Int): NXMenuBean.DatesBean.IndustryLabelBean.SubBean {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    class NXRightHolde(item: View) {
        var accb_check: AppCompatCheckBox = item.findViewById(R.id.accb_check)
        var tv_title: TextView = item.findViewById(R.id.tv_title)
    }

}
