package com.elvirel.store.installer

/**
 * Base of this app's suspend lambdas whose body is picked by classId. As a suspend function of
 * one argument it is a Function2 with the continuation last, so launch and withContext can run it.
 */
abstract class ClassIdSuspendLambda : suspend (Any?) -> Any? {
    abstract suspend fun run(): Any?

    override suspend fun invoke(p1: Any?): Any? = run()
}
