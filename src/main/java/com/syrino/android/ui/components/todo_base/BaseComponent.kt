package com.syrino.android.ui.components.todo_base

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A legacy UI component: it inflates its layout into a real Android View ([createView]), sets it up
 * once ([onInitializeLayout]) and then lays it out and fills it from its [model]
 * ([renderAndPopulate]), again whenever the model is marked dirty. Margins and padding are given as
 * dimension resources and applied to the view. It is a LifecycleOwner that is resumed while its
 * view is attached to a window.
 */
abstract class BaseComponent<C : BaseComponent<C, M>, M : BaseComponentModel>(val model: M) : LifecycleOwner, SubscriptionHandler {

    lateinit var rootView: View
        private set

    val isViewCreated: Boolean get() = this::rootView.isInitialized

    /** The context the view was built in; before that, the main activity (or the app). */
    override fun getViewContext(): Context = when {
        isViewCreated -> rootView.context
        MBApplication.hasMainActivity() -> MBApplication.getMainActivity()
        else -> MBApplication.getInstance()
    }

    /** True once the view exists. */
    override fun isViewAvailable(): Boolean = isViewCreated

    private val registry = LifecycleRegistry(this)

    /** Hears this component once it is laid out (posted as DispatchRunnable 20). */
    var componentCallback: com.syrino.android.app.callbacks.MNCallback<BaseComponent<*, *>>? = null
    override val lifecycle: Lifecycle get() = registry

    // Margins (left, top, right, bottom) and padding as dimension resources; 0 leaves it unset.
    private val margins = IntArray(4)
    private val paddings = IntArray(4)

    // True while the model's click handler is installed on the view.
    private var clickInstalled = false

    @LayoutRes
    abstract fun getLayoutResource(): Int

    abstract fun onInitializeLayout(view: View)

    abstract fun onPopulateView()

    abstract fun onRenderLayout()

    /**
     * Builds the view under [parent] the first time, or detaches the existing one from its old
     * parent, so [parent] can add it.
     */
    fun createView(parent: ViewGroup): View {
        if (isViewCreated) {
            (rootView.parent as? ViewGroup)?.removeView(rootView)
            applySpacing(parent)
            return rootView
        }
        rootView = onCreateView(parent)
        applySpacing(parent)
        setUp()
        return rootView
    }

    /** Uses [view], already built from this component's layout (e.g. an included one), and fills it. */
    fun attachRootView(view: View) {
        rootView = view
        (view.parent as? ViewGroup)?.let { applySpacing(it) }
        setUp()
    }

    private fun setUp() {
        registry.currentState = Lifecycle.State.CREATED
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                registry.currentState = Lifecycle.State.RESUMED
            }

            override fun onViewDetachedFromWindow(v: View) {
                registry.currentState = Lifecycle.State.CREATED
            }
        })
        model.onDirty = { if (isViewCreated) renderAndPopulate() }
        onInitializeLayout(rootView)
        renderAndPopulate()
    }

    protected open fun onCreateView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(getLayoutResource(), parent, false)

    /** Lays the view out and fills it from the model; does nothing before the view exists. */
    fun renderAndPopulate() {
        if (!isViewCreated) return
        rootView.visibility = if (model.isGone) View.GONE else View.VISIBLE
        val handler = model.onClickHandler
        if (handler != null) {
            rootView.setOnClickListener { handler(it) }
            clickInstalled = true
        } else if (clickInstalled) {
            rootView.setOnClickListener(null)
            clickInstalled = false
        }
        onRenderLayout()
        onPopulateView()
    }

    fun resolveString(@StringRes resId: Int): String = viewContext.getString(resId)

    /** The left edge of the view on the screen, and its horizontal middle, in pixels. */
    val xOnScreen: Int get() = IntArray(2).also { rootView.getLocationOnScreen(it) }[0]
    val xCenterOnScreen: Int get() = xOnScreen + rootView.width / 2

    fun resolveDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(viewContext, resId)

    private fun applySpacing(parent: ViewGroup) {
        val res = parent.resources
        fun px(@DimenRes id: Int, current: Int) = if (id == 0) current else res.getDimensionPixelSize(id)
        val params = rootView.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.setMargins(
                px(margins[0], params.leftMargin), px(margins[1], params.topMargin),
                px(margins[2], params.rightMargin), px(margins[3], params.bottomMargin)
            )
            rootView.layoutParams = params
        }
        rootView.setPadding(
            px(paddings[0], rootView.paddingLeft), px(paddings[1], rootView.paddingTop),
            px(paddings[2], rootView.paddingRight), px(paddings[3], rootView.paddingBottom)
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun spacing(target: IntArray, @DimenRes resId: Int, vararg sides: Int): C {
        sides.forEach { target[it] = resId }
        if (isViewCreated) (rootView.parent as? ViewGroup)?.let { applySpacing(it) }
        return this as C
    }

    fun withLeftMarginRes(@DimenRes resId: Int) = spacing(margins, resId, 0)
    fun withTopMarginRes(@DimenRes resId: Int) = spacing(margins, resId, 1)
    fun withRightMarginRes(@DimenRes resId: Int) = spacing(margins, resId, 2)
    fun withBottomMarginRes(@DimenRes resId: Int) = spacing(margins, resId, 3)
    fun withHorizontalMarginsRes(@DimenRes resId: Int) = spacing(margins, resId, 0, 2)
    fun withVerticalMarginRes(@DimenRes resId: Int) = spacing(margins, resId, 1, 3)
    fun withDefaultHorizontalMargins() = withHorizontalMarginsRes(R.dimen.pixel_16dp)

    fun withTopPaddingRes(@DimenRes resId: Int) = spacing(paddings, resId, 1)
    fun withBottomPaddingRes(@DimenRes resId: Int) = spacing(paddings, resId, 3)
    fun withHorizontalPaddingRes(@DimenRes resId: Int) = spacing(paddings, resId, 0, 2)
    fun withVerticalPaddingRes(@DimenRes resId: Int) = spacing(paddings, resId, 1, 3)
    fun withPaddingRes(@DimenRes resId: Int) = spacing(paddings, resId, 0, 1, 2, 3)
}
