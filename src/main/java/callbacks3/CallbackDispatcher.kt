package callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.LabelSwitchView
import java.io.Serializable
import timber.log.Timber

/**
 * Switch toggles bound to what they change, selected by [variant]: 19 saves a notification
 * setting ([target] the settings screen, [data] the setting); a failed save puts the switch back.
 */
class CallbackDispatcher(val variant: Int, val target: Any, val data: Any) : MNBiConsumer<Boolean, LabelSwitchView>, Serializable {
    override fun accept(on: Boolean, view: LabelSwitchView) {
        when (variant) {
            19 -> {
                val setting = data as NotificationSettingsData
                setting.value = on
                NetworkPresenter.updateNotificationSetting(target as SubscriptionHandler, setting.key, on, MNAction {
                    Timber.d("Notification setting %s is now %s", setting.key, on)
                }) {
                    setting.value = !on
                    view.setToggle(!on)
                    DialogUtil.showError(it)
                }
            }
            else -> Timber.w("No toggle handler of variant %d", variant)
        }
    }
}
