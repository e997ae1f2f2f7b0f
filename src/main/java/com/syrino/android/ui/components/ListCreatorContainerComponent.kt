package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The rows of a [ListCreatorContainerModel] with an "add" button after them; tapping "add" goes
 * through [SwitchActionConsumer] 24 (limit check, new row, focus on it).
 */
class ListCreatorContainerComponent(model: ListCreatorContainerModel) : ContainerComponent(model) {

    private val addButton = LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.add_item) })
        .setOnClickListener { SwitchActionConsumer(this, 24).accept(it.model) }

    init {
        addChild(addButton)
    }

    /** The rows and, last, the "add" button. */
    val components: List<BaseComponent<*, *>>
        get() = children

    fun size() = children.size

    /** How many rows there are ("add" not counted). */
    fun countItems() = children.count { it !== addButton }

    /** Hands each row ("add" not included) to [consumer], in order. */
    fun iterateOnItems(consumer: MNConsumer<in BaseComponent<*, *>>) {
        children.filter { it !== addButton }.forEach { consumer.accept(it) }
    }

    /** Adds a new row above "add" ([animate] is not used by the legacy layout, which never animates). */
    fun refreshButtons(animate: Boolean) {
        val row = (model as ListCreatorContainerModel).createRow?.invoke() ?: return
        removeChild(addButton)
        addChild(row)
        addChild(addButton)
    }
}
