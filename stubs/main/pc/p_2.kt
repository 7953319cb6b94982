// Stand-in for the Kotlin runtime's suspend function type that a flow builder's block has.
package pc

typealias p_2 = suspend (bd.k_2) -> Unit
