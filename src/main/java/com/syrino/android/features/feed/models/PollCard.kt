package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.PostData

/** A feed card about a poll; a vote is saved on the server, which answers with the poll's post. */
class PollCard(data: PostData) : PostCard(data) {
    companion object {
        /** The vote was saved: the card shows the server's copy of the poll, then [onSaved] runs. */
        @JvmStatic
        fun onVoteSaved(card: PollCard, onSaved: MNAction, saved: PostData) {
            card.data = saved
            MNCallback.safeInvoke(onSaved)
        }
    }
}
