// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.dialog

fun interface BaseDialogListener {
    fun ok(data: Any?)
}
