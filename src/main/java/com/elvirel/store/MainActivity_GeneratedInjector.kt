package com.elvirel.store

/** The activity component is cast to this type when MainActivity injects itself. */
interface MainActivity_GeneratedInjector {
    fun injectMainActivity(mainActivity: MainActivity)
}
