// Stand-ins for kotlinx-coroutines' flow internals; kotlinx-coroutines does the work.
package bd

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/** A collector that passes each value on; p() releases it (nothing is held here). */
class k_2(@JvmField val collector: FlowCollector<Any?>?, @JvmField val context: CoroutineContext) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector!!.emit(value)
    }

    fun p() {}
}

/** A channel flow: a() runs in a producer with the given context, capacity and overflow. */
abstract class d_2(
    @JvmField val context: CoroutineContext?,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow?
) : Flow<Any?> {
    abstract suspend fun a(scope: ProducerScope<Any?>)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        channelFlow<Any?> { a(this) }
            .buffer(capacity, onBufferOverflow ?: BufferOverflow.SUSPEND)
            .flowOn(context ?: EmptyCoroutineContext)
            .collect(collector)
    }

    override fun toString(): String =
        "${javaClass.simpleName}[context=$context, capacity=$capacity, onBufferOverflow=$onBufferOverflow]"
}

/** callbackFlow's block. */
interface b_2 {
    suspend fun j(scope: ProducerScope<Any?>)
}

/** A suspend function value that emits its argument to downstream. */
class c_2(@JvmField val downstream: FlowCollector<Any?>?, completion: Any?, arity: Int) {
    suspend operator fun invoke(value: Any?) {
        downstream!!.emit(value)
    }
}

object i_2 {
    /** Runs block(value) in the given context. */
    suspend fun b(context: CoroutineContext?, value: Any?, countOrElement: Any?, block: c_2?) {
        withContext(context ?: EmptyCoroutineContext) { block!!(value) }
    }
}
