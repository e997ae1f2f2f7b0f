package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A poll in a feed card: remembers the choice the user voted for and redraws once the vote is in. */
class PollComposite(val model: BaseComponentModel = BaseComponentModel()) {
    var votedChoiceId: Long? = null
        private set

    /** The server accepted the vote [data]: the choice is kept and the poll leaves its busy state. */
    fun onVoteSubmitted(data: ChoiceBodyData) {
        votedChoiceId = data.choiceId
        model.markIdle()
        model.markDirty()
    }
}
