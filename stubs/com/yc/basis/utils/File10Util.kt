// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.graphics.Bitmap
import android.os.Environment
import com.yc.basis.base.BasisApplication
import java.io.File

object File10Util {
    /** Writes the bitmap as a PNG in the app's own pictures folder. */
    @JvmStatic
    fun saveBitmap(name: String, bitmap: Bitmap) = File(BasisApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).also { file ->
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
