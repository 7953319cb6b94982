// Stand-in for a builder interface.
package b1

interface k_2 {
    fun o(): Any
}
