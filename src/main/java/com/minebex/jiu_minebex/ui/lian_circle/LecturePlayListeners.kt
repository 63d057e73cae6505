/*
 * Gives NXLecturePlayActivity one extension property per player control. Each getter builds a new
 * GetDataResponseHandler for the activity, with false as its second argument, and wraps it in the
 * listener class that matches the control. The properties have only getters, so every read builds
 * a new handler and listener; two reads never return the same object, and nothing is cached
 * between them.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar

/*
 * The handlers of the player's controls as LecturePlayDataHandler attaches them (activity.playerListener, ...):
 * each acts on this activity through a GetDataResponseHandler of a later load, as the one getData uses.
 */

val NXLecturePlayActivity.playerListener: View.OnClickListener
    get() = PlayPauseClickListener(GetDataResponseHandler(this, false))

/**
 * The next and no-next properties, like the previous and no-previous pair below, return different
 * listener classes; picking which one a control receives is left to whoever reads them.
 */
val NXLecturePlayActivity.nextListener: View.OnClickListener
    get() = NextClickListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.noNextListener: View.OnClickListener
    get() = NoNextClickListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.preListener: View.OnClickListener
    get() = PreviousClickListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.noPreListener: View.OnClickListener
    get() = NoPreviousClickListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.subscribeListener: View.OnClickListener
    get() = SubscribeClickListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.courseListener: View.OnClickListener
    get() = CatalogClickListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.checkListener: RadioGroup.OnCheckedChangeListener
    get() = TabCheckedListener(GetDataResponseHandler(this, false))

val NXLecturePlayActivity.seekListener: SeekBar.OnSeekBarChangeListener
    get() = SeekBarProgressListener(GetDataResponseHandler(this, false))
