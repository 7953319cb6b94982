package app.flow

import app.dispatch.SwitchingDelegate
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SafeCollector(@JvmField val delegate: SwitchingDelegate?, @JvmField val action: g0.p_2?) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            delegate!!.collect(collector)
        } catch (e: Throwable) {
            // the action sees the failure first, then it is rethrown
            ad.t_2.a(ad.v(e), action, e)
            throw e
        }
        // The action runs only after the delegate completes normally. p() runs even if the action
        // throws.
        val scoped = bd.k_2(collector, coroutineContext)
        try {
            action!!.i(scoped, null)
        } finally {
            scoped.p()
        }
    }
}
