// Stand-ins for the lambdas and collector wrapper that the app's flow operators take.
package g0

import kotlinx.coroutines.flow.FlowCollector

/** dropWhile's predicate: true drops the value. */
fun interface o_2 {
    fun j(value: Any?): Any?
}

/** onCompletion's action. */
interface p_2 {
    suspend fun i(collector: FlowCollector<Any?>?, cause: Throwable?)
}

/** A collector that passes each value on. */
class r_2(@JvmField val collector: FlowCollector<Any?>?, @JvmField val flags: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector!!.emit(value)
    }
}
