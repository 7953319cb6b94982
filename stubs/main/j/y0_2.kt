// Stand-in for a holder of the values a d4.r_2 is built from.
package j

class y0_2 {
    @JvmField var p: Any? = null
    @JvmField var q: Any? = null
    @JvmField var r: Any? = null
    @JvmField var s: Any? = null
    @JvmField var t: Any? = null
    @JvmField var u_3: Any? = null
    @JvmField var v: Any? = null
}
