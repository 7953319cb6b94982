// Stand-ins for a preferences store: a key, and the preferences that hold values under keys.
package j0

class e(@JvmField val name: String)

class c_2(private val values: Map<e, Any?>) {
    fun c(key: e?): Any? = values[key]
}
