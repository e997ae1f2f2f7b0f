/*
 * Adapts a one-argument consumer into a two-argument one. acceptThrows casts the incoming value to
 * the type that caseId expects, takes two values out of it and passes both to the shared callback.
 * Any caseId outside 0 through 5 falls into the else branch and is treated as a
 * SettingsSwitchCardModel. The instance holds no state beyond its two constructor fields.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.data.json.UserData
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckboxGroup
import java.io.Serializable
import timber.log.Timber

/**
 * Splits a single value into two arguments for [callback]; [caseId] selects how.
 */
class DualArgConsumer(@JvmField val caseId: Int,
                      @JvmField val callback: MNBiConsumer<Any?, Any?>) : MNConsumer<Any?>, Serializable
{
    // Every branch casts obj without checking, so the caller must pair each caseId with the
    // matching input type. A mismatched type, or a null obj, throws at the cast before callback
    // runs.
    override fun acceptThrows(obj: Any?)
    {
        when (caseId)
        {
            0 -> {
                val userDetailsResponse = obj as UserData
                MNCallback.safeInvoke(callback, userDetailsResponse.newUserToken, userDetailsResponse)
            }
            1 -> {
                val container = obj as CourseProgressAndContent
                // Unlike the other branches, this one calls callback.accept directly instead of
                // going through MNCallback.safeInvoke.
                callback.accept(container.courseProgressData, container.courseContent)
            }
            2 -> {
                val data = obj as LinkedInTokenData
                MNCallback.safeInvoke(callback, data.token, data.expiresIn)
            }
            3 -> {
                val group = obj as CheckboxGroup
                // The second argument is the selected checkbox's dataTag converted to a string,
                // read from the same selectedCheckbox that is passed first.
                MNCallback.safeInvoke(callback, group.selectedCheckbox, group.selectedCheckbox.model.dataTag.toString())
            }
            4 -> {
                val group = obj as CheckboxGroup
                MNCallback.safeInvoke(callback, group.selectedCheckbox, group.selectedCheckbox.model.dataTag.toString())
            }
            5 -> {
                val model = obj as SettingsSwitchModel
                Timber.d("Labeled Switch Toggled")

                MNCallback.safeInvoke(callback, model, model.toggled)
            }
            else -> {
                val model = obj as SettingsSwitchCardModel
                // Card models expose their state through getToggled() rather than through the
                // toggled property used in case 5.
                MNCallback.safeInvoke(callback, model, model.getToggled())
            }
        }
    }
}
