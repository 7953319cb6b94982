// Stand-ins for kotlinx-coroutines' onCompletion helpers.
package ad

import kotlinx.coroutines.flow.FlowCollector

/** A collector that throws the given exception on emit. */
class v(@JvmField val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}

object t_2 {
    /** Runs the completion action; another throwable from it carries cause as suppressed. */
    suspend fun a(collector: FlowCollector<Any?>?, action: g0.p_2?, cause: Throwable?) {
        try {
            action!!.i(collector, cause)
        } catch (thrown: Throwable) {
            if (cause != null && cause !== thrown) thrown.addSuppressed(cause)
            throw thrown
        }
    }
}
