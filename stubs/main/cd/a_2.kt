// Stand-in for a kotlinx-coroutines helper: the count of a context's elements.
package cd

import kotlin.coroutines.CoroutineContext

object a_2 {
    fun k(context: CoroutineContext?): Int = context?.fold(0) { count, _ -> count + 1 } ?: 0
}
