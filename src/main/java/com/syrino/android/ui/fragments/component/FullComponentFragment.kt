package com.syrino.android.ui.fragments.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.syrino.android.ui.views.StickyToastView
import android.widget.ScrollView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import java.util.Observable
import java.util.Observer

/**
 * A screen built from legacy components: a header on top (usually its title bar), a body that
 * scrolls (unless [canBodyScroll] says no, e.g. when it holds its own list) and a footer pinned to
 * the bottom. Subclasses add their components in [onSetupComponents], once the view exists.
 */
abstract class FullComponentFragment : MBFragment() {

    private lateinit var root: LinearLayout
    private lateinit var header: LinearLayout
    private lateinit var body: LinearLayout
    private lateinit var footer: LinearLayout
    // Over the footer's own components: the floating badge (made when first set) and informers.
    private var floatingBadge: StickyToastView? = null
    private var informerCount = 0
    private var bodyScroll: ScrollView? = null

    /** The screen's main title bar, when a subclass keeps one. */
    open val primaryTitle: TitleComponent? = null

    /** A second title bar under the first, when a subclass keeps one. */
    open val secondaryTitle: TitleComponent? = null

    abstract fun onSetupComponents()

    /** Whether the body scrolls as a whole; false when its content scrolls by itself. */
    open fun canBodyScroll(): Boolean = true

    /** Whether this screen is shown as a popup over the one below. */
    open fun isPopupNavigation(): Boolean = false

    /** Closes the loading dialog over this screen and steps back from it (e.g. once a save is done). */
    /** Runs [runnable] on the UI thread after the current frame's work (nothing once the view is gone). */
    fun post(runnable: Runnable) {
        view?.post(runnable)
    }

    fun dismissDialog() {
        LoadingDialog.close()
        FragmentNavigator.handleBackPressed()
    }

    /** Closes this screen (its close button): steps back from it. */
    open fun dismiss() = FragmentNavigator.handleBackPressed()

    open fun canScrollUp(): Boolean = bodyScroll?.canScrollVertically(-1) ?: false

    open fun canScrollDown(): Boolean = bodyScroll?.canScrollVertically(1) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        fun column() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        header = column()
        body = column()
        footer = column()
        root = column()
        root.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val bodyParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        if (canBodyScroll()) {
            bodyScroll = ScrollView(context).apply { isFillViewport = true; addView(body) }
            root.addView(bodyScroll, bodyParams)
        } else {
            root.addView(body, bodyParams)
        }
        floatingBadge = null
        informerCount = 0
        root.addView(footer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetupComponents()
    }

    private fun add(container: LinearLayout, component: BaseComponent<*, *>, index: Int) {
        val view = component.createView(container)
        if (index < 0 || index > container.childCount) container.addView(view) else container.addView(view, index)
    }

    /** Adds [component] to the header, at [index] or at the end. */
    fun addHeaderComponent(component: BaseComponent<*, *>, index: Int = -1) = add(header, component, index)

    fun addBodyComponent(component: BaseComponent<*, *>) = add(body, component, -1)

    fun addFooterComponent(component: BaseComponent<*, *>) = add(footer, component, -1)

    /** Adds [component] just above the footer's own components (e.g. a typing indicator over a composer). */
    fun addInformerComponent(component: BaseComponent<*, *>) =
        add(footer, component, (if (floatingBadge != null) 1 else 0) + informerCount++)

    /** The badge over the footer (e.g. "New messages" over a chat's composer), hidden until shown. */
    private fun badge(): StickyToastView = floatingBadge ?: StickyToastView(requireContext()).also {
        it.visibility = View.GONE
        footer.addView(it, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL })
        floatingBadge = it
    }

    /** The text of the floating badge. */
    @JvmName("showFloatingBadgeTitle")
    fun setFloatingBadgeTitle(@StringRes resId: Int) = badge().setTitle(resId)

    /** Shows or hides the floating badge. */
    @JvmName("toggleFloatingBadge")
    fun setShouldShowFloatingBadge(show: Boolean) {
        badge().visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setFloatingBadgeStyle(style: StickyToastView.Style) = badge().setStyle(style)

    fun setFloatingBadgeClickListener(listener: View.OnClickListener) = badge().setOnClickListener(listener)

    /** The colour [colorRes] in this screen's theme. */
    @ColorInt
    fun resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

    /** Puts [replacement] in the body where [component] was. */
    fun replaceBodyComponent(component: BaseComponent<*, *>, replacement: BaseComponent<*, *>) {
        val index = if (component.isViewCreated) body.indexOfChild(component.rootView) else -1
        removeBodyComponent(component)
        add(body, replacement, index)
    }

    /** Puts [replacement] in the header where [component] was. */
    fun replaceHeaderComponent(component: BaseComponent<*, *>, replacement: BaseComponent<*, *>) {
        val index = if (component.isViewCreated) header.indexOfChild(component.rootView) else -1
        if (index >= 0) header.removeViewAt(index)
        addHeaderComponent(replacement, index)
    }

    /** Shows or hides the body. */
    fun setBodyVisible(visible: Boolean) {
        body.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Takes [component]'s view out of the body. */
    fun removeBodyComponent(component: BaseComponent<*, *>) {
        if (component.isViewCreated) body.removeView(component.rootView)
    }

    /**
     * Redraws [adapter] (once the current layout pass is over) each time [observable] reports a
     * change, until this screen's view is destroyed.
     */
    fun addObservable(observable: Observable, adapter: RecyclerView.Adapter<*>) {
        val observer = Observer { _, _ -> view?.post { adapter.notifyDataSetChanged() } }
        observable.addObserver(observer)
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = observable.deleteObserver(observer)
        })
    }

    /** Paints the body with the colour resource [colorRes]. */
    fun withBodyBackgroundColorRes(@ColorRes colorRes: Int) {
        body.setBackgroundColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    fun setBackgroundColor(@ColorInt color: Int) {
        root.setBackgroundColor(color)
    }
}
