package com.syrino.android.models.utils

import androidx.core.os.ConfigurationCompat
import com.syrino.android.contexts.MBApplication
import java.util.Locale

/** The language the app shows its content in. */
object LocaleUtil {

    /** The BCP 47 tag of the app's current locale (e.g. "en-US"), as the server should answer in it. */
    @JvmStatic
    fun getEffectiveLanguageTag(): String {
        val configuration = MBApplication.getContext().resources.configuration
        return (ConfigurationCompat.getLocales(configuration)[0] ?: Locale.getDefault()).toLanguageTag()
    }
}
