package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/**
 * A navigation row: title, optional badge and a spinner while busy. A tap logs the model's click
 * event and hands the model to [onClick]; taps are ignored while busy.
 */
class NavigationButtonComponent(model: NavigationButtonModel, private val onClick: MNConsumer<Any>?) :
    BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model) {

    private lateinit var title: TextView
    private lateinit var badge: BadgeView
    private lateinit var spinner: ProgressBar

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title = TextView(context)
        badge = BadgeView(context)
        spinner = ProgressBar(context)
        addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(badge)
        addView(spinner)
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener {
            if (model.isBusy) return@setOnClickListener
            model.clickAnalyticsEventModel?.logEvent()
            MNCallback.safeInvoke(onClick, model)
        }
    }

    override fun onRenderLayout() {
        badge.visibility = if (model.badge == null) View.GONE else View.VISIBLE
        spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        title.text = model.title?.get(viewContext).orEmpty()
        title.maxLines = model.titleMaxLines
        badge.setBadgeModel(model.badge)
    }
}
