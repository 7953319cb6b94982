// Stand-ins for an image loader's factories and the loaders they build.
package h4

import android.content.res.AssetManager

/** A loader factory. */
interface s_2 {
    fun u(factory: x_2?): r_2
    fun s()
}

/** An asset fetcher factory. */
interface a_2 {
    fun q(manager: AssetManager?, path: String?): com.bumptech.glide.load.data.e
}

class x_2

open class r_2

/** A loader over an AssetManager, with the factory that builds its fetchers. */
class b_2(@JvmField val kind: Int, @JvmField val manager: AssetManager?, @JvmField val factory: a_2) : r_2()

class o_2(@JvmField val value: Long)
