package app.handlers2

import android.view.View
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragmentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnboardingButtonHandlerTest {

    private val view get() = View(RuntimeEnvironment.getApplication())

    @Test
    fun pendingApprovalContinueGoesForwardAndCancelAbortsTheOnboarding() {
        InternalOnboarding.setResultStatus(InternalOnboardingResultStatus.NONE)
        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
        InternalAlertPendingApprovalFragmentModel().continueButtonModel.onClickHandler!!(view)
        assertEquals(InternalOnboardingResultStatus.PLAN_PURCHASED, InternalOnboarding.resultStatus)

        InternalOnboarding.setResultStatus(InternalOnboardingResultStatus.NONE)
        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
        val model = InternalAlertPendingApprovalFragmentModel()
        model.cancelButtonModel.onClickHandler!!(view)
        assertTrue(model.cancelButtonModel.isBusy)
        assertEquals(InternalOnboardingScreen.NONE, InternalOnboarding.navigator.currentScreen)
        assertEquals(InternalOnboardingResultStatus.NONE, InternalOnboarding.resultStatus)
    }
}
