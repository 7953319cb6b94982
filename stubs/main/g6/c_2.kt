// Stand-in for a message sender's receiver: it keeps the messages it is given.
package g6

class c_2 {
    @JvmField val received = ArrayList<f6.a_2>()

    fun a(msg: f6.a_2) {
        received.add(msg)
    }
}
