/*
 * Takes the token string out of an AppTokenData and stores it through AppConfig.setupToken. It
 * then returns the result of asking the network service for configuration with the app auth value.
 */
package app.async

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AppTokenData

class AppTokenInitializer : Function1<AppTokenData, Any?> {

    override fun invoke(data: AppTokenData): Any? {
        val token = data.tokenString
        // The token is stored before getConfiguration is called, so the configuration call runs
        // after AppConfig has it.
        AppConfig.setupToken(token)
        return NetworkPresenter.service.getConfiguration(NetworkPresenter.appAuth)
    }

    companion object {
        @JvmField
        val INSTANCE = AppTokenInitializer()
    }
}
