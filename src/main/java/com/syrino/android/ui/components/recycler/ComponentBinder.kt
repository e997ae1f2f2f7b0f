package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Turns list items into components for a [ComponentAdapter]: says which items it takes, makes an
 * empty component for them, and fills a (possibly reused) component with one item.
 */
abstract class ComponentBinder<in T> {
    abstract fun canBind(data: T): Boolean

    abstract fun createComponent(): BaseComponent<*, *>

    abstract fun populateComponent(component: BaseComponent<*, *>, data: T)
}
