// Stand-in for the profile installer's diagnostics callback.
package h3

interface d_2 {
    fun h()
    fun n(code: Int, data: Any?)
}
