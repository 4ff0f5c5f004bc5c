/*
 * Shows an app's page as a two-row list: a header and a description, both drawn from the state the
 * fragment assigns. Each new state rebinds every row, and when the state has no product the list
 * has no rows. Header button taps go to listeners built from this adapter. Links in the
 * description are rerouted to callbacks.onLinkClick instead of opening directly.
 */
package com.elvirel.store.ui.appDetail

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.R
import com.elvirel.store.ui.Message
import com.elvirel.store.widget.EnumRecyclerAdapter

/** The app's page: a header with its action and uninstall buttons, then its description with links. */
class AppDetailAdapter(val callbacks: Callbacks) :
    EnumRecyclerAdapter<AppDetailAdapter.ViewType, RecyclerView.ViewHolder>() {
    interface Callbacks {
        val viewModel: AppDetailViewModel

        fun onActionClick(action: Action)

        fun onLinkClick(link: Message.Link)
    }

    enum class Action(val titleResId: Int) {
        INSTALL(R.string.action_install),
        UPDATE(R.string.action_update),
        LAUNCH(R.string.action_launch),
    }

    enum class ViewType { HEADER, DESCRIPTION }

    class HeaderViewHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        val name = TextView(context).apply { setTextAppearance(android.R.style.TextAppearance_Material_Title) }
        val version = TextView(context)
        val action = Button(context)
        val uninstall = Button(context).apply { setText(R.string.action_uninstall) }

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(32, 16, 32, 16)
                listOf(name, version, action, uninstall).forEach(::addView)
            }
        }
    }

    /**
     * notifyDataSetChanged redraws every row, because no finer change is computed.
     */
    var state: AppDetailViewModel.State? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The action currently offered, or null when no state is set.
     */
    val action get() = state?.action

    override val viewTypeClass get() = ViewType::class.java

    /**
     * The list has either no rows or both rows, so onBindViewHolder can rely on state and product
     * being set.
     */
    override fun getItemCount() = if (state?.product == null) 0 else ViewType.entries.size

    /**
     * Position 0 is HEADER and position 1 is DESCRIPTION, following the order of the enum.
     */
    override fun getItemEnumViewType(position: Int) = ViewType.entries[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: ViewType): RecyclerView.ViewHolder = when (viewType) {
        ViewType.HEADER -> HeaderViewHolder(parent.context).apply {
            action.setOnClickListener(AppDetailAdapterClickListener(this@AppDetailAdapter, 1))
            uninstall.setOnClickListener(AppDetailAdapterClickListener(this@AppDetailAdapter, 0))
        }
        ViewType.DESCRIPTION -> object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            setPadding(32, 16, 32, 16)
            // Without LinkMovementMethod, the clickable spans set in onBindViewHolder would not
            // receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val state = state!!
        val product = state.product!!
        if (holder is HeaderViewHolder) {
            holder.name.text = product.name
            holder.version.text = holder.itemView.context.getString(R.string.version_FORMAT, product.version)
            // The button is hidden when no action is offered, for example an installed app with no
            // update and no launcher activity.
            holder.action.visibility = if (state.action == null) View.GONE else View.VISIBLE
            state.action?.let { holder.action.setText(it.titleResId) }
            // Uninstall shows only when state.installed holds a version code, which means the
            // package is installed.
            holder.uninstall.visibility = if (state.installed == null) View.GONE else View.VISIBLE
        } else {
            val text = SpannableString(product.description)
            // Linkify marks each web address it finds with a URLSpan.
            Linkify.addLinks(text, Linkify.WEB_URLS)
            // Each URLSpan is replaced by a ClickableSpan over the same range that calls
            // callbacks.onLinkClick. A tap therefore reaches the page's handler instead of opening
            // the address straight away.
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                val link = Message.Link(span.url.toUri())
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = callbacks.onLinkClick(link)
                }, text.getSpanStart(span), text.getSpanEnd(span), 0)
                text.removeSpan(span)
            }
            (holder.itemView as TextView).text = text
        }
    }
}
