// Stand-ins for kotlinx-coroutines' flow interfaces and onCompletion helpers.
package ad

/** A flow collector. */
interface e {
    suspend fun h(value: Any?)
}

/** A flow. */
interface d_2 {
    suspend fun d(collector: e?)
}

/** A collector that throws the given exception on emit. */
class v(@JvmField val e: Throwable) : e {
    override suspend fun h(value: Any?) {
        throw e
    }
}

object t_2 {
    /** Runs the completion action; another throwable from it carries cause as suppressed. */
    suspend fun a(collector: e?, action: g0.p_2?, cause: Throwable?) {
        try {
            action!!.i(collector, cause)
        } catch (thrown: Throwable) {
            if (cause != null && cause !== thrown) thrown.addSuppressed(cause)
            throw thrown
        }
    }
}
