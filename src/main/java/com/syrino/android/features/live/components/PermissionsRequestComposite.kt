package com.syrino.android.features.live.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Lists the device permissions (camera, microphone, ...) a live session still needs, one row each;
 * [permissionMap] holds each pending permission's row, in request order.
 */
class PermissionsRequestComposite(permissions: List<DevicePermissionHandler.Permission>) :
    BaseComponent<PermissionsRequestComposite, BaseComponentModel>(BaseComponentModel()) {
    val pendingPermissions = permissions.filterNot { DevicePermissionHandler.hasPermission(it) }.toMutableList()
    val permissionMap = LinkedHashMap<DevicePermissionHandler.Permission, TextView?>()
    private lateinit var rows: LinearLayout

    init {
        pendingPermissions.forEach { permissionMap[it] = null }
    }

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
    }.also { rows = it }

    override fun onInitializeLayout(view: View) = refreshPermissions()

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    /** Drops the rows of permissions no longer pending and hides the list once none is left. */
    fun refreshPermissions() {
        permissionMap.keys.retainAll(pendingPermissions.toSet())
        if (!isViewCreated) return
        rows.removeAllViews()
        permissionMap.keys.forEach { permission ->
            val row = (ViewBindingProvider(this, 18)() as LayoutInflater).inflate(android.R.layout.simple_list_item_1, rows, false) as TextView
            permissionMap[permission] = row.apply { text = permission.name }.also { rows.addView(it) }
        }
        if (permissionMap.isEmpty()) model.gone() else model.show()
    }
}
