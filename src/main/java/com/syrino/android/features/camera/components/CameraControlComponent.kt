/*
 * Builds, in code, a row of three equal-width buttons that call the consumers given to the
 * constructor. It keeps no state of its own, so the render and populate hooks do nothing.
 */
package com.syrino.android.features.camera.components

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The camera screen's control row: flip camera, take the picture (shutter) and pick from the
 * gallery; each button hands this component to its consumer.
 */
class CameraControlComponent(
    private val onFlip: MNConsumer<Any?>,
    private val onShutter: MNConsumer<Any?>,
    private val onGallery: MNConsumer<Any?>
) : BaseComponent<CameraControlComponent, BaseComponentModel>(BaseComponentModel()) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The list order sets the buttons from left to right: flip, shutter, gallery. Each text
        // resource is paired with its consumer.
        listOf(R.string.camera_flip to onFlip, R.string.camera_shutter to onShutter, R.string.camera_gallery to onGallery).forEach { (text, consumer) ->
            addView(Button(context).apply {
                setText(text)
                // Each consumer receives this component, not the tapped Button.
                setOnClickListener { consumer.accept(this@CameraControlComponent) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
