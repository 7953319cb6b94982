// Stand-in for a callback interface whose members SwitchingDelegate answers with fixed values.
package v5

interface b_2 {
    fun a(value: Long): Long
    fun b(value: Long, other: Long): Long
    fun e(value: Long, other: Long): Long
    fun i(value: Long, other: Long): Long
    fun l(value: Long, other: Long): Long
    fun m(value: Long): c1.j_2?
    fun p(): Boolean
    fun r(): Long
    fun x(value: Long): Long
    fun y(value: Long, other: Long): Long
}
