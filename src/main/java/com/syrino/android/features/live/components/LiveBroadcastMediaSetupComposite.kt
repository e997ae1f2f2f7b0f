/*
 * Builds its view in code: a radio group of cameras above a mirror switch. onCreateView must run
 * before the other hooks, because it assigns the lateinit views they use. Each listener writes the
 * model first and then calls its handler. It skips any change the model already holds, so
 * refilling the views from the model does not call the handlers back.
 */
package com.syrino.android.features.live.components

import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The camera setup before going live: one choice per camera (the model's pick checked) and a
 * mirror switch. Picking a camera or flipping the switch updates the model and tells its handlers.
 */
class LiveBroadcastMediaSetupComposite(model: LiveBroadcastMediaSetupModel) :
    BaseComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {

    private lateinit var cameras: RadioGroup
    private lateinit var mirror: Switch

    /** Whether the camera picture is mirrored, as a check box. */
    val mirrorCameraCheckBox = CheckBoxComponent(CheckBoxModel())

    /**
     * Returns 0 because the view is built in onCreateView below.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        cameras = RadioGroup(context)
        mirror = Switch(context).apply { setText(R.string.live_mirror_camera) }
        addView(cameras)
        addView(mirror)
    }

    override fun onInitializeLayout(view: View) {
        mirror.setOnCheckedChangeListener { _, checked ->
            if (checked == model.isCameraMirrored) return@setOnCheckedChangeListener
            model.isCameraMirrored = checked
            model.onCameraMirrorChangedHandler(checked)
        }
    }

    override fun onRenderLayout() {
        // Without a theme context or header color, the switch keeps its default tint.
        val tint = model.themeContext?.theme?.headerColor?.toColorInt(viewContext) ?: return
        mirror.thumbTintList = ColorStateList.valueOf(tint)
    }

    override fun onPopulateView() {
        // The buttons are rebuilt on each populate. Each new button is checked before its listener
        // is set, so checking it does not fire the handler.
        cameras.removeAllViews()
        model.availableCameras.forEach { camera ->
            cameras.addView(RadioButton(viewContext).apply {
                text = camera.label
                isChecked = camera == model.selectedCamera
                setOnCheckedChangeListener { _, checked ->
                    if (!checked || camera == model.selectedCamera) return@setOnCheckedChangeListener
                    model.selectedCamera = camera
                    model.onCameraSelectedHandler(camera)
                }
            })
        }
        mirror.isChecked = model.isCameraMirrored
    }
}
