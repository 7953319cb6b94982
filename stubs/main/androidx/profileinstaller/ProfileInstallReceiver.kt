// Stand-in for the profile installer's receiver as this program holds it: it reports through a
// SwitchingDelegate, which the served library's own receiver would not call. No baseline profile
// ships here, so every request reports that none was found.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dispatch.SwitchingDelegate
import java.io.FileNotFoundException

class ProfileInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Ignores the intent's action, by which the library's receiver picks its work.
        try {
            context.assets.open("dexopt/baseline.prof").close()
        } catch (missing: FileNotFoundException) {
            SwitchingDelegate(0, this).n(6, missing)
        }
    }
}
