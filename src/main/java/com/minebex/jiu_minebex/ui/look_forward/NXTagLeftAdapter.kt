/*
 * Lists categories for a left-hand column and highlights the row at selectedPostion with a visible
 * line and a white background; other rows get nx_bg and a hidden line. Each row's counter view is
 * shown only when at least one of its sub entries has isCheck set. This adapter sets only the
 * counter's visibility, not its text, so the list must be redrawn after those flags change
 * elsewhere for the counter to follow.
 */
package com.minebex.jiu_minebex.ui.look_forward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.NXMenuBean

class NXTagLeftAdapter(data: List<NXMenuBean.DatesBean.LookingForwardMeetingBean>) : BaseAdapter() {
    var data=data
    /**
     * Starts at 0, so the first row is highlighted until the caller changes this value and
     * redraws.
     */
    var selectedPostion  =0

    class TagLeftHolder(item: View){
        var view_line: View = item.findViewById<View>(R.id.view_line)
        var tv_text: TextView = item.findViewById<TextView>(R.id.tv_text)
        var tv_num: TextView = item.findViewById<TextView>(R.id.tv_num)
        /**
         * The row root is kept so the background can be set on the whole row.
         */
        var item = item
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView1: View = convertView ?: let {
            var convertView = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_left_item,parent,false)
            var itemtag = TagLeftHolder(convertView)
            convertView.tag = itemtag
            return@let  convertView
        }
          var itemtg = convertView1.tag as TagLeftHolder
          // Example: three subs with two checked gives 2, so the counter is shown. With none
          // checked it becomes INVISIBLE, which keeps its layout space.
          var num=0
          for (x in data.get(position).sub){
              if(x.isCheck){
                  num+=1
              }
          }
          if (num==  0){
              itemtg.tv_num.visibility= View.INVISIBLE
          }else{
              itemtg.tv_num.visibility= View.VISIBLE
          }

          itemtg.tv_text.text=data.get(position).name

        if(selectedPostion==position){
            itemtg.view_line.visibility=View.VISIBLE
            itemtg.item.setBackgroundResource(R.color.white)
        }else{
            itemtg.view_line.visibility=View.INVISIBLE
            itemtg.item.setBackgroundResource(R.color.nx_bg)
        }

        return convertView1
    }

    override fun getItem(position: Int): NXMenuBean.DatesBean.LookingForwardMeetingBean {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
