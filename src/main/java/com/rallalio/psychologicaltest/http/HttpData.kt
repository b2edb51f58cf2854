/*
 * Fetches the test list, a test's questions and the result for a score from the server given by
 * the server_url string resource. Every public call goes through get, which reads the URL on a new
 * thread and checks the JSON envelope's code. If the code is 0, get hands data to a parser for
 * that call, then posts back to the main thread. There it calls the listener's success with the
 * parsed object, or shows a toast and calls error with the message.
 */
package com.rallalio.psychologicaltest.http

import android.os.Handler
import android.os.Looper
import com.yc.basis.base.BasisApplication
import com.yc.basis.http.BaseHttpListener
import com.yc.basis.utils.Toaster
import com.rallalio.psychologicaltest.R
import com.rallalio.psychologicaltest.entity.AnswerEntity
import com.rallalio.psychologicaltest.entity.DataEntity
import com.rallalio.psychologicaltest.ui.TopicEntity
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

object HttpData {
    @JvmStatic
    fun psyList(listener: BaseHttpListener) = get("tests", listener) { data -> list(data) { DataEntity(it) } }

    @JvmStatic
    fun psyDetail(id: String, listener: BaseHttpListener) = get("detail?id=$id", listener) { data ->
        list(data) { json ->
            TopicEntity().apply {
                title = json.getString("title")
                topics.addAll(list(json.get("topics")) { AnswerEntity(it.getString("desc"), it.getInt("fraction")) })
            }
        }
    }

    @JvmStatic
    fun psyAnswer(id: String, resultCount: Int, listener: BaseHttpListener) =
        get("answer?id=$id&count=$resultCount", listener) { DataEntity(it as JSONObject) }

    /**
     * Casts data to a JSONArray and maps its elements in order. A non-array data or a non-object
     * element throws inside get's try, so the caller sees the network error rather than a crash.
     */
    private fun <T> list(data: Any, item: (JSONObject) -> T) = (data as JSONArray).let { a -> List(a.length()) { item(a.getJSONObject(it)) } }

    private fun get(path: String, listener: BaseHttpListener, parse: (Any) -> Any) {
        val url = BasisApplication.context.getString(R.string.server_url) + path
        val main = Handler(Looper.getMainLooper())
        Thread {
            val answer = try {
                val json = JSONObject(URL(url).readText())
                // A nonzero code becomes an Exception carrying the server's msg. A failed request,
                // unparsable JSON, a missing key or a parser throw all fall to the catch and give
                // the same generic error.
                if (json.getInt("code") == 0) parse(json.get("data")) else Exception(json.getString("msg"))
            } catch (e: Exception) {
                Exception("网络错误")
            }
            main.post {
                if (answer !is Exception) return@post listener.success(answer)
                Toaster.toast(answer.message)
                listener.error(answer.message)
            }
        }.start()
    }
}
