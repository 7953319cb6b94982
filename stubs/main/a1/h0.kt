// Stand-in for an event sink wrapper: it passes each event to the sink.
package a1

class h0(@JvmField val kind: Int, @JvmField val sink: pb.g_2?) : pb.g_2 {
    override fun a(event: Any?) {
        sink!!.a(event)
    }
}
