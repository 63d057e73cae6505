/*
 * Bare RecyclerView holder that also exposes the row's root view.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NXBaseHolder(var view: View) : RecyclerView.ViewHolder(view) {
}
