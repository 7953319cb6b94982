// Stand-in for a value stream that can be collected or listened to.
package o7

class d0_2(vararg values: Any?) {
    private val values = values.toList()

    @JvmField var q: a1.h0? = null

    suspend fun d(wrapper: g0.r_2?) {
        for (value in values) wrapper!!.emit(value)
    }

    /** Sends the values to the listener, when one is set. */
    fun D() {
        val listener = q ?: return
        for (value in values) listener.a(value)
    }
}
