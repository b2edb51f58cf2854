/*
 * Shows one text view that reads the VIP flag from SPUtils. A tap calls Billing.buy: a true answer
 * stores VIP and reruns initData so the text changes, and a false answer only shows a toast.
 */
package com.rallalio.psychologicaltest.ui

import android.view.View
import android.widget.TextView
import com.yc.basis.base.BasisBaseActivity
import com.yc.basis.pay.Billing
import com.yc.basis.utils.SPUtils
import com.yc.basis.utils.Toaster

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

    override fun baseClick(v: View?) {
        if (!Billing.buy()) return Toaster.toast("未支付，仍不是VIP")
        SPUtils.setVip(true)
        initData()
    }
}
