/*
 * Maps any AndroidX fragment to an empty attribute map and ignores its arguments.
 */
package app.rum.fragments

import androidx.fragment.app.Fragment

object EmptyAttributesMapper : Function1<Fragment, Map<String, Any?>> {
    override fun invoke(fragment: Fragment): Map<String, Any?> {
        return emptyMap()
    }
}
