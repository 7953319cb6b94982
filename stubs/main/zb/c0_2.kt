// Stand-ins for a settings decoder: the holder of an encoder, and the conversion to Double.
package zb

class b0_2(@JvmField val r: Any?)

object c0_2 {
    /** A Double stays; a String holding a number becomes that Double. */
    fun c(value: Any?, encoder: Any?): Any? = if (value is String) value.toDouble() else value as Double?
}
