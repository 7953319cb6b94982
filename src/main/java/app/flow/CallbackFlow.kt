package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import r0.ErrorReporter

class CallbackFlow(
    @JvmField val block: bd.b_2,
    context: CoroutineContext?,
    capacity: Int,
    onBufferOverflow: BufferOverflow?
) : bd.d_2(context, capacity, onBufferOverflow) {

    /**
     * This holds the same reference as block.
     */
    @JvmField
    val builderBlock: bd.b_2 = block

    @OptIn(DelicateCoroutinesApi::class)
    override suspend fun a(scope: ProducerScope<Any?>) {
        block.j(scope)
        // If the block returns while the channel is still open for send, the awaitClose reminder
        // is passed to ErrorReporter.reportError.
        if (!scope.isClosedForSend) ErrorReporter.reportError(
            "'awaitClose { yourCallbackOrListener.cancel() }' " +
                "should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
    }

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
