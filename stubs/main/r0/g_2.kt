// Stand-in for a holder of a fixed UUID.
package r0

import java.util.UUID

object g_2 {
    @JvmField val a: UUID = UUID(0x0123456789abcdefL, 0x0fedcba987654321L)
}
