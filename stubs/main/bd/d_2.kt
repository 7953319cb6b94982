// Stand-ins for kotlinx-coroutines' flow internals; kotlinx-coroutines does the work.
package bd

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/** A collector that passes each value on; p() releases it (nothing is held here). */
class k_2(@JvmField val collector: ad.e?, @JvmField val context: CoroutineContext) : ad.e {
    override suspend fun h(value: Any?) {
        collector!!.h(value)
    }

    fun p() {}
}

/** A channel flow: a() runs in a producer with the given context, capacity and overflow. */
abstract class d_2(
    @JvmField val context: CoroutineContext?,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow?
) : ad.d_2 {
    abstract suspend fun a(scope: zc.p_2)

    override suspend fun d(collector: ad.e?) {
        channelFlow<Any?> { a(zc.p_2(this)) }
            .buffer(capacity, onBufferOverflow ?: BufferOverflow.SUSPEND)
            .flowOn(context ?: EmptyCoroutineContext)
            .collect { collector!!.h(it) }
    }

    override fun toString(): String =
        "${javaClass.simpleName}[context=$context, capacity=$capacity, onBufferOverflow=$onBufferOverflow]"
}

/** callbackFlow's block. */
interface b_2 {
    suspend fun j(scope: zc.p_2)
}

/** A suspend function value that emits its argument to downstream. */
class c_2(@JvmField val downstream: ad.e?, completion: Any?, arity: Int) {
    suspend operator fun invoke(value: Any?) {
        downstream!!.h(value)
    }
}

object i_2 {
    /** Runs block(value) in the given context. */
    suspend fun b(context: CoroutineContext?, value: Any?, countOrElement: Any?, block: c_2?) {
        withContext(context ?: EmptyCoroutineContext) { block!!(value) }
    }
}
