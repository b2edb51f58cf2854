// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtil {
    @JvmStatic
    fun loadImage(url: String?, view: ImageView) {
        Glide.with(view).load(url).into(view)
    }
}
