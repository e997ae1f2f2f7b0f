/*
 * Shows that a LazyVar-delegated property runs its default block only on the first read, and that
 * once assigned, even to null, it returns the assigned value.
 */
package com.syrino.android.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LazyVarTest {

    private var defaults = 0
    private var name: String? by LazyVar { defaults++; "default" }

    @Test
    fun readsTheLazyDefaultOnceUntilAssignedThenTheAssignedValueEvenNull() {
        assertEquals("default", name)
        assertEquals("default", name)
        assertEquals(1, defaults)

        name = null
        assertNull(name)
    }
}
