/*
 * DataEntity reads a test's id, name, desc, photo and isOk from JSON, where missing keys give
 * empty strings or false, and toJson writes the same five keys, so a stored copy reads back the
 * same. AnswerEntity pairs an answer's text with its fraction score.
 */
package com.rallalio.psychologicaltest.entity

import org.json.JSONObject
import java.io.Serializable

class DataEntity(json: JSONObject) : Serializable {
    @JvmField var id: String = json.optString("id")
    @JvmField var name: String = json.optString("name")
    @JvmField var desc: String = json.optString("desc")
    @JvmField var photo: String = json.optString("photo")
    @JvmField var isOk = json.optBoolean("isOk")

    fun toJson(): JSONObject = JSONObject().put("id", id).put("name", name).put("desc", desc).put("photo", photo).put("isOk", isOk)
}

class AnswerEntity(@JvmField val desc: String, @JvmField val fraction: Int)
