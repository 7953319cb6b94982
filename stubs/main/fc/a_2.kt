// Stand-in for a provider of a value, here the application context.
package fc

fun interface a_2 {
    fun get(): Any?
}
