// Stand-in for a settings value with a count, a factor and a flag.
package e1

class d_2(@JvmField val count: Int, @JvmField val factor: Float, @JvmField val flag: Boolean)
