// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.base

import android.app.Application
import android.content.Context

class BasisApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
