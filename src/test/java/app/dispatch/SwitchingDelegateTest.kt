/*
 * Exercises SwitchingDelegate, whose kind picks what a call does with the wrapped object: stream
 * attach and detach, permission answers, message routing, failing a future, providers, asset
 * loaders, renderer holding, kind defaults and fixed return values. It also checks a
 * profile-install broadcast. Each check asserts only effects that are visible on the wrapped
 * object or the returned value.
 */
package app.dispatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SwitchingDelegateTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun streamHandlerAttachesAndDetaches() {
        val events = mutableListOf<Any?>()
        val stream = o7.d0_2("x", "y")
        // Delegates nest: a kind 5 wraps a kind 0 over the stream. Attaching leaves a kind 6
        // delegate in stream.q and sends "x" then "y" to the sink in order, and cancelling empties
        // stream.q again.
        val handler = SwitchingDelegate(5, SwitchingDelegate(0, stream))
        handler.w { events.add(it) }
        assertEquals(6, stream.q!!.kind)
        assertEquals(listOf("x", "y"), events)
        handler.onCancel()
        assertNull(stream.q)

        val holder = gd.h()
        val sink = pb.g_2 { }
        // Separate kind 0 delegates over one holder attach and detach. The sink lives in holder.d,
        // not in the delegate, so a new delegate can cancel what another one attached.
        SwitchingDelegate(0, holder).w(sink)
        assertSame(sink, holder.d)
        SwitchingDelegate(0, holder).onCancel()
        assertNull(holder.d)
    }

    @Test
    fun profileInstallReportsMissingBaselineProfile() {
        var code = -1
        val result = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                code = resultCode
            }
        }
        // An ordered broadcast with a result receiver reads back the result code the install
        // receiver sets. That code is 6 here, logged once under ProfileInstaller at error level
        // with a FileNotFoundException.
        context.sendOrderedBroadcast(Intent("androidx.profileinstaller.action.INSTALL_PROFILE"), null, result, null, 0, null, null)
        // Idling the main looper runs the install receiver and then the result receiver, so code
        // is set before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6, code)
        val log = ShadowLog.getLogsForTag("ProfileInstaller").single()
        assertEquals(Log.ERROR to "RESULT_BASELINE_PROFILE_NOT_FOUND", log.type to log.msg)
        assertTrue(log.throwable is FileNotFoundException)
    }

    @Test
    fun permissionListenerAnswersTheResult() {
        val result = pb.o_2()
        // c(true) answers success true, and f() then reports the permissionRequestInProgress error
        // on the same result, so both end up recorded.
        SwitchingDelegate(0, result).c(true)
        SwitchingDelegate(0, result).f()
        assertEquals(true, result.success)
        assertEquals("permissionRequestInProgress", result.errorCode)
    }

    @Test
    fun messagesRouteByCode() {
        val sender = g6.c_2()
        val platform = i6.e("w", SwitchingDelegate(0, sender))
        val handler = SwitchingDelegate(0, platform)
        // Routing goes by code: code 0 reaches the platform as (null, "w"), code 3 is passed
        // unchanged to the sender, and code 4 with no handler is dropped without throwing.
        handler.g(f6.a_2(0))
        val forwarded = f6.a_2(3)
        handler.g(forwarded)
        SwitchingDelegate(0, i6.e("w", null)).g(f6.a_2(4))
        assertEquals(listOf(null to "w"), platform.received)
        assertEquals(listOf(forwarded), sender.received)
    }

    @Test
    fun failCompletesTheFutureOnce() {
        val future = a8.i_2()
        var completions = 0
        future.listeners.add(Runnable { completions++ })
        val first = IllegalStateException("first")
        // Only the first failure completes the future. The second call leaves the first exception
        // in place, and the listener runs once.
        SwitchingDelegate(0, future).fail(first)
        SwitchingDelegate(0, future).fail(IllegalStateException("second"))
        assertSame(first, (future.value as p.c_2).a)
        assertEquals(1, completions)
    }

    @Test
    fun providerBuildsTheEventsDatabaseHelper() {
        // get() asks the provider for a context and builds a helper for the datatransport events
        // database.
        val helper = SwitchingDelegate(0, fc.a_2 { context }).get() as a6.k_2
        assertEquals("com.google.android.datatransport.events", helper.databaseName)
    }

    @Test
    fun loaderAndFetcherFactoriesUseTheAssets() {
        val delegate = SwitchingDelegate(0, context.assets)
        // u() returns a loader holding the asset manager, with this same delegate as its factory.
        // q() returns a fetcher for the given asset path.
        val loader = delegate.u(h4.x_2()) as h4.b_2
        assertSame(context.assets, loader.manager)
        assertSame(delegate, loader.factory)
        val fetcher = delegate.q(context.assets, "fonts/a.ttf") as com.bumptech.glide.load.data.k_2
        assertEquals(context.assets to "fonts/a.ttf", fetcher.manager to fetcher.path)
    }

    @Test
    fun rendererBuilderDefaultsAndFixedValues() {
        val holder = eb.g0_2()
        val renderer = io.flutter.embedding.engine.renderer.j_2()
        // z() stores the renderer in holder.b, and j() clears it.
        SwitchingDelegate(0, holder).z(renderer)
        assertSame(renderer, holder.b)
        SwitchingDelegate(0, holder).j()
        assertNull(holder.b)

        val fields = j.y0_2().apply { p = g4.e(); t = d4.n_2(); v = o0.h(pb.DartMessenger(), "c") }
        // o() builds its result from fields p, t and v, placed in first, fifth and channel, and
        // leaves second null.
        val built = SwitchingDelegate(0, fields).o() as d4.r_2
        assertEquals(listOf(fields.p, null, fields.t, fields.v), listOf(built.first, built.second, built.fifth, built.channel))

        // The one-argument constructor takes its delegate from the kind alone: 14 gives a
        // SparseArray, 20 gives null, 25 a value of 500, and 7 the defaults 5, 1.0f and false.
        assertTrue(SwitchingDelegate(14).delegate is SparseArray<*>)
        assertNull(SwitchingDelegate(20).delegate)
        assertEquals(500L, (SwitchingDelegate(25).delegate as h4.o_2).value)
        val default = SwitchingDelegate(7).delegate as e1.d_2
        assertEquals(Triple(5, 1.0f, false), Triple(default.count, default.factor, default.flag))
        val source = fb.j_2().apply { a["k"] = 1 }
        // The map constructor sets kind 8 and keeps a snapshot. Changing source to 2 afterwards
        // leaves the copy at 1, and the copy refuses clear().
        val copy = SwitchingDelegate(source)
        source.a["k"] = 2
        assertEquals(8, copy.kind)
        assertEquals(mapOf("k" to 1), copy.delegate)
        assertThrows(UnsupportedOperationException::class.java) { (copy.delegate as MutableMap<*, *>).clear() }

        val fixed = SwitchingDelegate(0, null)
        // These answers come from arguments 4 and 9: most are 0, e gives 9, x and y give 1, and l
        // gives Long.MIN_VALUE + 1.
        assertEquals(listOf(0L, 0L, 9L, 0L, Long.MIN_VALUE + 1, 0L, 1L, 1L),
            listOf(fixed.a(4), fixed.b(4, 9), fixed.e(4, 9), fixed.i(4, 9), fixed.l(4, 9), fixed.r(), fixed.x(4), fixed.y(4, 9)))
        assertEquals(listOf(true, 1, r0.g_2.a), listOf(fixed.p(), fixed.apiLevel, fixed.uuid()))
    }
}
