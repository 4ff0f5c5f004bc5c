package com.elvirel.store.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.Preconditions

/** Hilt's view-model factory for a fragment, and a colour read from the theme. */
object FileSystemsKt {
    @JvmStatic
    fun getFragmentFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(fragment, delegate)

    @JvmStatic
    fun getColorFromAttr(context: Context, attrResId: Int): ColorStateList {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrResId, typedValue, true)
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColorStateList(context, typedValue.resourceId)!!
        } else {
            ColorStateList.valueOf(typedValue.data)
        }
    }
}

/** Hilt's precondition check. */
object MimeTypeMap {
    @JvmStatic
    fun checkState(expression: Boolean, errorMessage: String) = Preconditions.checkState(expression, errorMessage)
}

/** Hilt's flag that turns off the fix of getContext() for detached fragments. */
object UtilsKt {
    @JvmStatic
    fun isFragmentGetContextFixDisabled(context: Context?): Boolean =
        FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
}

/** The context Hilt gives a fragment and the views it inflates. */
class `ViewComponentManager$FragmentContextWrapper` private constructor(base: ContextWrapper) : ContextWrapper(base) {
    constructor(context: Context?, fragment: Fragment) : this(FragmentComponentManager.createContextWrapper(context, fragment))

    constructor(inflater: LayoutInflater, fragment: Fragment) : this(FragmentComponentManager.createContextWrapper(inflater, fragment))
}
