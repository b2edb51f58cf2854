// Stand-in for the com.yc.basis library, which no registry serves.
// The agreement, login and VIP flags, kept in SharedPreferences.
package com.yc.basis.utils

import android.content.Context
import com.yc.basis.base.BasisApplication

object SPUtils {
    private fun sp() = BasisApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE)

    private fun set(key: String, value: Boolean) = sp().edit().putBoolean(key, value).apply()

    @JvmStatic
    fun setAgree(agree: Boolean) = set("agree", agree)

    @JvmStatic
    fun getAgree() = sp().getBoolean("agree", false)

    @JvmStatic
    fun setLogin(login: Boolean) = set("login", login)

    @JvmStatic
    fun isLogin() = sp().getBoolean("login", false)

    @JvmStatic
    fun setVip(vip: Boolean) = set("vip", vip)

    @JvmStatic
    fun isVip() = sp().getBoolean("vip", false)
}
