// Billing stand-in (no store can be reached here): a purchase always answers unpaid; only a test's
// own call to answerPaid may make it answer paid.
package com.yc.basis.pay

object Billing {
    private var paid = false

    fun answerPaid(paid: Boolean) {
        this.paid = paid
    }

    fun buy() = paid
}
