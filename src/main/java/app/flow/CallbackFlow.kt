package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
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

    override suspend fun a(scope: zc.p_2) {
        block.j(scope)
        // If the block returns while scope.s.s() is still false, the awaitClose reminder is passed
        // to ErrorReporter.reportError.
        if (!scope.s.s()) ErrorReporter.reportError(
            "'awaitClose { yourCallbackOrListener.cancel() }' " +
                "should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
    }

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
