package com.syrino.android.presenters.utils

import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import java.util.UUID

/** The device's UUID: made once at random and kept in the settings (`pref_uuid`). */
object UuidGenerator {
    @JvmStatic
    fun getUuid(): String = SharedPrefUtil.getString(SharedPrefsConfig.PREF_UUID).ifEmpty {
        UUID.randomUUID().toString().also { SharedPrefUtil.putString(SharedPrefsConfig.PREF_UUID, it) }
    }
}
