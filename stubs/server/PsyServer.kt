// Stand-in for the app's server: serves the tests of data.json, their photos and questions, the
// result for a score, and the agreement (/xy) and privacy (/zc) pages. Alone: server.PsyServer PORT
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

object PsyServer {
    private val dir = File("stubs/server")

    @JvmStatic
    fun main(args: Array<String>) = start(args[0].toInt())

    fun start(port: Int) {
        val tests = JSONObject(File(dir, "data.json").readText()).getJSONArray("tests").let { a -> List(a.length()) { a.getJSONObject(it) } }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex ->
            val body = try {
                answer(ex, tests)
            } catch (e: Exception) {
                "{}".toByteArray()
            }
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        server.start()
    }

    private fun answer(ex: HttpExchange, tests: List<JSONObject>): ByteArray {
        val path = ex.requestURI.path
        val query = ex.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        if (path.startsWith("/photo/")) return File(dir, File(path).name).readBytes()
        if (path == "/xy" || path == "/zc") return "<meta charset=utf-8>${if (path == "/xy") "用户协议" else "隐私政策"}：测试记录只存在本机。".toByteArray()
        val test = tests.find { it.getString("id") == query["id"] }
        val data = when {
            path == "/tests" -> JSONArray(tests.map { JSONObject(it, arrayOf("id", "name", "desc")).put("photo", "http://${ex.requestHeaders.getFirst("Host")}/${it["photo"]}") })
            test == null -> null
            path == "/detail" -> test["topics"]
            path == "/answer" -> query["count"]!!.toInt().let { score -> test.getJSONArray("results").let { r -> List(r.length()) { r.getJSONObject(it) } }
                .find { score in it.getInt("min")..it.getInt("max") } }
            else -> null
        }
        val error = if (test != null && path == "/answer") "没有这个分数的结果" else "没有这个测试"
        return (if (data == null) JSONObject().put("code", 1).put("msg", error) else JSONObject().put("code", 0).put("data", data)).toString().toByteArray()
    }
}
