// Stand-ins for the lambdas and collector wrapper that the app's flow operators take.
package g0

/** dropWhile's predicate: true drops the value. */
fun interface o_2 {
    fun j(value: Any?): Any?
}

/** onCompletion's action. */
interface p_2 {
    suspend fun i(collector: ad.e?, cause: Throwable?)
}

/** A collector that passes each value on. */
class r_2(@JvmField val collector: ad.e?, @JvmField val flags: Int) : ad.e {
    override suspend fun h(value: Any?) {
        collector!!.h(value)
    }
}
