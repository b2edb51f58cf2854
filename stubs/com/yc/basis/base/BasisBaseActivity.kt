// Stand-in for the com.yc.basis library, which no registry serves.
// A screen: a plain title bar (back, title, loading indicator) above the content; every click goes to baseClick.
package com.yc.basis.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

abstract class BasisBaseActivity : FragmentActivity(), View.OnClickListener {
    protected lateinit var backLayout: TextView
    private lateinit var title: TextView
    private lateinit var load: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    protected abstract fun initView()

    protected abstract fun initData()

    abstract fun baseClick(v: View?)

    override fun onClick(v: View?) = baseClick(v)

    override fun setContentView(layoutResID: Int) = setContentView(layoutInflater.inflate(layoutResID, null))

    override fun setContentView(content: View) {
        backLayout = TextView(this)
        title = TextView(this)
        load = ProgressBar(this)
        backLayout.text = "〈 返回   "
        backLayout.setOnClickListener { finish() }
        val bar = LinearLayout(this)
        bar.setBackgroundColor(Color.GRAY)
        bar.setPadding(24, 24, 24, 24)
        bar.addView(backLayout)
        bar.addView(title)
        bar.addView(load, 48, 48)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(bar)
        page.addView(content, -1, -1)
        super.setContentView(page)
        setTextBlack(true)
        removeLoadLayout()
    }

    fun setTitleText(text: String?) {
        title.text = text
    }

    fun setTextBlack(black: Boolean) {
        backLayout.setTextColor(if (black) Color.BLACK else Color.WHITE)
        title.setTextColor(if (black) Color.BLACK else Color.WHITE)
    }

    fun showLoadLayout() {
        load.visibility = View.VISIBLE
    }

    fun removeLoadLayout() {
        load.visibility = View.GONE
    }
}
