package com.elvirel.store

// Assisted worker factory; classId picks the worker: 0 clean-up, 1 RB log, 2 unarchive.
class `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`(
  @JvmField val switchingProvider: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`,
  @JvmField val classId: Int,
)
