/*
 * Lets a list be set up with lambdas instead of a subclass. Every row uses one layout from
 * itemLayout, and onBind fills the row from its item. setData copies the items into the adapter's
 * own list and redraws everything. setItemLayout has to be called before the first rows are
 * created.
 */
package com.sollelix.android.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter set up with lambdas: the rows' layout (setItemLayout) and how an item fills its row (setOnBind).
 */
open class KAbsRecyclerAdapter<T, VH : KViewHolder>(val context: Context) : RecyclerView.Adapter<VH>() {
    private var itemLayout: () -> Int = { 0 }
    private var onBind: (VH, T, Int) -> Unit = { _, _, _ -> }
    private val data = mutableListOf<T>()

    fun setItemLayout(layout: () -> Int) {
        itemLayout = layout
    }

    fun setOnBind(bind: (VH, T, Int) -> Unit) {
        onBind = bind
    }

    /**
     * The items are copied in, so changes the caller later makes to the passed list don't reach
     * the adapter.
     */
    fun setData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The cast only holds when VH is KViewHolder itself. With a subclass as VH, the code fails at
     * the point where the holder is used as that subclass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        KViewHolder(LayoutInflater.from(context).inflate(itemLayout(), parent, false)) as VH

    override fun onBindViewHolder(holder: VH, position: Int) = onBind(holder, data[position], position)

    override fun getItemCount(): Int = data.size
}
