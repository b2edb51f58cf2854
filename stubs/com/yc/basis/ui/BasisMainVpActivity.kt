// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.ui

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yc.basis.base.BasisBaseActivity

abstract class BasisMainVpActivity : BasisBaseActivity() {
    protected var pager: ViewPager? = null
    protected val mData = ArrayList<Fragment>()
    protected val textViews = ArrayList<TextView?>()
    protected val drawablesY = ArrayList<Drawable?>()
    protected val drawablesN = ArrayList<Drawable?>()
    protected var colorN = 0
    protected var colorY = 0

    override fun initData() {
        pager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = mData[position]

            override fun getCount() = mData.size
        }
        pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        textViews.forEachIndexed { i, tab -> tab!!.setOnClickListener { pager!!.currentItem = i } }
        select(0)
    }

    private fun select(position: Int) = textViews.forEachIndexed { i, tab ->
        tab!!.setCompoundDrawablesWithIntrinsicBounds(null, (if (i == position) drawablesY else drawablesN)[i], null, null)
        tab.setTextColor(if (i == position) colorY else colorN)
    }
}
