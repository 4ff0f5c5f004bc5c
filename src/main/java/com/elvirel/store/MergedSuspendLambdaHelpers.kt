package com.elvirel.store

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.sqlite.SQLiteConnection
import java.io.Closeable
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.FunctionBase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/** Base of the merged lambdas: create makes the instance for one call, invokeSuspend runs its body to its end. */
abstract class SuspendLambda(override val arity: Int, private val completion: Continuation<*>?) :
    Continuation<Any?>, FunctionBase<Any?> {
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    @Suppress("UNCHECKED_CAST")
    override fun resumeWith(result: Result<Any?>) {
        (completion as Continuation<Any?>?)?.resumeWith(runCatching { invokeSuspend(result) })
    }

    abstract fun create(o: Any?, completion: Continuation<*>?): Continuation<*>

    abstract fun invokeSuspend(o: Any?): Any?
}

object ResultKt {
    /** Rethrows the failure that a resumed lambda was handed. */
    fun throwOnFailure(o: Any?) {
        if (o is Result<*>) o.getOrThrow()
    }
}

@Suppress("UNCHECKED_CAST")
object JobKt {
    /** Bit 1 of mask takes the empty context, bit 2 the default start. */
    fun `launch$default`(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        launch(scope, if (mask and 1 != 0) EmptyCoroutineContext else context!!, if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!, block)

    fun launch(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart, block: Any): Job =
        scope.launch(context, start, block as suspend CoroutineScope.() -> Unit)

    fun `CompletableDeferred$default`(): CompletableDeferred<Any?> = CompletableDeferred()

    fun runBlocking(context: CoroutineContext, block: Any): Any? =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> Any?)

    fun getJob(context: CoroutineContext): Job = context.job

    @OptIn(InternalCoroutinesApi::class)
    fun invokeOnCompletion(job: Job, onCancelling: Boolean, handler: ThreadState): DisposableHandle =
        job.invokeOnCompletion(onCancelling, true, handler::invoke)
}

object Closeables {
    /** Closes [closeable]; a failure to close is added to [cause] when there is one. */
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e: Throwable) {
                cause.addSuppressed(e)
            }
        }
    }
}

/** A state of a store as case 0 compares it. */
open class StoreState(val version: Int)

class StoreData(version: Int) : StoreState(version)

/** A scope bound to [lifecycle] (case 1); it cancels itself once the lifecycle is destroyed. */
class LifecycleCoroutineScopeImpl(val lifecycle: Lifecycle, override val coroutineContext: CoroutineContext) :
    CoroutineScope, LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}

object PooledConnectionImpl {
    /** A transaction that hands out its raw connection (cases 3 and 4). */
    class TransactionImpl(val rawConnection: SQLiteConnection)
}

/** Case 2's launched block: runs [block] and completes [deferred] with its value or its failure. */
@Suppress("UNCHECKED_CAST")
fun completingBlock(deferred: CompletableDeferred<Any?>, block: Function2<*, *, *>): suspend CoroutineScope.() -> Unit = {
    try {
        deferred.complete((block as suspend CoroutineScope.() -> Any?).invoke(this))
    } catch (e: Throwable) {
        deferred.completeExceptionally(e)
    }
}

/**
 * Lets a job's cancellation interrupt the thread of a blocking call (the else case): working (0),
 * finished (1), interrupting (2), interrupted (3).
 */
class ThreadState {
    @Volatile
    @JvmField
    var state = 0
    private val targetThread = Thread.currentThread()
    var cancelHandle: DisposableHandle? = null

    /** Ends the call: later cancellation no longer interrupts, and an interrupt already made is cleared. */
    fun clearInterrupt() {
        while (true) {
            when (val current = state) {
                0 -> if (`_state$volatile$FU`.compareAndSet(this, 0, 1)) {
                    cancelHandle?.dispose()
                    return
                }
                2 -> {}
                3 -> {
                    Thread.interrupted()
                    return
                }
                else -> invalidState(current)
            }
        }
    }

    fun invoke(cause: Throwable?) {
        while (true) {
            when (val current = state) {
                0 -> if (`_state$volatile$FU`.compareAndSet(this, 0, 2)) {
                    targetThread.interrupt()
                    state = 3
                    return
                }
                1, 2, 3 -> return
                else -> invalidState(current)
            }
        }
    }

    companion object {
        @JvmField
        val `_state$volatile$FU`: AtomicIntegerFieldUpdater<ThreadState> =
            AtomicIntegerFieldUpdater.newUpdater(ThreadState::class.java, "state")

        fun invalidState(state: Int): Nothing = error("Illegal state $state")
    }
}
