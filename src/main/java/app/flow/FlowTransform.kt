package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import zb.b0_2
import zb.c0_2

class FlowTransform : FlowCollector<Any?> {
    @JvmField val kind: Int
    @JvmField val state: Any?
    @JvmField val target: Any?
    @JvmField val action: Any?

    constructor(downstream: FlowCollector<Any?>?, context: CoroutineContext?) {
        kind = 1
        state = context
        target = cd.a_2.k(context)
        action = bd.c_2(downstream, null, 2)
    }

    constructor(flag: Ref.BooleanRef?, downstream: FlowCollector<Any?>?, predicate: g0.o_2?) {
        kind = 0
        state = flag
        target = downstream
        action = predicate
    }

    constructor(downstream: FlowCollector<Any?>?, key: j0.e?, transform: b0_2?) {
        kind = 2
        target = downstream
        state = key
        action = transform
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // once a value has passed, all later values are forwarded without checking
                if ((state as Ref.BooleanRef).element) {
                    (target as FlowCollector<Any?>).emit(value)
                    return
                }
                // A true result from the predicate drops the value. The first value the predicate
                // lets through sets the flag for all later calls.
                val skip = (action as g0.o_2).j(value) as Boolean
                if (skip) return
                state.element = true
                (target as FlowCollector<Any?>).emit(value)
            }
            1 -> bd.i_2.b(state as CoroutineContext?, value, target, action as bd.c_2?)
            else -> {
                val downstream = target as FlowCollector<Any?>
                // Kind 2 requires each value to be a j0.c_2. It reads the value under key, passes
                // it with the transform's r through c0_2.c, and casts the result to Double?.
                val mapped = c0_2.c((value as j0.c_2).c(state as j0.e?), (action as b0_2).r) as Double?
                downstream.emit(mapped)
            }
        }
    }
}
