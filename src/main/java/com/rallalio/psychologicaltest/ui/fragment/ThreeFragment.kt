package com.rallalio.psychologicaltest.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yc.basis.utils.SPUtils
import com.rallalio.psychologicaltest.ui.LoginActivity
import com.rallalio.psychologicaltest.ui.VipActivity

/** Mine: whether the user is logged in (a tap when logged out opens login) and the VIP entry. */
class ThreeFragment : Fragment() {
    private lateinit var login: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        val page = LinearLayout(inflater.context)
        page.orientation = LinearLayout.VERTICAL
        login = item(page) { if (!SPUtils.isLogin()) startActivity(Intent(context, LoginActivity::class.java)) }
        item(page) { startActivity(Intent(context, VipActivity::class.java)) }.text = "VIP会员"
        return page
    }

    private fun item(page: LinearLayout, click: () -> Unit) = TextView(page.context).also {
        it.setPadding(48, 48, 48, 48)
        it.setOnClickListener { click() }
        page.addView(it)
    }

    override fun onResume() {
        super.onResume()
        login.text = if (SPUtils.isLogin()) "已登录" else "未登录，点击登录"
    }
}
