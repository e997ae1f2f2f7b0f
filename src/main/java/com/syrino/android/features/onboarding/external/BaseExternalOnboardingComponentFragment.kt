/*
 * Builds an external onboarding step's screen from components on top of FullComponentFragment.
 * onCreate takes the model from the subclass and logs its screen-view event. onSetupComponents
 * adds the optional header, then calls onSetupMargins. onViewCreated paints the dark background,
 * lets the parent build the view and then adds the footer. The layout helpers reach the root's
 * children by position (1 body, 2 footer), and all delayed actions share one main-thread handler
 * that is cleared with the view.
 */
package com.syrino.android.features.onboarding.external

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.DimenRes
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * An external onboarding step built from components: its model ([onSetupViewModel]) gives the
 * header and the Back / Next footer; subclasses add the body. [finish] moves the strategy on.
 */
abstract class BaseExternalOnboardingComponentFragment<M : BaseExternalOnboardingComponentFragmentModel> : FullComponentFragment() {
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: M
        private set

    /**
     * Stays null when the model has no header model; a subclass can pass it to
     * removeHeaderComponent.
     */
    var headerComponent: ExternalOnboardingHeaderComponent? = null
        private set

    /** The running strategy this step is part of. */
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    /**
     * One main-looper handler for all runWithDelay posts lets onDestroyView drop every pending
     * action at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    abstract fun onSetupViewModel(): M

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = onSetupViewModel()
        // The safe call skips logging when the model has no screen-view event.
        viewModel.viewScreenAnalyticsEventModel?.logEvent()
    }

    /** The steps' own text styles are white: a step shows on a dark ground, in the dark theme. */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        .cloneInContext(ContextThemeWrapper(requireContext(), android.R.style.Theme_Material_NoActionBar))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dark ground matches the white text styles supplied by onGetLayoutInflater.
        view.setBackgroundResource(android.R.color.background_dark)
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the footer goes into a view that already exists;
        // BaseExternalAlertFragment calls super first, so the model's footer precedes its buttons.
        onSetupFooterComponents()
    }

    override fun onDestroyView() {
        // A null token matches every message, so no pending delayed action runs after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onSetupComponents() {
        viewModel.headerModel?.let { model ->
            headerComponent = ExternalOnboardingHeaderComponent(model).also { addHeaderComponent(it) }
        }
        onSetupMargins()
    }

    open fun onSetupFooterComponents() {
        viewModel.footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }

    /**
     * A hook for subclasses, called after the header is added; it does nothing here.
     */
    open fun onSetupMargins() = Unit

    fun removeHeaderComponent(component: BaseComponent<*, *>?) {
        // Acts only if the component's view exists and has a ViewGroup parent; a null or
        // never-created component is ignored.
        if (component?.isViewCreated == true) (component.rootView.parent as? ViewGroup)?.removeView(component.rootView)
    }

    /**
     * Takes the root's child at index, or that child's first child when it is a ScrollView;
     * anything other than a LinearLayout throws ClassCastException, so the parent layout's child
     * order is a precondition.
     */
    private fun section(index: Int): LinearLayout =
        (requireView() as ViewGroup).getChildAt(index).let { (it as? ScrollView)?.getChildAt(0) ?: it } as LinearLayout

    /**
     * The root's third child, which onSetupFooterComponents and the alert's buttons fill.
     */
    protected val footerContainer: LinearLayout get() = section(2)

    fun withBodyCenterGravity() {
        // Index 1 is the body section, the same one withBodyMarginsRes pads.
        section(1).gravity = Gravity.CENTER
    }

    fun withBodyMarginsRes(@DimenRes left: Int, @DimenRes right: Int, @DimenRes top: Int, @DimenRes bottom: Int) {
        val res = resources
        // setPadding takes left, top, right, bottom, so the parameters are reordered; this changes
        // the body's padding, not its margins.
        section(1).setPadding(res.getDimensionPixelSize(left), res.getDimensionPixelSize(top),
            res.getDimensionPixelSize(right), res.getDimensionPixelSize(bottom))
    }

    /** Runs [action] after [delayMillis], unless the step's view is gone by then. */
    fun runWithDelay(action: Runnable, delayMillis: Long) {
        // The availability check happens when the delay ends, not when posting.
        handler.postDelayed({ if (isViewAvailable) action.run() }, delayMillis)
    }

    /** This step is done: the strategy moves on. */
    fun finish() {
        // Ignored once the fragment is detached, so a late call, such as from runWithDelay, cannot
        // move the strategy on.
        if (isAdded) strategy.goForward()
    }
}
