package com.syrino.android.app.models.strings

import androidx.fragment.app.Fragment
import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Text kept as a string resource plus its format arguments, resolved into a [String] only when a
 * [Context] is at hand. Arguments that are themselves [MNString]s are resolved with the same
 * context first, so templates can be nested.
 */
abstract class MNString {

    /** The text in the context's current locale. */
    abstract fun get(context: Context): String

    /** Resolved in the context of the view [component] shows. */
    fun get(component: BaseComponent<*, *>): String = get(component.viewContext)

    /** Resolved in the context of the screen [fragment]. */
    fun get(fragment: Fragment): String = get(fragment.requireContext())

    private class Resource(
        @StringRes private val resId: Int,
        private val formatArgs: Array<out Any>,
    ) : MNString() {
        override fun get(context: Context): String {
            // Without arguments the text is not run through the formatter, so a literal '%' is kept.
            if (formatArgs.isEmpty()) return context.getString(resId)
            val args = formatArgs.map { if (it is MNString) it.get(context) else it }
            return context.getString(resId, *args.toTypedArray())
        }
    }

    private class Plural(
        @PluralsRes private val resId: Int,
        private val quantity: Int,
        private val formatArgs: Array<out Any>,
    ) : MNString() {
        override fun get(context: Context): String =
            context.resources.getQuantityString(resId, quantity, *formatArgs.map { if (it is MNString) it.get(context) else it }.toTypedArray())
    }

    /** This text followed by [other]. */
    operator fun plus(other: MNString): MNString = Joined(this, other)

    /** This text in upper case (in the context's locale), e.g. for dialog buttons. */
    fun withUpperCase(): MNString = UpperCase(this)

    private class UpperCase(private val text: MNString) : MNString() {
        override fun get(context: Context): String =
            text.get(context).uppercase(context.resources.configuration.locales[0])
    }

    private class Joined(private val first: MNString, private val second: MNString) : MNString() {
        override fun get(context: Context): String = first.get(context) + second.get(context)
    }

    private class Plain(private val text: String) : MNString() {
        override fun get(context: Context): String = text
    }

    companion object {
        /** No text: resolves to "" in any context. */
        @JvmField
        val EMPTY: MNString = Plain("")

        /** Text given as it is. */
        fun fromString(text: String): MNString = Plain(text)

        /** Text of string resource [resId] formatted with [formatArgs]. */
        fun fromStringRes(@StringRes resId: Int, vararg formatArgs: Any): MNString =
            Resource(resId, formatArgs)

        /** Text of plurals resource [resId] in the form for [quantity], formatted with [formatArgs]. */
        fun fromPluralStringRes(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): MNString =
            Plural(resId, quantity, formatArgs)
    }
}
