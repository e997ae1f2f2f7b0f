package com.syrino.android.features.live.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Asks the user, before going live, to allow the camera and microphone. */
class PermissionsRequestComposite : BaseComponent<PermissionsRequestComposite, BaseComponentModel>(BaseComponentModel()) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
    }

    override fun onInitializeLayout(view: View) {
        val inflater = ViewBindingProvider(this, 18)() as LayoutInflater
        val text = inflater.inflate(android.R.layout.simple_list_item_1, view as ViewGroup, false) as TextView
        text.setText(R.string.live_permissions_request)
        view.addView(text)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
