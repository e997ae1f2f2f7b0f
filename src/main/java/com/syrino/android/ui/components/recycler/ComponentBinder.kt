package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Turns list items into components for a [ComponentAdapter]: says which items it takes, makes an
 * empty component for them, and fills a (possibly reused) component with one item.
 */
abstract class ComponentBinder<in T> {
    abstract fun canBind(data: T): Boolean

    abstract fun createComponent(): BaseComponent<*, *>

    abstract fun populateComponent(component: BaseComponent<*, *>, data: T)

    /**
     * A binder for lists whose components are built from their item (one new component per item,
     * made by [createComponent]); every item of the list is taken. Each row is a container that
     * gets the item's own component when bound.
     */
    abstract class ForModel<T, C : BaseComponent<*, *>> : ComponentBinder<T>() {
        abstract fun createComponent(item: T): C

        override fun canBind(data: T) = true

        override fun createComponent(): BaseComponent<*, *> = ContainerComponent.create()

        override fun populateComponent(component: BaseComponent<*, *>, data: T) {
            (component as ContainerComponent).clearChildren()
            component.addChild(createComponent(data))
        }
    }
}
