package com.elvirel.store.installer

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** InstallManager's install job: hands each queued APK to the session installer, one at a time. */
class `InstallManager$installer$1`(@JvmField val installManager: InstallManager, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    ClassIdSuspendLambda() {
    override suspend fun run() {
        for ((packageName, apk) in installManager.installQueue) {
            withContext(Dispatchers.IO) { installManager.sessionInstall(packageName, apk) }
        }
    }
}
