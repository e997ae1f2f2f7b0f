package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.LabelSwitchView

/**
 * A settings screen built as a scrolling list of rows: section titles, navigation buttons,
 * labelled switches and spacers. [reset] empties it so a reload rebuilds it.
 */
abstract class BaseSettingsFragment : MBFragment() {
    private var scroll: ScrollView? = null
    private var rows: LinearLayout? = null
    private val components = ArrayList<BaseComponent<*, *>>()

    /** The list the rows go into. */
    protected fun rows(): LinearLayout = rows ?: LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
    }.also { rows = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply { addView(rows()) }.also { scroll = it }

    /** The rows go with the view: the next view builds its own list. */
    override fun onDestroyView() {
        super.onDestroyView()
        scroll = null
        rows = null
        components.clear()
    }

    /** A tap on the screen's title scrolls back to the top. */
    fun onTitleTextClicked() {
        scroll?.smoothScrollTo(0, 0)
    }

    fun addSection(@StringRes title: Int): TextView =
        TextView(requireContext()).apply { setText(title); textSize = 13f }.also { rows().addView(it) }

    /** A navigation row showing [title] (and [badge]); a tap hands its model to [onClick]. */
    fun addButton(title: MNString, badge: BadgeModel? = null, onClick: MNConsumer<Any>? = null): NavigationButtonComponent {
        val model = NavigationButtonModel().apply {
            this.title = title
            this.badge = badge
        }
        return NavigationButtonComponent(model, onClick).also { add(it) }
    }

    /** A switch labelled [label] (with [subtitle] when not blank), set to [value]; [onToggle] hears each accepted toggle. */
    fun addLabeledSwitch(label: String, subtitle: String, value: Boolean, onToggle: MNBiConsumer<Boolean, LabelSwitchView>): LabelSwitchView =
        LabelSwitchView(requireContext()).apply {
            this.label.text = if (subtitle.isBlank()) label else "$label\n$subtitle"
            setToggle(value)
            toggleCallback = onToggle
        }.also { rows().addView(it) }

    fun addSpacer() = rows().addView(Space(requireContext()), LinearLayout.LayoutParams(0, resolveDimen(R.dimen.pixel_16dp)))

    /** Removes every row. */
    fun reset() {
        rows().removeAllViews()
        components.clear()
    }

    /** Redraws every component row from its model. */
    fun renderAndPopulate() = components.forEach { it.renderAndPopulate() }

    fun resolveDimen(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

    protected fun add(component: BaseComponent<*, *>) {
        components.add(component)
        rows().addView(component.createView(rows()))
    }
}
