/*
 * Shows an invitation's detail screen whose colors and extra sections depend on the integer
 * "state" extra of the launching intent. initCreate sets the title and then calls initActivity,
 * which picks one color per state. State 0 applies its color directly and reveals the bottom
 * button area. States 1 to 4 go through initSate, which also shows the state section and fills its
 * flow layout with tags. Tapping the bottom button opens an evaluation popup.
 */
package com.minebex.jiu_minebex.ui.me

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.weiget.popup.InvitationEvaluatePop
import kotlinx.android.synthetic.main.activity_invitation_details.*

class InvitationDetailsActivity : BaseActivity<PresenterBase>() {
    override fun getContentView() = R.layout.activity_invitation_details

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle("待赴约")
        initActivity()
    }

    override fun initListener() {
        bottomBtn.setOnClickListener {
            evaluatePop.showPopup(invitationRoot)
        }
    }

    override fun createPresenter() = null

    private fun initActivity(){
        // A missing extra reads as 0. A state outside 0 to 4 matches no branch, so the screen
        // keeps the layout's default colors and no extra sections appear.
        when(intent.getIntExtra("state",0)){
            0->{
                val booksBackground = ContextCompat.getColor(context,R.color.colorPrimary)
                line.setCircleColor(booksBackground)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor=booksBackground
                }
                invitationRoot.setBackgroundColor(booksBackground)
                headRoot?.setBackgroundColor(booksBackground)
                BtnRoot.visibility = View.VISIBLE
            }
            1->{
                initSate(Color.parseColor("#F5A623"))
            }
            2->{
                initSate(Color.parseColor("#646EFF"))
            }
            3->{
                initSate(ContextCompat.getColor(context,R.color.text_hint))
            }
            4->{
                initSate(Color.parseColor("#822DD2"))
            }
        }
    }

    private fun initSate(@ColorInt booksBackground:Int){
        line.setCircleColor(booksBackground)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor=booksBackground
        }
        invitationRoot.setBackgroundColor(booksBackground)
        headRoot?.setBackgroundColor(booksBackground)
        // The existing LayoutParams object is changed in place, setting line1's top margin to the
        // base60dp dimension converted to pixels.
        val params = line1.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin =resources.getDimensionPixelOffset(R.dimen.base60dp)
        stateRoot.visibility = View.VISIBLE

        // Adds three tags. Each is inflated without attaching so it can be styled first, and a
        // view that is not an AppCompatTextView is still added, unstyled. The tags are disabled so
        // they ignore clicks.
        repeat(3){
            val view = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, hitLabelFlowLayout, false)
            if (view is AppCompatTextView){
                with(view){
                    setTextColor(ContextCompat.getColor(context,R.color.text_me_gray))
                    setBackgroundResource(R.drawable.selector_login_code)
                    this.isEnabled = false
                }
            }
            hitLabelFlowLayout.addView(view)
        }
    }
    // Built on the first tap and reused for every later tap.
    private val evaluatePop:InvitationEvaluatePop by lazy {
        InvitationEvaluatePop(context)
    }
}
