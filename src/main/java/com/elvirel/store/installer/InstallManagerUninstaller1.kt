package com.elvirel.store.installer

import kotlin.coroutines.Continuation

/** InstallManager's uninstall job: asks the package installer to remove each queued package. */
class `InstallManager$uninstaller$1`(@JvmField val installManager: InstallManager, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    ClassIdSuspendLambda() {
    override suspend fun run() {
        for (packageName in installManager.uninstallQueue) installManager.sessionUninstall(packageName)
    }
}
