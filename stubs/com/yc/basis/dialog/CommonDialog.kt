// Stand-in for the com.yc.basis library, which no registry serves.
// A message dialog; OK calls the listener and closes it.
package com.yc.basis.dialog

import android.app.AlertDialog
import android.content.Context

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
