/*
 * Asks for a phone number and passes it on to RelationPhoneLoginActivity. The avatar comes from
 * the "ivUrl" extra. Each edit to etPhone runs checkBtn, which enables Next only when the field
 * holds more than ten characters. Tapping Next first rejects blank input, then rejects input that
 * CommonUtil.isMobileNO refuses. Only after both checks does the next screen start, and the
 * incoming extras are forwarded to it unchanged.
 */
package com.minebex.jiu_minebex.ui.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.uitils.GlideUtils
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.utils.CommonUtil

class RelationPhoneActivity : BaseActivity<PresenterBase>() {
    override fun getContentView() = R.layout.activity_relation_phone

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle("")
        // Window.statusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(context, R.color.white)
        }
        // Safe calls turn these header tweaks into no-ops when the base class leaves the
        // properties null.
        headRoot?.setBackgroundResource(R.color.white)
        headBtnLeft?.setImageResource(R.mipmap.arrow_left)
        GlideUtils.displayCircleImage(findViewById<AppCompatImageView>(R.id.ivHead), intent.getStringExtra("ivUrl"))
    }

    override fun initListener() {
        findViewById<AppCompatEditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<AppCompatTextView>(R.id.tvNext).setOnClickListener {
            val phone = findViewById<AppCompatEditText>(R.id.etPhone).text.toString()
            // The trim makes whitespace-only input count as empty, but the untrimmed string is
            // what gets validated and sent on.
            if (TextUtils.isEmpty(phone.trim())) {
                ToastUtil.showToast(this, getString(R.string.input_phone))
                return@setOnClickListener
            }
            if (!CommonUtil.isMobileNO(phone)) {
                ToastUtil.showToast(this, "无效的手机号")
                return@setOnClickListener
            }
            // The extras are forwarded as read. A missing extra yields null from getStringExtra,
            // and the next screen receives null for that key.
            startActivity(Intent(context, RelationPhoneLoginActivity::class.java)
                    .putExtra("phone", phone)
                    .putExtra("thirdNickname", intent.getStringExtra("thirdNickname"))
                    .putExtra("threadId", intent.getStringExtra("threadId"))
                    .putExtra("ivUrl", intent.getStringExtra("ivUrl")))
        }
    }

    private fun checkBtn() {
        val tvNext = findViewById<AppCompatTextView>(R.id.tvNext)
        // "> 10" means at least 11 characters. A 10-digit entry keeps Next disabled, while an
        // 11-digit entry enables it.
        tvNext.isEnabled = !TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.etPhone).text.toString()) && findViewById<AppCompatEditText>(R.id.etPhone).text.toString().length > 10
    }

    override fun createPresenter(): PresenterBase? = null
}
