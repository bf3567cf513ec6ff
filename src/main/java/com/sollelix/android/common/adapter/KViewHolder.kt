/*
 * Gives a row's views by id and sets them without failing on a missing view. Each setter looks the
 * view up, and it does nothing if the id isn't found or the view has the wrong type.
 */
package com.sollelix.android.common.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of KAbsRecyclerAdapter: its views by id. */
open class KViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The view is looked up on every call, and nothing is cached.
     */
    fun getView(id: Int): View? = itemView.findViewById(id)

    fun setOnClickListener(id: Int, listener: View.OnClickListener?) {
        getView(id)?.setOnClickListener(listener)
    }

    fun setVisible(id: Int, visible: Boolean) {
        getView(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setText(id: Int, text: String?) {
        (getView(id) as? TextView)?.text = text
    }
}
