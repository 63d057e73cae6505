package com.cyrerio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The placeholder a list shows in its place when it has nothing to show ("seat"): an icon, a hint and an optional
 * button, centred over the list. Hidden until [show]; the button shows once it has a text.
 */
class SeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val ivSeatIcon = ImageView(context)
    val tvSeatHint = TextView(context)
    private val btnSeat = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        visibility = View.GONE
        addView(ivSeatIcon, LayoutParams(dp(120), dp(120)))
        tvSeatHint.gravity = Gravity.CENTER
        tvSeatHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvSeatHint.setPadding(dp(16), dp(12), dp(16), 0)
        addView(tvSeatHint, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        btnSeat.gravity = Gravity.CENTER
        btnSeat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btnSeat.visibility = View.GONE
        addView(btnSeat, LayoutParams(dp(140), dp(40)).apply { topMargin = dp(16) })
    }

    fun setSeatIcon(@DrawableRes icon: Int) = ivSeatIcon.setImageResource(icon)

    fun setHintText(hint: CharSequence) {
        tvSeatHint.text = hint
    }

    fun setSeatBtnText(text: CharSequence) {
        btnSeat.text = text
        btnSeat.visibility = View.VISIBLE
    }

    fun setSeatBtnBackGround(@DrawableRes background: Int) = btnSeat.setBackgroundResource(background)

    /** Called when the button is pressed. */
    fun setSeatOnClickListener(listener: View.OnClickListener) = btnSeat.setOnClickListener(listener)

    fun show() {
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

    private fun dp(value: Int): Int = Math.round(value * resources.displayMetrics.density)
}
