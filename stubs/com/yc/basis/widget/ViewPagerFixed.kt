// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class ViewPagerFixed(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
