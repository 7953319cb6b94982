/*
 * Logs a misuse message under the ErrorReporter tag, which FlowTest reads back.
 */
package r0;

import android.util.Log;

/**
 * Reports a misuse that the caller goes on from: the message is logged as an error and nothing is
 * thrown.
 */
public final class ErrorReporter {
    public static void reportError(String message) {
        Log.e("ErrorReporter", message);
    }
}
