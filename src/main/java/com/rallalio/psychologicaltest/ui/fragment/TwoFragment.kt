package com.rallalio.psychologicaltest.ui.fragment

import com.rallalio.psychologicaltest.entity.DataEntity
import com.rallalio.psychologicaltest.utils.SpDataUtils

/** My tests: those saved on the phone, reloaded each time the tab shows; a done one opens its result (type 3). */
class TwoFragment : OneFragment() {
    override fun onResume() {
        super.onResume()
        load()
    }

    override fun load() = show(SpDataUtils.getAll())

    override fun type(data: DataEntity) = if (data.isOk) 3 else 1
}
