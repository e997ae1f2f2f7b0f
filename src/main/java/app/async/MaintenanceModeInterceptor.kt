package app.async

import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandExecutor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An [Interceptor] that returns a [Response] with status 503 in debug builds, if maintenance mode is enabled.
 */
class MaintenanceModeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is still sent, and only the status code is replaced, so headers and body
        // stay those of the real response.
        val response = chain.proceed(chain.request())
        return if (Config.isDebug() && CommandExecutor.isMaintenanceModeEnabled()) {
            return response.newBuilder().code(503).build()
        } else {
            response
        }
    }
}
