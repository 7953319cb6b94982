// Stand-in for a platform message with its code.
package f6

class a_2(@JvmField val q: Int)
