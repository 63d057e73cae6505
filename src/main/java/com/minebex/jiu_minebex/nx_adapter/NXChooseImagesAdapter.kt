/*
 * Backs a grid of picked images that ends in one add tile. getView loads each path or URL from
 * data with Glide, and any position past the list shows the add icon instead. getCount decides
 * whether that add tile exists, using isOne and the shared MAX_SELECT_PIC_NUM, so setSelectedOne
 * should be called before the grid first asks for its count. A tile's delete button removes that
 * entry from data and refreshes the grid. If a DeletePics listener was set with setLister, it then
 * reports the new size and the limit.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R

import java.io.File
import java.util.ArrayList

class NXChooseImagesAdapter(val data: ArrayList<String>, val mContext:Context) : BaseAdapter() {


    private var deletePci: DeletePics? = null
    var inflater: LayoutInflater = LayoutInflater.from(mContext)
    companion object {
        // This is a companion var, so changing it affects every instance; getCount compares size
        // plus one against it.
        var MAX_SELECT_PIC_NUM = 5
        var ONE = 1
    }

    var isOne=false

    fun setSelectedOne(one: Boolean) {
        this.isOne=one;
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val image: ChooseImage
        val convertView2: View
        if (convertView != null && convertView.tag == null) {
            convertView2 = convertView
            image = convertView.tag as ChooseImage
        } else {
            convertView2 = inflater.inflate(R.layout.nx_choose_img_item_grid, null)
            image = ChooseImage(convertView2)
            convertView2.tag = image
        }
        if (position < data!!.size) {
            if (data[position].startsWith("http://") || data[position].startsWith("https://")) {
                Glide.with(mContext!!).load(data[position]).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(8))).into(image.img)
            } else {
                Glide.with(mContext!!).load(File(data[position])).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(8))).into(image.img)


            }
            image.deleteImg.visibility = View.VISIBLE
        } else {
            image.img.setImageResource(R.mipmap.phone_add)
            image.deleteImg.visibility = View.GONE
        }
        // A new listener is set on every bind and it captures this bind's position, so a recycled
        // view always deletes the entry it currently shows.
        image.deleteImg.setOnClickListener {
            data.removeAt(position)
            notifyDataSetChanged()
            if (deletePci != null) {

                if (isOne) {
                    deletePci!!.onresult(data.size,1)

                } else {
                    deletePci!!.onresult(data.size,5)
                }
            }
        }
        return convertView2
    }

    interface DeletePics {
        fun onresult(index: Int,max:Int)
    }

    fun setLister(d: DeletePics) {
        deletePci = d;
    }

    override fun getItem(position: Int): Any {
        return data!!.get(position);
    }

    override fun getCount(): Int {
        // For example, 3 images give a count of 4, which is within the limit of 5, so the add tile
        // shows. 5 images give 6, which is over the limit, so only the 5 images show. In single
        // mode, 0 images give the add tile alone and 1 image gives just that image.
        var count = data?.let { it.size + 1 } ?: 1;
        if (isOne) {
            return if (count > 1) data!!.size else count ;
        }
        return if (count > MAX_SELECT_PIC_NUM) data!!.size else count;
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    class  ChooseImage  ( var viewItem: View) {

        var img:ImageView=viewItem.findViewById(R.id.pic_iv)
        var deleteImg: ImageView = viewItem.findViewById(R.id.img_delete)

    }
}
