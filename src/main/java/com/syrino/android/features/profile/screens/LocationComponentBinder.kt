/*
 * Turns location search results into tappable text rows. createComponent builds one styled, padded
 * TextComponent per row. populateComponent fills that row with a LocationData's text and a click
 * handler that passes the data back to the owning SearchLocationFragment's setLocation.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class LocationComponentBinder(
    private val fragment: SearchLocationFragment
) : ComponentBinder<LocationData>() {
    /**
     * Accepts every LocationData, so this binder draws all rows of any list it is registered on.
     */
    override fun canBind(data: LocationData) = true

    override fun createComponent(): BaseComponent<*, *> {
        val component = TextComponent(TextModel())
        component.model.setStyle(
            TextStyle.TEXT_STYLE_3_GREY_7_REGULAR,
            darkModeStyle = TextStyle.TEXT_STYLE_3_REGULAR,
            darkModeColor = MNColor.textPrimaryColor
        )
        component.withVerticalPaddingRes(R.dimen.pixel_16dp)
        component.withLeftMarginRes(R.dimen.pixel_30dp)
        return component
    }

    /**
     * The cast expects a component made by createComponent above; any other type throws
     * ClassCastException.
     */
    override fun populateComponent(component: BaseComponent<*, *>, data: LocationData) {
        (component as TextComponent).model.apply {
            text = data.location.toMNString()
            // The handler captures this row's data, so a reused row component gets a fresh target
            // on each populate.
            onClickHandler = {
                fragment.setLocation(data)
            }
        }
    }
}
