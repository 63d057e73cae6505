package com.minebex.jiu_minebex.ui

import com.minebex.jiu_minebex.base.NXBaseActivity

/***
 * 粉丝
 */
class NXAttendMeActivity:NXBaseActivity()
