// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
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
        val bar = LinearLayout(this)
        bar.setBackgroundColor(Color.GRAY)
        bar.setPadding(24, 24, 24, 24)
        backLayout = TextView(this).apply { text = "〈 返回   " }
        backLayout.setOnClickListener { finish() }
        title = TextView(this)
        load = ProgressBar(this)
        listOf(backLayout, title, load).forEach(bar::addView)
        super.setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(content, MATCH_PARENT, MATCH_PARENT)
        })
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
