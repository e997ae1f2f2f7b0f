/*
 * Logs each string it receives at info level under tag Curl.
 */
package app.debug.log

import android.util.Log

object CurlLogLambda : Function1<String, Unit> {
    override fun invoke(p1: String) {
        Log.i("Curl", p1)
    }
}
