/*
 * Feeds a RecyclerView ten fixed items, each sized from the screen to 80% of its width and 65% of
 * its height. Every bind loads the same bundled image into the item's top ImageView, and each
 * holder looks up its other views once, at creation.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.app.Activity
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.utils.ScreenUtil

class NXAlianceCircleGalleryAdatper : RecyclerView.Adapter<NXAlianceCircleGalleryAdatper.NXAlianceHolder>() {
    /**
     * Set on attachment to 60% of the display height, rounded: a 2000 px display gives 1200. It
     * stays null before attachment.
     */
    var itemHeight: Int? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast requires the RecyclerView's context to be an Activity; any other context throws
        // ClassCastException here.
        val activity = recyclerView.context as Activity
        val outPoint = Point()
        activity.windowManager.defaultDisplay.getSize(outPoint)
        itemHeight = Math.round(outPoint.y * 0.60f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NXAlianceHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.nx_aliance_circle_gallery_item, parent, false)
        // Replaces the inflated params with fixed pixel sizes: a 1080 × 2340 screen gives 864 ×
        // 1521 items.
        itemView.layoutParams = ViewGroup.LayoutParams(
            (ScreenUtil.getScreenWidth(parent.context) * 0.8).toInt(),
            (ScreenUtil.getScreenHeight(parent.context) * 0.65f).toInt()
        )
        return NXAlianceHolder(itemView)
    }

    override fun onBindViewHolder(holder: NXAlianceHolder, postion: Int) {

        val itemView    = holder.itemView
        // The position is not read, so all ten items show the same image.
        Glide.with(itemView.context).load(R.mipmap.icon_advertising_sample).into(holder.advertising)


    }

    override fun getItemCount(): Int {
        return 10
    }

    class NXAlianceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var advertising: ImageView = itemView.findViewById(R.id.iv_adv_top)

        var addImg: ToggleButton= itemView.findViewById(R.id.tb_add)
        var likeCollectImg: ToggleButton= itemView.findViewById(R.id.tb_like)
        /**
         * This id comes from the org.simple.nx.lib resource class, not the app's R, so the item
         * layout must contain a view carrying that library's id.
         */
        var contetnTx: TextView= itemView.findViewById(org.simple.nx.lib.R.id.tv_content)
        var advertisingBtn: Button= itemView.findViewById(R.id.share_btn)


    }
}
