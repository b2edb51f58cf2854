// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.http

import android.content.Intent
import android.net.Uri
import com.yc.basis.base.BasisApplication

interface BaseHttpListener {
    fun success(data: Any?)

    fun error(msg: String?)
}

object BasisInfo {
    @JvmStatic
    fun startXY() = open("xy")

    @JvmStatic
    fun startZC() = open("zc")

    private fun open(page: String) = BasisApplication.context.run {
        val server = getString(resources.getIdentifier("server_url", "string", packageName))
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(server + page)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
