/*
 * Lets an adapter use an enum for view types. The ordinal is the Int that RecyclerView sees, and
 * it is turned back into the constant before the subclass creates a view holder.
 */
package com.elvirel.store.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class EnumRecyclerAdapter<VT : Enum<VT>, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    abstract val viewTypeClass: Class<VT>

    abstract fun getItemEnumViewType(position: Int): VT

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: VT): VH

    final override fun getItemViewType(position: Int): Int = getItemEnumViewType(position).ordinal

    /**
     * enumConstants lists constants in ordinal order, so index viewType gives back the constant
     * whose ordinal was returned.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent, viewTypeClass.enumConstants!![viewType])
}
