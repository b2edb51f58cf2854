package com.rallalio.psychologicaltest.ui

import android.view.View
import android.widget.TextView
import com.yc.basis.base.BasisBaseActivity
import com.yc.basis.http.BaseHttpListener
import com.yc.basis.pay.Billing
import com.yc.basis.utils.SPUtils
import com.yc.basis.utils.Toaster

/** The VIP screen: buying goes through Billing, and only a paid answer makes the user VIP. */
class VipActivity : BasisBaseActivity() {
    private lateinit var buy: TextView

    override fun initView() {
        buy = TextView(this)
        buy.setOnClickListener(this)
        setContentView(buy)
    }

    override fun initData() {
        setTitleText("VIP")
        buy.text = if (SPUtils.isVip()) "你已是VIP" else "开通VIP"
    }

    override fun baseClick(v: View?) = Billing.buy(object : BaseHttpListener {
        override fun success(data: Any?) {
            SPUtils.setVip(true)
            initData()
        }

        override fun error(msg: String?) = Toaster.toast(msg)
    })
}
