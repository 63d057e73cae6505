/*
 * Declares a fragment whose three visibility hooks from NXBaseFragment are all left empty.
 */
package com.minebex.jiu_minebex.ui.lian_circle.frags

import com.minebex.jiu_minebex.base.NXBaseFragment

class KeChengFragment : NXBaseFragment() {

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }
}
