package com.elvirel.store.installer

import kotlin.coroutines.Continuation

/** InstallManager's uninstall job: asks the package installer to remove each queued package. */
class `InstallManager$uninstaller$1`(@JvmField val installManager: InstallManager, completion: Continuation<Any?>?) :
    ClassIdSuspendLambda(completion) {
    override fun copy(completion: Continuation<Any?>) = `InstallManager$uninstaller$1`(installManager, completion)

    override suspend fun run() {
        for (packageName in installManager.uninstallQueue) installManager.sessionUninstall(packageName)
    }
}
