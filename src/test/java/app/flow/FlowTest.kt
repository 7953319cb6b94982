/*
 * Checks the flow pieces against one list collector: a builder that emits and may throw,
 * completion actions, drop-while, emitting in another context, reading a preference as a Double,
 * and callback flows. Because out is shared within a test, each assertion shows the order of
 * everything collected so far.
 */
package app.flow

import app.dispatch.SwitchingDelegate
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FlowTest {
    /**
     * JUnit makes a new instance per test, so out starts empty in every test.
     */
    private val out = mutableListOf<Any?>()
    private val into = object : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            out.add(value)
        }
    }

    /**
     * Builds a flow that emits the values in order and then throws failure when one is given.
     */
    private fun emitting(vararg values: Any?, failure: Throwable? = null) = SwitchingDelegate({ collector: bd.k_2 ->
        for (value in values) collector.emit(value)
        if (failure != null) throw failure
    })

    @Test
    fun flowBuilderAndStreamKindsEmitInOrder() = runBlocking {
        emitting(1, 2, 3).collect(into)
        SwitchingDelegate(0, o7.d0_2("a", "b")).collect(into)
        assertEquals(listOf(1, 2, 3, "a", "b"), out)
    }

    @Test
    fun onCompletionRunsAfterUpstreamAndSeesItsFailure() = runBlocking {
        val causes = mutableListOf<Throwable?>()
        val action = object : g0.p_2 {
            // With no cause the action emits "done" downstream, and with cause "twice" it throws
            // its own error. Any other cause it only records.
            override suspend fun i(collector: FlowCollector<Any?>?, cause: Throwable?) {
                causes.add(cause)
                if (cause == null) collector!!.emit("done") else if (cause.message == "twice") throw IllegalStateException("action")
            }
        }
        SafeCollector(emitting(1), action).collect(into)
        assertEquals(listOf(1, "done"), out)

        val failure = RuntimeException("upstream")
        // The upstream exception reaches the caller as the same object. The action still runs with
        // it as cause, and no "done" follows the 2.
        val thrown = runCatching { SafeCollector(emitting(2, failure = failure), action).collect(into) }.exceptionOrNull()
        assertSame(failure, thrown)
        assertSame(failure, causes[1])
        assertEquals(listOf(1, "done", 2), out)

        val original = RuntimeException("twice")
        // When the action throws during a failure, its exception is the one thrown, and the
        // upstream failure is attached as suppressed.
        val fromAction = runCatching { SafeCollector(emitting(failure = original), action).collect(into) }.exceptionOrNull()!!
        assertEquals("action", fromAction.message)
        assertSame(original, fromAction.suppressed.single())
    }

    @Test
    fun dropWhileForwardsEverythingFromTheFirstPass() = runBlocking {
        // The flag flips at the first value that fails the predicate: 1 and 2 are dropped, 3
        // passes, and the later 1 passes too even though it is under 3.
        val drop = FlowTransform(Ref.BooleanRef(), into, g0.o_2 { (it as Int) < 3 })
        for (value in listOf(1, 2, 3, 1, 4)) drop.emit(value)
        assertEquals(listOf(3, 1, 4), out)
    }

    @Test
    fun contextCollectorEmitsInTheGivenContext() = runBlocking {
        val names = mutableListOf<String?>()
        val downstream = object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                names.add("$value@" + currentCoroutineContext()[CoroutineName]?.name)
            }
        }
        // The downstream sees CoroutineName "ui" in its context, so emit runs in the context given
        // to the transform rather than the caller's.
        FlowTransform(downstream, CoroutineName("ui")).emit(7)
        assertEquals(listOf("7@ui"), names)
    }

    @Test
    fun preferenceBecomesDouble() = runBlocking {
        val key = j0.e("volume")
        val mapper = FlowTransform(into, key, zb.b0_2(null))
        // A stored "2.5" is parsed to 2.5, a stored 1.0 passes as 1.0, and a missing key yields
        // null.
        for (stored in listOf("2.5", 1.0, null)) mapper.emit(j0.c_2(if (stored == null) emptyMap() else mapOf(key to stored)))
        assertEquals(listOf(2.5, 1.0, null), out)
    }

    @Test
    fun callbackFlowDeliversAndRemindsOfAwaitClose() = runBlocking {
        val closing = object : bd.b_2 {
            override suspend fun j(scope: ProducerScope<Any?>) {
                scope.send(1)
                scope.send(2)
                scope.close()
                // Closing and then awaiting close lets the producer end normally, so no
                // ErrorReporter log is written.
                scope.awaitClose()
            }
        }
        CallbackFlow(closing, EmptyCoroutineContext, Channel.BUFFERED, BufferOverflow.SUSPEND).collect(into)
        assertEquals(listOf(1, 2), out)
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").isEmpty())

        val leaking = object : bd.b_2 {
            override suspend fun j(scope: ProducerScope<Any?>) {
                // Returning without awaitClose still delivers 3, but ErrorReporter logs one
                // message starting with 'awaitClose.
                scope.send(3)
            }
        }
        CallbackFlow(leaking, EmptyCoroutineContext, Channel.BUFFERED, BufferOverflow.SUSPEND).collect(into)
        assertEquals(listOf(1, 2, 3), out)
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").single().msg.startsWith("'awaitClose"))
    }
}
