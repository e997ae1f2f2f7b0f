package app.rum.fragments

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArgumentsAttributeMapperTest {
    /** A fragment's arguments become RUM view attributes only while the strategy tracks arguments. */
    @Test
    fun mapsArgumentsOnlyWhenTracked() {
        val fragment = Fragment().apply { arguments = bundleOf("space_id" to 7L) }
        assertEquals(7L, ArgumentsAttributeMapper(FragmentViewTrackingStrategy(true), 0)(fragment).values.single())
        assertEquals(emptyMap<String, Any?>(), ArgumentsAttributeMapper(FragmentViewTrackingStrategy(false), 0)(fragment))
        // Mode 1 reads framework fragments; the empty mapper ignores any arguments.
        val framework = android.app.Fragment().apply { arguments = bundleOf("space_id" to 7L) }
        assertEquals(7L, ArgumentsAttributeMapper(FragmentViewTrackingStrategy(true), 1)(framework).values.single())
        assertEquals(emptyMap<String, Any?>(), EmptyAttributesMapper(fragment))
    }
}
