// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <V : View> getView(id: Int): V = itemView.findViewById(id)!!
}

abstract class CommonRecyclerAdapter<T>(private val context: Context, private val data: List<T>, private val layoutId: Int) :
    RecyclerView.Adapter<RecyclerViewHolder>() {
    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var listener: OnItemClickListener? = null

    abstract fun convert(helper: RecyclerViewHolder, item: T, position: Int)

    fun setRecyclerOnIntemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        convert(holder, data[position], position)
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = data.size
}
