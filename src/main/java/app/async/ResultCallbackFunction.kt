/*
 * Turns a fetched result into a consumer call chosen by kind. Kind 0 forwards the message of a
 * MaintenanceMessageData, kind 1 the whole JiraProjectListData, and any other kind a List. The
 * last two go through HackUtil.magicCast and MNCallback.safeInvoke, and invoke always returns
 * Unit.
 */
package app.async

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.presenters.utils.HackUtil

/** Forwards a fetched result to [consumer]; [kind] selects how the result is read. */
class ResultCallbackFunction(val kind: Int, val consumer: MNConsumer<Any?>?) : Function1<Any?, Any> {

    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val data = obj as MaintenanceMessageData
                consumer!!.accept(data.message)
            }
            1 -> {
                val data = obj as JiraProjectListData
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(data))
            }
            else -> {
                val list = obj as List<Any>
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(list))
            }
        }
        return Unit
    }
}
