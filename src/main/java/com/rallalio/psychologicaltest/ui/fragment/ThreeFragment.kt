/*
 * Builds the profile page in code: a login row above a VIP row, each 150 pixels high and full
 * width. The login row opens LoginActivity only while SPUtils reports no login. onResume rewrites
 * the login row's text, so returning from login shows the new state.
 */
package com.rallalio.psychologicaltest.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yc.basis.utils.SPUtils
import com.rallalio.psychologicaltest.ui.LoginActivity
import com.rallalio.psychologicaltest.ui.VipActivity

class ThreeFragment : Fragment() {
    /**
     * Assigned in onCreateView, which runs before onResume reads it.
     */
    private lateinit var login: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        login = TextView(context)
        login.setOnClickListener { if (!SPUtils.isLogin()) startActivity(Intent(context, LoginActivity::class.java)) }
        addView(login, MATCH_PARENT, 150)
        addView(TextView(context).apply {
            text = "VIP会员"
            setOnClickListener { startActivity(Intent(context, VipActivity::class.java)) }
        }, MATCH_PARENT, 150)
    }

    override fun onResume() {
        super.onResume()
        login.text = if (SPUtils.isLogin()) "已登录" else "未登录，点击登录"
    }
}
