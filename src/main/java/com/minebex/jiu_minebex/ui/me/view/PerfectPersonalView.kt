/*
 * Marker view contract that adds no members to BaseView.
 */
package com.minebex.jiu_minebex.ui.me.view

import com.cyrerio.library.base.BaseView

interface PerfectPersonalView : BaseView
