// Stand-in for the com.yc.basis library, which no registry serves.
// The answer of a call, heard on the main thread.
package com.yc.basis.http

interface BaseHttpListener {
    fun success(data: Any?)

    fun error(msg: String?)
}
