package app.flow

import app.dispatch.SwitchingDelegate
import kotlin.coroutines.coroutineContext

class SafeCollector(@JvmField val delegate: SwitchingDelegate?, @JvmField val action: g0.p_2?) : ad.d_2 {

    override suspend fun d(collector: ad.e?) {
        try {
            delegate!!.d(collector)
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
