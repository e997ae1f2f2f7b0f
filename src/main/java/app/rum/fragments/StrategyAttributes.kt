package app.rum.fragments

import android.os.Bundle
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import com.datadog.android.rum.tracking.convertToRumViewAttributes

/**
 * The strategy's 1.x `convertToRumAttributes(Bundle?)`, which the served Datadog 2.x keeps as the
 * top-level `Bundle?.convertToRumViewAttributes()`: a fragment's arguments as RUM view attributes
 * (`view.arguments.<key>` to each value; none without arguments).
 */
internal fun FragmentViewTrackingStrategy.convertToRumAttributes(arguments: Bundle?): Map<String, Any?> =
    arguments.convertToRumViewAttributes()
