/*
 * Checks DataBinderMapperImpl lookups: BR id 0 maps to "_all", an unknown or null layout tag gives
 * 0, a null view gives no binder, and DataBindingUtil answers the same through the mapper it
 * loads.
 */
package com.syrino.android

import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {

    @Test
    fun looksUpThroughTheMapperDataBindingUtilLoads() {
        val mapper = DataBinderMapperImpl()
        assertEquals("_all", mapper.convertBrIdToString(0))
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"))
        assertEquals(0, mapper.getLayoutId(null))
        assertNull(mapper.getDataBinder(null, emptyArray(), 1))
        assertEquals("_all", DataBindingUtil.convertBrIdToString(0))
    }
}
