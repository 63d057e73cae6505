/*
 * Shows one category's sub entries as checkbox rows and mirrors each row's checked state into a
 * selection list. Rows are read from data. Each tap writes isCheck on that bean, updates datas
 * (the caller's ArrayList) and then calls itemCheck. The beans and datas are changed in place, so
 * whoever passed them in sees every change.
 */
package com.minebex.jiu_minebex.ui.look_forward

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

class NXContentRightAdapter(context: Context, ata: List<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX>, data:ArrayList<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX>, itemCheck: (Int, Boolean) -> Unit) : BaseAdapter() {
    var data = ata
    var context = context
    /**
     * Here data is the constructor's ArrayList, not the property above, because constructor
     * parameters shadow properties in initializers; so datas holds the selection while data holds
     * the displayed rows.
     */
    var datas = data
    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    var itemCheck: (Int, Boolean) -> Unit = itemCheck

    class NXRightHolde(item: View) {
        var accb_check: AppCompatCheckBox = item.findViewById(R.id.accb_check)
        var tv_title: TextView = item.findViewById(R.id.tv_title)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView1: View = convertView ?: let {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_right_item, parent, false)
            view.tag = NXRightHolde(view)
            return@let view
        }
        val holde = convertView1.tag as NXRightHolde
        holde.tv_title.setText(data.get(position).name)
        // The listener is cleared first so that setChecked on a recycled row does not fire the
        // previous row's listener and wrongly edit datas.
        holde.accb_check.setOnCheckedChangeListener(null)
        holde.accb_check.setChecked(data.get(position).isCheck)
        onCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // exactly one item selected: replace it with this one
                if (datas.size == 1 && isChecked) {
                    var o = datas.get(0)
                    o.isCheck = false
                    // Example: with datas = [A], checking B sets A.isCheck false, removes A, marks
                    // B and leaves datas = [B].
                    datas.removeAt(0)
                    data.get(position).isCheck = true
                    datas.add(data.get(position))
                    // itemCheck receives the checkbox's view id, which is the same for every row,
                    // plus the new state.
                    itemCheck.invoke(buttonView!!.getId(), isChecked)
                    // A full redraw is needed so that the replaced item's row shows as unchecked.
                    notifyDataSetChanged()
                    return
                }
                // This path runs when datas is empty, has two or more items, or the box was
                // unchecked. Unchecking B when datas = [B] leaves datas empty.
                data.get(position).isCheck = isChecked;
                if (isChecked) {
                    datas.add(data.get(position))
                }else{
                    datas.remove(data.get(position))
                }
                itemCheck.invoke(buttonView!!.getId(), isChecked)
            }

        }
        holde.accb_check.setOnCheckedChangeListener(onCheckedChangeListener)

        return convertView1
    }

    override fun getItem(position: Int): NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
