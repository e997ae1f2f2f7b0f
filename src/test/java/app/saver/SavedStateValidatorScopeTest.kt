/*
 * Checks SavedStateValidatorScope built over SavedStateHandle's companion. A string and an
 * ArrayList are expected to be savable and a bare object is not. Two scopes over the same
 * validator compare equal and hash alike.
 */
package app.saver

import androidx.compose.runtime.saveable.SaverScope
import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedStateValidatorScopeTest {

    @Test
    fun acceptsOnlyWhatASavedStateHandleMayHold() {
        val scope = SavedStateValidatorScope(SavedStateHandle.Companion)
        assertTrue(scope.canBeSaved("text"))
        assertTrue(scope.canBeSaved(arrayListOf(1, 2)))
        assertFalse(scope.canBeSaved(Any()))
        // NullProvider, invoked with no arguments, is expected to give null.
        assertNull(NullProvider())

        // Two scopes over the same validator are equal; a plain SaverScope is not.
        assertEquals(scope, SavedStateValidatorScope(SavedStateHandle.Companion))
        assertEquals(scope.hashCode(), SavedStateValidatorScope(SavedStateHandle.Companion).hashCode())
        assertNotEquals(scope, SaverScope { true })
    }
}
