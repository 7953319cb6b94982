// Stand-in for a holder of an event sink.
package gd

class h {
    @JvmField var d: pb.g_2? = null
}
