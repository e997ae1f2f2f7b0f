/*
 * Suppressing the visibility errors lets this file use Datadog tracking members that are not
 * public to it. The mapper receives a fragment typed as Any and casts it to the type its mode
 * names. When the strategy tracks arguments, it converts the fragment's argument bundle into
 * attributes, and otherwise it returns an empty map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.rum.fragments

import androidx.fragment.app.Fragment
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy

/**
 * Turns a fragment's arguments into RUM attributes when argument tracking is on.
 * Mode 0 handles AndroidX fragments, any other mode framework fragments.
 */
class ArgumentsAttributeMapper(
    private val strategy: FragmentViewTrackingStrategy,
    private val mode: Int
) : Function1<Any, Map<String, Any?>> {
    override fun invoke(fragment: Any): Map<String, Any?> {
        return when (mode) {
            0 -> {
                // A fragment of the other kind throws ClassCastException here.
                val supportFragment = fragment as Fragment
                if (strategy.trackArguments) {
                    strategy.convertToRumAttributes(supportFragment.arguments)
                } else {
                    emptyMap()
                }
            }
            else -> {
                val frameworkFragment = fragment as android.app.Fragment
                if (strategy.trackArguments) {
                    strategy.convertToRumAttributes(frameworkFragment.arguments)
                } else {
                    emptyMap()
                }
            }
        }
    }
}
