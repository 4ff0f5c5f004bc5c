/*
 * Shows apps as rows with a name, a summary and an update mark. Every row is rebuilt whenever a
 * new list is assigned. Rows are identified by package name through getItemDescriptor, and a tap
 * calls onClick with that row's package name.
 */
package com.elvirel.store.ui.appList

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.R
import com.elvirel.store.widget.StableRecyclerAdapter

/** Rows of apps, with their update mark; a tap hands the package name to [onClick]. */
class AppListAdapter(private val onClick: (String) -> Unit) : StableRecyclerAdapter() {
    enum class ViewType { APP }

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

    override fun getItemCount() = items.size

    /**
     * Every row uses the single APP layout.
     */
    override fun getItemEnumViewType(position: Int) = ViewType.APP

    /**
     * The package name serves as the row's descriptor; appItems keeps one item per package.
     */
    override fun getItemDescriptor(position: Int) = items[position].product.packageName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Enum<*>): RecyclerView.ViewHolder = AppViewHolder(parent.context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AppViewHolder
        val item = items[position]
        holder.name.text = item.product.name
        holder.summary.text = item.product.summary
        // The update mark shows only for items where canUpdate is true.
        holder.status.visibility = if (item.canUpdate) View.VISIBLE else View.GONE
        // The listener is set again on each bind, so a recycled row reports the package of the
        // item it now shows.
        holder.itemView.setOnClickListener { onClick(item.product.packageName) }
    }
}
