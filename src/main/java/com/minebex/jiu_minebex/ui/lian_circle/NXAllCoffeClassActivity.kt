/*
 * Hosts a MeLianFrag full-screen under a spacer sized to the status bar, with a back button that
 * closes the screen.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.FragmentTransaction

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.ui.me.melian.MeLianFrag

class NXAllCoffeClassActivity : NXBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coffe_class)

        var statusview = findViewById<View>(R.id.status_height)

        var layoutParams = statusview.layoutParams
        // Resizes the spacer view to the status bar height before the first layout, so the content
        // below it starts under the status bar.
        layoutParams.height = this!!.getStatusBarHeight()

        var ft: FragmentTransaction = this.supportFragmentManager.beginTransaction()
        var bundle = Bundle()
        // Arguments are set before the transaction commits, so the fragment sees type -1 when it
        // is created.
        bundle.putInt("type", -1)
        var mianfrag = MeLianFrag()
        mianfrag.setArguments(bundle)
        ft.add(R.id.container, mianfrag)
        ft.commit()
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                finish()
            }
        })
    }
}
