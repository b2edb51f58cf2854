package com.rallalio.psychologicaltest.dialog

import android.content.Context
import com.yc.basis.dialog.CommonDialog

class NoVipDialog(context: Context) : CommonDialog(context) {
    init {
        setDesc("查看该测试结果需要开通VIP")
    }
}
