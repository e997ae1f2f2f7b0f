package com.syrino.android.contexts

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import java.io.Serializable
import timber.log.Timber

/**
 * Begins an onboarding [strategy] once a dialog is dismissed; [kind] says which onboarding runs it
 * (3: internal onboarding, e.g. the paid tail after a host's approval).
 */
class StrategyDismissListener(val strategy: Any, val kind: Int) : OnDialogDismissListener, Serializable {
    override fun onDismiss(resultIntent: Intent?) {
        when (kind) {
            3 -> InternalOnboarding.navigator.beginStrategy(strategy as InternalOnboardingStrategy)
            else -> Timber.w("No onboarding begins %s for dismiss kind %d", strategy, kind)
        }
    }
}
