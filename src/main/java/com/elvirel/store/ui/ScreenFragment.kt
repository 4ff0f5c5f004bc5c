/*
 * Builds a vertical layout with the toolbar on top and a content frame that fills the rest. The
 * toolbar reference is held only while the fragment's view exists.
 */
package com.elvirel.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * A screen with a toolbar above its own content. Subclasses call super.onCreateView and put their
 * views into [content].
 */
open class ScreenFragment : Fragment() {
    private var toolbar: Toolbar? = null

    lateinit var content: FrameLayout

    /**
     * Throws if called before onCreateView or after onDestroyView, because toolbar is null then.
     */
    fun getToolbar(): Toolbar = toolbar!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        toolbar = Toolbar(context).also { root.addView(it) }
        content = FrameLayout(context)
        // A height of zero with weight 1 makes the content take all the space left under the
        // toolbar.
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the toolbar so the destroyed view is not held. content is lateinit and cannot be
        // cleared, so it keeps the old frame until the next onCreateView.
        toolbar = null
    }
}
