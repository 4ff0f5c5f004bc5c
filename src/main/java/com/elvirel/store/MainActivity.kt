/*
 * Hosts every screen in one FrameLayout. onCreate injects the activity through its Hilt component
 * and shows the tabs screen on a fresh start. navigate swaps in later screens on the back stack.
 */
package com.elvirel.store

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.elvirel.store.ui.tabsFragment.TabsFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** The one activity: it shows the tabs screen and the screens opened from it. */
class MainActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    private val componentManager = ActivityComponentManager(this)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory in Hilt's factory, so view models get their dependencies from the
     * activity's component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Injection comes before super.onCreate, which may already restore fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.main_content })
        // On a recreated activity the fragment manager restores the previous screens, so adding
        // TabsFragment again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, TabsFragment()).commit()
        }
        UpdateChecker.check(this)
    }

    /** Opens [fragment] over the current screen; back returns to it. */
    fun navigate(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_content, fragment)
            .addToBackStack(null)
            .commit()
    }
}
