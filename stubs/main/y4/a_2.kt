// Stand-in for a dependency provider.
package y4

interface a_2 {
    fun get(): Any
}
