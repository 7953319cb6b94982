// Stand-ins for kotlinx-coroutines' channel pieces; kotlinx-coroutines does the work.
package zc

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** The producer scope handed to a channel flow's block: it sends, and awaits close. */
class p_2(private val scope: ProducerScope<Any?>) : ProducerScope<Any?> by scope {
    /** The scope's send side, as the code reads it. */
    val s: p_2 get() = this

    /** True once the channel is closed for send. */
    @OptIn(DelicateCoroutinesApi::class)
    fun s(): Boolean = isClosedForSend

    /** Suspends until the channel is closed, then runs block (awaitClose on the scope underneath). */
    suspend fun awaitClose(block: () -> Unit = {}) = scope.awaitClose(block)
}
