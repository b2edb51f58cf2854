// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ScrollView

object BitmapUtils {
    /** The whole content of the ScrollView, scrolled out parts too. */
    @JvmStatic
    fun shotScrollView(view: ScrollView): Bitmap = view.getChildAt(0).let {
        val bitmap = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE) }.let(it::draw)
        bitmap
    }
}
