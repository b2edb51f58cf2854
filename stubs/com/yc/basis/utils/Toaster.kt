// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.widget.Toast
import com.yc.basis.base.BasisApplication

object Toaster {
    @JvmStatic
    fun toast(msg: String?) = Toast.makeText(BasisApplication.context, msg, Toast.LENGTH_SHORT).show()
}
