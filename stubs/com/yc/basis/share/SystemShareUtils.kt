// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.share

import android.content.Intent
import android.net.Uri
import com.yc.basis.base.BasisApplication
import java.io.File

object SystemShareUtils {
    @JvmStatic
    fun shareFile(file: File) {
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        BasisApplication.context.startActivity(Intent.createChooser(send, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
