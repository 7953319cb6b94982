package app.dispatch

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import android.util.SparseArray
import androidx.profileinstaller.ProfileInstallReceiver
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The kind number decides which type each method expects in delegate. Every method casts delegate
 * without checking, so calling a method written for another kind throws ClassCastException.
 */
class SwitchingDelegate(@JvmField val kind: Int, @JvmField var delegate: Any?) :
    v5.b_2, Flow<Any?>, pb.h, b1.k_2, com.dexterous.flutterlocalnotifications.f_2, y4.a_2,
    eb.f0_2, h3.d_2, h4.s_2, h4.a_2, i6.b_2 {

    /**
     * Default delegate per kind: 14 starts with an empty SparseArray, 20 with none, 25 with
     * h4.o_2(500L), and all others with e1.d_2(5, 1.0f, false).
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            14 -> SparseArray<Any?>()
            20 -> null
            25 -> h4.o_2(500L)
            else -> e1.d_2(5, 1.0f, false)
        }
    )

    /**
     * The entries are copied into a new HashMap before being wrapped read-only, so later changes
     * to source.a do not show through.
     */
    constructor(source: fb.j_2) : this(8, Collections.unmodifiableMap(HashMap(source.a)))

    constructor(block: suspend (bd.k_2) -> Unit) : this(3, block)

    fun uuid(): UUID = r0.g_2.a

    val apiLevel: Int get() = 1

    fun attach(target: d1.e?) {}

    // Completes the stored future with the given failure.
    fun fail(exception: Exception?) {
        val future = delegate as a8.i_2?
        val failure = p.c_2(exception)
        // p.h.c runs only when p.h.u.d reports success.
        if (p.h.u.d(future, null, failure)) {
            p.h.c(future)
        }
    }

    override fun a(value: Long): Long = 0L

    override fun b(value: Long, other: Long): Long = 0L

    override fun c(active: Boolean) {
        (delegate as pb.o_2).a(active)
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            3 -> {
                // The finally block calls p() on the wrapper even when the stored block throws or
                // is cancelled.
                val safeCollector = bd.k_2(collector, coroutineContext)
                try {
                    // the stored block is a suspend lambda taking the collector
                    @Suppress("UNCHECKED_CAST")
                    (delegate as suspend (bd.k_2) -> Unit)(safeCollector)
                } finally {
                    safeCollector.p()
                }
            }
            else -> (delegate as o7.d0_2).d(g0.r_2(collector, 0))
        }
    }

    override fun e(value: Long, other: Long): Long = other

    override fun f() {
        (delegate as pb.o_2).c("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    override fun g(msg: f6.a_2) {
        val platform = delegate as i6.e
        // A zero code goes to platform.f and is never forwarded to the sender.
        if (msg.q == 0) {
            platform.f(null, platform.w)
            return
        }
        val sender = platform.o
        // With no sender set, a non-zero message is dropped.
        if (sender != null) {
            (sender.delegate as g6.c_2).a(msg)
        }
    }

    override fun get(): Any {
        val context = (delegate as fc.a_2).get() as Context?
        return a6.k_2(a6.k_2.s, context, "com.google.android.datatransport.events")
    }

    override fun h() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun i(value: Long, other: Long): Long = 0L

    override fun j() {
        (delegate as eb.g0_2).b = null
    }

    fun detach(target: d1.e?) {}

    /**
     * Fixed value of Long.MIN_VALUE + 1, that is -9223372036854775807.
     */
    override fun l(value: Long, other: Long): Long = Long.MIN_VALUE + 1L

    override fun m(value: Long): c1.j_2? = delegate as c1.j_2?

    override fun n(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data as the Throwable. Other codes are logged
        // at debug level, and unknown codes log an empty message. The result code is set in every
        // case.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun o(): Any {
        val holder = delegate as j.y0_2
        return d4.r_2(
            holder.p as g4.e?, holder.q as g4.e?, holder.r as g4.e?, holder.s as g4.e?, holder.t as d4.n_2?,
            holder.u_3 as d4.n_2?, holder.v as o0.h?
        )
    }

    override fun onCancel() {
        when (kind) {
            5 -> {
                // For kind 5, delegate is itself a SwitchingDelegate that wraps the o7.d0_2
                // stream. D() runs after the handler is cleared.
                val stream = (delegate as SwitchingDelegate).delegate as o7.d0_2
                stream.q = null
                stream.D()
            }
            else -> (delegate as gd.h).d = null
        }
    }

    override fun p(): Boolean = true

    override fun q(manager: AssetManager?, path: String?): com.bumptech.glide.load.data.e =
        com.bumptech.glide.load.data.k_2(manager, path, 1)

    override fun r(): Long = 0L

    override fun s() {}

    fun emptyResult(): d1.j_2? = null

    /**
     * Passes this SwitchingDelegate itself to the loader.
     */
    override fun u(factory: h4.x_2?): h4.r_2 = h4.b_2(0, delegate as AssetManager?, this)

    fun storedValue(): d1.c_2? = delegate as d1.c_2?

    override fun w(events: pb.g_2?) {
        when (kind) {
            5 -> {
                // Kind 5 wraps the events in a1.h0(6, …) before installing them and calling D().
                val handler = a1.h0(6, events)
                val stream = (delegate as SwitchingDelegate).delegate as o7.d0_2
                stream.q = handler
                stream.D()
            }
            else -> (delegate as gd.h).d = events
        }
    }

    override fun x(value: Long): Long = 1L

    override fun y(value: Long, other: Long): Long = 1L

    override fun z(renderer: io.flutter.embedding.engine.renderer.j_2?) {
        (delegate as eb.g0_2).b = renderer
    }
}
