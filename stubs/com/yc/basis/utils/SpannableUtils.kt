// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

class SpannableUtils(text: String) {
    val spannableString = SpannableString(text)

    fun setTextColor(color: Int, part: String) {
        val start = spannableString.indexOf(part)
        spannableString.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
