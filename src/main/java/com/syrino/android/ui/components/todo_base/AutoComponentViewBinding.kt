package com.syrino.android.ui.components.todo_base

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate giving a component the binding of its root view: [bind] runs on first read
 * after the view exists, and again only if the component's root view changes.
 */
class AutoComponentViewBinding<B>(
    private val component: BaseComponent<*, *>,
    private val bind: (View) -> B
) : ReadOnlyProperty<Any?, B> {
    private var boundView: View? = null
    private var binding: B? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): B {
        val view = component.rootView
        if (boundView !== view) {
            binding = bind(view)
            boundView = view
        }
        return binding as B
    }
}
