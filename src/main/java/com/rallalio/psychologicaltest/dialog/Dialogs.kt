/*
 * Two confirm dialogs built on CommonDialog that ask the user to log in, or to get VIP, before a
 * result is shown; only LoginDialog attaches a confirm action, which starts LoginActivity.
 */
package com.rallalio.psychologicaltest.dialog

import android.content.Context
import android.content.Intent
import com.rallalio.psychologicaltest.ui.LoginActivity
import com.yc.basis.dialog.CommonDialog

class LoginDialog(context: Context) : CommonDialog(context) {
    init {
        setDesc("请先登录后查看结果")
        setBaseDialogListener { context.startActivity(Intent(context, LoginActivity::class.java)) }
    }
}

class NoVipDialog(context: Context) : CommonDialog(context) {
    init {
        setDesc("查看该测试结果需要开通VIP")
    }
}
