package actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Person
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/** What follows a request about [person]; variant 1: the member was reported (loading closed, the user told). */
class PersonCallback(private val person: Person, private val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            else -> {
                Timber.d("Member ${person.id} reported")
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.thanks_for_reporting)
            }
        }
    }
}
