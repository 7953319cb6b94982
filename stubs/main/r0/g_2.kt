// Stand-in for a holder of a fixed UUID.
package r0

import java.util.UUID

object g_2 {
    @JvmField val a: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
}
