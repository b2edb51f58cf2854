// Sign-in stand-in (no SMS can be sent here): sms always succeeds, and mobileLogin logs in (SPUtils)
// with any phone and code that LoginActivity has checked.
package com.yc.basis.http.response

import com.yc.basis.http.BaseHttpListener
import com.yc.basis.utils.SPUtils

object HttpCommon {
    @JvmStatic
    fun sms(phone: String, listener: BaseHttpListener) = listener.success(null)

    @JvmStatic
    fun mobileLogin(phone: String, code: String, listener: BaseHttpListener) {
        SPUtils.setLogin(true)
        listener.success(null)
    }
}
