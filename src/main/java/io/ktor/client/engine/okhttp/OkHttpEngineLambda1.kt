@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package io.ktor.client.engine.okhttp

import com.elvirel.store.installer.InstallManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred

/**
 * Stands for the name OkHttpEngine$1. classId 3 awaits the CompletableDeferred in startState and
 * returns its value; 6 runs the InstallManager's result job.
 */
class OkHttpEngineLambda1(
    @JvmField val startState: Any?,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        OkHttpEngineLambda1(startState, completion as Continuation<Any?>, classId) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as OkHttpEngineLambda1).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) return result.getOrThrow()
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun run(): Any? = when (classId) {
        3 -> (startState as CompletableDeferred<*>).await()
        else -> (startState as InstallManager).handleResults()
    }
}
