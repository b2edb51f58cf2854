/*
 * Reuses OneFragment's list for tests saved through SpDataUtils. It reloads them on every resume
 * and opens finished tests with type 3, the rest with type 1.
 */
package com.rallalio.psychologicaltest.ui.fragment

import com.rallalio.psychologicaltest.entity.DataEntity
import com.rallalio.psychologicaltest.utils.SpDataUtils

class TwoFragment : OneFragment() {
    override fun onResume() {
        super.onResume()
        load()
    }

    override fun load() = show(SpDataUtils.getAll())

    override fun type(data: DataEntity) = if (data.isOk) 3 else 1
}
