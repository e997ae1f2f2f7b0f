package popupcallbacks

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import timber.log.Timber

/** Runs when joining from [popup] finished (variant 15): its button becomes idle and the popup closes. */
class PopupCallback(private val variant: Int, private val model: ButtonGutterModel, private val popup: ProductListPopup) : () -> Unit {
    override fun invoke() {
        Timber.d("Joined bundle %d (variant %d)", popup.bundle.id, variant)
        model.markIdle()
        FragmentNavigator.handleBackPressed()
    }
}
