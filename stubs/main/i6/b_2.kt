// Stand-ins for a messaging platform: its message listener and the platform that routes messages.
package i6

interface b_2 {
    fun g(msg: f6.a_2)
}

class e(@JvmField val w: Any?, @JvmField val o: app.dispatch.SwitchingDelegate?) {
    @JvmField val received = ArrayList<Pair<Any?, Any?>>()

    fun f(first: Any?, second: Any?) {
        received.add(Pair(first, second))
    }
}
