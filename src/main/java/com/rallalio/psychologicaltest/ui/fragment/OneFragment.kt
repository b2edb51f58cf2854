/*
 * Lists tests in a RecyclerView built in code. load fills the shared mData list through show,
 * which replaces its contents and refreshes the adapter. A tapped row opens TestActivity with that
 * entity and a type number. Subclasses override load to change where rows come from and type to
 * change how a row opens.
 */
package com.rallalio.psychologicaltest.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yc.basis.base.CommonRecyclerAdapter
import com.yc.basis.base.RecyclerViewHolder
import com.yc.basis.http.BaseHttpListener
import com.yc.basis.utils.GlideUtil
import com.rallalio.psychologicaltest.R
import com.rallalio.psychologicaltest.entity.DataEntity
import com.rallalio.psychologicaltest.http.HttpData
import com.rallalio.psychologicaltest.ui.TestActivity

open class OneFragment : Fragment() {
    private val mData = ArrayList<DataEntity>()
    /**
     * Assigned in onCreateView before load runs; show touches it, so calling load or show before
     * the view exists would throw.
     */
    private lateinit var adapter: CommonRecyclerAdapter<DataEntity>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RecyclerView {
        adapter = object : CommonRecyclerAdapter<DataEntity>(inflater.context, mData, R.layout.item_test) {
            override fun convert(helper: RecyclerViewHolder, item: DataEntity, position: Int) {
                GlideUtil.loadImage(item.photo, helper.getView(R.id.iv_item_photo))
                helper.getView<TextView>(R.id.tv_item_name).text = item.name
                helper.getView<TextView>(R.id.tv_item_desc).text = item.desc
            }
        }
        adapter.setRecyclerOnIntemClickListener { _, position ->
            startActivity(Intent(context, TestActivity::class.java).putExtra("DataEntity", mData[position]).putExtra("type", type(mData[position])))
        }
        // Runs after the adapter exists, because a subclass load may call show at once. The base
        // load answers later, on the main thread.
        load()
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    protected open fun load() = HttpData.psyList(object : BaseHttpListener {
        // The cast relies on psyList's parser producing a List of DataEntity. On error the list
        // stays as it was; HttpData has already shown the toast.
        override fun success(data: Any?) = show(data as List<DataEntity>)

        override fun error(msg: String?) {}
    })

    protected fun show(data: List<DataEntity>) {
        mData.clear()
        mData.addAll(data)
        adapter.notifyDataSetChanged()
    }

    protected open fun type(data: DataEntity) = 1
}
