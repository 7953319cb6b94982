// Stand-ins for a resolvable future and its failure value.
package p

/** A future whose value is set once; completing it runs its listeners. */
open class h {
    @Volatile @JvmField var value: Any? = null
    @JvmField val listeners = ArrayList<Runnable>()

    /** Sets the future's value when it still is expect, and says whether it did. */
    class Updater {
        fun d(future: h?, expect: Any?, update: Any?): Boolean = synchronized(future!!) {
            if (future.value !== expect) return false
            future.value = update
            true
        }
    }

    companion object {
        @JvmField val u = Updater()

        fun c(future: h?) {
            for (listener in future!!.listeners) listener.run()
        }
    }
}

class c_2(@JvmField val a: Throwable?)
