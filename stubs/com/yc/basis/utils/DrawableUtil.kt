// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.widget.TextView
import com.yc.basis.base.BasisApplication

object DrawableUtil {
    @JvmStatic
    fun getDrawable(id: Int) = BasisApplication.context.getDrawable(id)

    @JvmStatic
    fun drawableLeft(view: TextView, id: Int) = view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(id), null, null, null)
}
