/*
 * Resolves a theme colour attribute to a ColorStateList. If the attribute points at a colour
 * resource, that resource is loaded; otherwise the raw colour value is wrapped.
 */
package com.elvirel.store.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** The colour that the theme gives the attribute [attrResId]. */
fun getColorFromAttr(context: Context, attrResId: Int): ColorStateList {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrResId, typedValue, true)
    return if (typedValue.resourceId != 0) {
        ContextCompat.getColorStateList(context, typedValue.resourceId)!!
    } else {
        ColorStateList.valueOf(typedValue.data)
    }
}
