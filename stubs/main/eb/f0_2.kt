// Stand-ins for a renderer listener and the holder of the renderer it sets.
package eb

interface f0_2 {
    fun z(renderer: io.flutter.embedding.engine.renderer.j_2?)
    fun j()
}

class g0_2 {
    @JvmField var b: io.flutter.embedding.engine.renderer.j_2? = null
}
