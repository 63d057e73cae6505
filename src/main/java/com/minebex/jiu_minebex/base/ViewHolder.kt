/*
 * RecyclerView holder that only wraps the item view, with nothing bound.
 */
package com.minebex.jiu_minebex.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
