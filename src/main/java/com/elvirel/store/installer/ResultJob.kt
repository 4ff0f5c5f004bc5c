package com.elvirel.store.installer

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred

/**
 * classId 3 awaits the CompletableDeferred in startState and returns its value; 6 runs the
 * InstallManager's result job.
 */
class ResultJob(@JvmField val startState: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?, @JvmField val classId: Int) :
    ClassIdSuspendLambda() {
    override suspend fun run(): Any? = when (classId) {
        3 -> (startState as CompletableDeferred<*>).await()
        else -> (startState as InstallManager).handleResults()
    }
}
