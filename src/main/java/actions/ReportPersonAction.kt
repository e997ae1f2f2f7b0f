/*
 * Either reports a person or opens the dialog for choosing a reason, passing contentId and details
 * on unchanged; either may be null. Types 1 to 4 map to the reason keys offensive, spam,
 * impersonation and other. Type 0, negative values and anything above 4 open the report dialog
 * instead.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Person
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Person report actions: [type] 0 and values above 4 open the report dialog, 1 to 4 send a report reason.
 */
class ReportPersonAction(
    val person: Person,
    val contentId: Long?,
    val details: String?,
    val type: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                Timber.d( "Report Selected")
                DialogUtil.showReportPersonDialog(person, contentId, details)
            }
            1 -> DialogUtil.reportPerson(person, "offensive", contentId, details)
            2 -> DialogUtil.reportPerson(person, "spam", contentId, details)
            3 -> DialogUtil.reportPerson(person, "impersonation", contentId, details)
            4 -> DialogUtil.reportPerson(person, "other", contentId, details)
            else -> DialogUtil.showReportPersonDialog(person, contentId, details)
        }
    }
}
