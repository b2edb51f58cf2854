// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.dialog

import android.app.AlertDialog
import android.content.Context

fun interface BaseDialogListener {
    fun ok(data: Any?)
}

open class CommonDialog(context: Context) : AlertDialog(context) {
    private var listener: BaseDialogListener? = null

    init {
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.ok(null) }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setDesc(desc: String) = setMessage(desc)

    fun setBaseDialogListener(listener: BaseDialogListener) {
        this.listener = listener
    }

    fun myShow() = show()
}
