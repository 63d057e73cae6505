/*
 * Shows the selected photos as tiles, followed by an "add" tile, with at most maxSize tiles in
 * all. getItemCount and onBindViewHolder treat the position equal to types' size as the add tile.
 * Photos load through Glide with rounded corners and no disk or memory caching. Taps on a tile's
 * image or its delete icon pass the position to iconClick or deleteClick. The caller is left to
 * change types and notify the adapter.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrerio.library.widget.GlideRoundTransform
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import com.minebex.jiu_minebex.bean.PhotoBean

class PhotoSelectorAdapter : RecyclerView.Adapter<ViewHolder>() {
    var types: ArrayList<PhotoBean>? = null
    internal var deleteClick: Views.onItemListener? = null
    internal var iconClick: Views.onItemListener? = null
    /**
     * Upper limit on the total number of tiles, counting the add tile.
     */
    internal var maxSize = 3

    /**
     * Built once, on first use, and then reused for every photo load.
     */
    private val myOptions by lazy {
        RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .transform(GlideRoundTransform(5))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.photo_selector_item,
            parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        if (types != null) {
            // With maxSize 3: two photos give 3 tiles (two photos and the add tile). Three photos
            // give 3 tiles and no add tile. Five photos also give 3 tiles, so only the first three
            // are shown.
            return if (types!!.size >= maxSize) maxSize else types!!.size + 1
        }
        // With no photo list there is exactly one tile, the add tile.
        return +1

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null types, or a position just past the last photo, means this is the add tile.
        if (types == null || types!!.size == position) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.icon)
                .setImageResource(R.mipmap.phone_add)
            // INVISIBLE, unlike GONE, keeps the delete icon's layout space while hiding it.
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivDelete).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivDelete).visibility =
                View.VISIBLE
            Glide.with(holder.itemView.findViewById<AppCompatImageView>(R.id.icon))
                .load(types!![position].file)
                .apply(myOptions)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.icon))

        }
        //删除
        holder.itemView.findViewById<AppCompatImageView>(R.id.ivDelete).setOnClickListener {
            deleteClick?.onItemClickPos(position, it)
        }
        // This also fires on the add tile, with a position equal to types' size (or 0 when types
        // is null). The callback can compare the position with the size to tell an add tap from a
        // photo tap.
        holder.itemView.findViewById<AppCompatImageView>(R.id.icon).setOnClickListener {
            iconClick?.onItemClickPos(position, it)
        }

    }


}
