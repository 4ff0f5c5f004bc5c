@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.elvirel.store.installer

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Base of this app's suspend lambdas whose body is picked by classId; launch and withContext can run them. */
abstract class ClassIdSuspendLambda(completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    /** The same lambda for one run that completes into [completion]. */
    abstract fun copy(completion: Continuation<Any?>): ClassIdSuspendLambda

    abstract suspend fun run(): Any?

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        copy(completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ClassIdSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) return result.getOrThrow()
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }
}
