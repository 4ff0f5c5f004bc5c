@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.elvirel.store.installer

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** InstallManager's install job: hands each queued APK to the session installer, one at a time. */
class `InstallManager$installer$1`(
    @JvmField val installManager: InstallManager,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        `InstallManager$installer$1`(installManager, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as `InstallManager$installer$1`).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) return result.getOrThrow()
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun run() {
        for ((packageName, apk) in installManager.installQueue) {
            withContext(Dispatchers.IO) { installManager.sessionInstall(packageName, apk) }
        }
    }
}
