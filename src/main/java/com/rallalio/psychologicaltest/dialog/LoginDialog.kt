package com.rallalio.psychologicaltest.dialog

import android.content.Context
import android.content.Intent
import com.yc.basis.dialog.CommonDialog
import com.rallalio.psychologicaltest.ui.LoginActivity

class LoginDialog(context: Context) : CommonDialog(context) {
    init {
        setDesc("请先登录后查看结果")
        setBaseDialogListener { context.startActivity(Intent(context, LoginActivity::class.java)) }
    }
}
