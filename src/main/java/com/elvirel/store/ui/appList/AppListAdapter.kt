package com.elvirel.store.ui.appList

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.R
import com.elvirel.store.widget.StableRecyclerAdapter

/** Rows of apps; a tap hands the package name to [onClick]. An empty list shows one hint row. */
class AppListAdapter(private val onClick: (String) -> Unit) : StableRecyclerAdapter() {
    enum class ViewType { APP, EMPTY }

    class AppViewHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        val name = TextView(context).apply { setTextAppearance(android.R.style.TextAppearance_Material_Subhead) }
        val summary = TextView(context)
        val status = TextView(context).apply { setText(R.string.update_available) }

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(32, 16, 32, 16)
                addView(name)
                addView(summary)
                addView(status)
            }
        }
    }

    var items: List<AppItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override val viewTypeClass get() = ViewType::class.java

    override fun getItemCount() = items.size.coerceAtLeast(1)

    override fun getItemEnumViewType(position: Int) = if (items.isEmpty()) ViewType.EMPTY else ViewType.APP

    override fun getItemDescriptor(position: Int) = items.getOrNull(position)?.product?.packageName ?: ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Enum<*>): RecyclerView.ViewHolder =
        if (viewType == ViewType.APP) {
            AppViewHolder(parent.context)
        } else {
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setText(R.string.no_applications)
                setPadding(32, 32, 32, 32)
            }) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AppViewHolder) return
        val item = items[position]
        holder.name.text = item.product.name
        holder.summary.text = item.product.summary
        holder.status.visibility = if (item.canUpdate) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(item.product.packageName) }
    }
}
