/*
 * Checks that ResultCallbackFunction kind 0 passes on the maintenance message's text, that other
 * kinds pass the value itself and that invoke returns Unit; with a null callback the call still
 * completes and adds nothing to got.
 */
package app.async

import com.syrino.android.data.json.MaintenanceMessageData
import org.junit.Assert.assertEquals
import org.junit.Test

class ResultCallbackFunctionTest {

    @Test
    fun kindZeroForwardsTheMaintenanceMessageOtherKindsTheListAndAllReturnUnit() {
        val got = mutableListOf<Any?>()
        assertEquals(Unit, ResultCallbackFunction(0) { got += it }.invoke(MaintenanceMessageData("Back at 5")))
        ResultCallbackFunction(2) { got += it }.invoke(listOf(1, 2))
        ResultCallbackFunction(2, null).invoke(listOf(3))
        assertEquals(listOf<Any?>("Back at 5", listOf(1, 2)), got)
    }
}
