// Stand-in for the com.yc.basis library, which no registry serves.
package com.yc.basis.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <V : View> getView(id: Int): V = itemView.findViewById(id)!!
}
