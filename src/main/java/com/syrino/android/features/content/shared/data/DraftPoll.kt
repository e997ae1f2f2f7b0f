package com.syrino.android.features.content.shared.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A poll being written in space [spaceId]; [originalPost] is the post it edits (empty for a new poll). */
class DraftPoll(val originalPost: PostCard, val spaceId: Long) : BaseDraft() {
    var question = ""
    val choices = mutableListOf<String>()

    /** Posts the poll; the server's post updates [originalPost] and reaches [onCreated] ([ChatCallbackDispatcher] 17). */
    fun create(handler: SubscriptionHandler?, onCreated: MNConsumer<in PostData>, onError: MNConsumer<CommandError>) {
        val fields = JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("post_type", "poll")
            addProperty("body", question)
            add("choices", JsonArray().apply { choices.forEach { add(it) } })
        }
        val created = ChatCallbackDispatcher(17, this, onCreated)
        NetworkPresenter.createPost(handler, fields, MNConsumer { created.accept(it) }, onError)
    }
}
