/*
 * Creates a new retained lifecycle object on each get(); the DoubleCheck wrapper in the retained
 * component is what makes it one per component.
 */
package com.elvirel.store

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.Provider

class `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl$SwitchingProvider` :
    Provider<Any> {
  override fun `get`(): Any = RetainedLifecycleImpl()
}
