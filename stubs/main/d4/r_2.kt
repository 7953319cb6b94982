// Stand-ins for a plain value type and the record of seven values built from a j.y0_2 holder.
package d4

class n_2

class r_2(
    @JvmField val first: g4.e?,
    @JvmField val second: g4.e?,
    @JvmField val third: g4.e?,
    @JvmField val fourth: g4.e?,
    @JvmField val fifth: n_2?,
    @JvmField val sixth: n_2?,
    @JvmField val channel: o0.h?
)
