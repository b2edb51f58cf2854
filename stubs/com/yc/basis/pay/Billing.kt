// Billing stand-in (no store can be reached here): a purchase always answers unpaid; only a test's
// own call to answerPaid may make it answer paid.
package com.yc.basis.pay

import com.yc.basis.http.BaseHttpListener

object Billing {
    private var paid = false

    fun answerPaid(paid: Boolean) {
        this.paid = paid
    }

    fun buy(listener: BaseHttpListener) = if (paid) listener.success(null) else listener.error("未支付，仍不是VIP")
}
