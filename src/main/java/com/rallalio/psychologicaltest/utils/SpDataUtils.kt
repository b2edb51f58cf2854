/*
 * Stores tests and results as JSON strings in the preference files "tests" and "results", keyed by
 * test id, so saving the same id again replaces the older entry. getAll follows the order of the
 * preference map, which is not sorted. getResult of an unknown id parses "{}" into an entity with
 * empty fields.
 */
package com.rallalio.psychologicaltest.utils

import android.content.Context
import com.yc.basis.base.BasisApplication
import com.rallalio.psychologicaltest.entity.DataEntity
import org.json.JSONObject

object SpDataUtils {
    private fun sp(name: String) = BasisApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun save(data: DataEntity) = sp("tests").edit().putString(data.id, data.toJson().toString()).apply()

    @JvmStatic
    fun getAll() = sp("tests").all.values.map { DataEntity(JSONObject(it as String)) }

    @JvmStatic
    fun saveResult(id: String, data: DataEntity) = sp("results").edit().putString(id, data.toJson().toString()).apply()

    @JvmStatic
    fun getResult(id: String) = DataEntity(JSONObject(sp("results").getString(id, "{}")!!))
}
