// Stand-in for the Kotlin runtime's coroutine context type; kotlin-stdlib does the work.
package ic

typealias g_2 = kotlin.coroutines.CoroutineContext
