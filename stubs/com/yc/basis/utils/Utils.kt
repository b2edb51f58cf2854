// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.yc.basis.base.BasisApplication
import java.io.File

object Toaster {
    @JvmStatic
    fun toast(msg: String?) = Toast.makeText(BasisApplication.context, msg, Toast.LENGTH_SHORT).show()
}

object DrawableUtil {
    @JvmStatic
    fun getDrawable(id: Int) = BasisApplication.context.getDrawable(id)

    @JvmStatic
    fun drawableLeft(view: TextView, id: Int) = view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(id), null, null, null)
}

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

object GlideUtil {
    @JvmStatic
    fun loadImage(url: String?, view: ImageView) {
        Glide.with(view).load(url).into(view)
    }
}

class SpannableUtils(text: String) {
    val spannableString = SpannableString(text)

    fun setTextColor(color: Int, part: String) {
        val start = spannableString.indexOf(part)
        spannableString.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

object BitmapUtils {
    @JvmStatic
    fun shotScrollView(view: ScrollView): Bitmap {
        val content = view.getChildAt(0)
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        content.draw(canvas)
        return bitmap
    }
}

object File10Util {
    @JvmStatic
    fun saveBitmap(name: String, bitmap: Bitmap) = File(BasisApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).also { file ->
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
