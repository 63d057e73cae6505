/*
 * Shows a list of image URLs, each loaded by Glide into a rounded image view. A tap on a row
 * starts PictureActivity with picture data built from the whole list and that row's position.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.utils.CommonUtil

import org.simple.nx.lib.show.PictureActivity

class NXQYImgsAdapter(context: Activity) : NXBaseRecyclerAdapter<String>() {

    /**
     * The Activity is kept so that the click handler can pass it to PictureActivity.start.
     */
    var context = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.qy_item_imgs, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: String?) {
        // A fresh RequestOptions is built on every bind. The same drawable serves as placeholder
        // while loading and as the image shown when loading fails.
        var options = RequestOptions()
        options.placeholder(R.mipmap.nx_project_long_default).error(R.mipmap.nx_project_long_default)
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk, so
        // rebinding a scrolled-back row can load from cache.
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
        holder!!.itemView.let {
            Glide.with(it.context)
                    .asBitmap()
                    .load(bean)
                    .apply(options)
                    .into(it.findViewById<RoundedImageView>(R.id.image))
        }

        // Tapping an image opens the full-screen picture viewer at this position
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position used is the one captured at this bind. Because setOnClickListener
                // replaces the earlier listener, a recycled row opens the viewer at its latest
                // position.
                PictureActivity.start(context, CommonUtil.getPictureData(data, holder.itemView.findViewById<RoundedImageView>(R.id.image)), position)
            }
        })


    }
}
