/*
 * Builds a three-page main screen by filling fields inherited from BasisMainVpActivity: the pager,
 * the fragments, their labels, two drawable sets and two colors.
 */
package com.rallalio.psychologicaltest.ui

import android.view.View
import android.widget.TextView
import com.yc.basis.ui.BasisMainVpActivity
import com.yc.basis.utils.DrawableUtil
import com.yc.basis.widget.ViewPagerFixed
import com.rallalio.psychologicaltest.R
import com.rallalio.psychologicaltest.ui.fragment.OneFragment
import com.rallalio.psychologicaltest.ui.fragment.ThreeFragment
import com.rallalio.psychologicaltest.ui.fragment.TwoFragment

class MainActivity : BasisMainVpActivity() {

    /**
     * setContentView must come first, or the findViewById calls below find no views.
     */
    override fun initView() {
        setContentView(R.layout.activity_main)
        pager = findViewById<ViewPagerFixed>(R.id.vp_main)

        // Fragments, labels and both drawable lists are added in the same order, so index 0, 1 and
        // 2 line up across all four lists; adding or moving a page means changing every list.
        mData.add(OneFragment())
        mData.add(TwoFragment())
        mData.add(ThreeFragment())

        textViews.add(findViewById<TextView>(R.id.tv_main_one))
        textViews.add(findViewById<TextView>(R.id.tv_main_two))
        textViews.add(findViewById<TextView>(R.id.tv_main_three))

        drawablesY.add(DrawableUtil.getDrawable(R.drawable.shouye_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wodeceshi_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s))

        drawablesN.add(DrawableUtil.getDrawable(R.drawable.shouye))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wodeceshi))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode))

        colorN = resources.getColor(R.color.color_CCCCCC)
        colorY = resources.getColor(R.color.main_color)
    }

    /**
     * Left empty, so clicks sent here do nothing.
     */
    override fun baseClick(view: View?) {

    }
}
