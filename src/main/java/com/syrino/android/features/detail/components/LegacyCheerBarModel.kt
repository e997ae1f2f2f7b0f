package com.syrino.android.features.detail.components

import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

/**
 * The cheers of one post as the cheer bar shows them: how many there are, whether the current
 * member is among the cheerers, and the cheers loaded so far, page by page ([loadedCheers]).
 */
class LegacyCheerBarModel(
    val postId: Long,
    cheerCount: Int,
    private var hasCurrentUserCheered: Boolean,
) : BaseComponentModel() {

    var cheerCount = cheerCount
        private set

    val loadedCheers = LoadedCheers()

    val loadedCheerCount: Int get() = loadedCheers.items.size

    /** The oldest and newest of the cheers loaded so far (null before any). */
    val firstLoadedCheer: CheerData? get() = loadedCheers.items.firstOrNull()
    val lastLoadedCheer: CheerData? get() = loadedCheers.items.lastOrNull()

    fun hasCurrentUserCheered() = hasCurrentUserCheered

    /**
     * Saves the current member's cheer ([cheered]) or takes it back. Once the server has it, the
     * count and loaded cheers follow, [onSaved] runs and [onChanged] gets this model.
     */
    fun setCheered(
        handler: SubscriptionHandler?,
        cheered: Boolean,
        onSaved: MNAction,
        onChanged: MNConsumer<LegacyCheerBarModel>,
        onError: MNConsumer<CommandError>,
    ) {
        val done = { now: Boolean ->
            hasCurrentUserCheered = now
            cheerCount += if (now) 1 else -1
            MNCallback.safeInvoke(onSaved)
            MNCallback.safeInvoke(onChanged, this)
        }
        val userId = User.current().id
        if (cheered) {
            val cheer = CheerData().also { it.postId = postId; it.user = User.current().toPersonThin() }
            // CallbackDispatcher 15 gives the local cheer the saved one's id and time.
            NetworkPresenter.createCheer(handler, cheer, { CallbackDispatcher(15, cheer, MNAction { loadedCheers.items.add(0, cheer); done(true) }).accept(it) }, onError)
            return
        }
        val mine = loadedCheers.items.find { it.user.id == userId }
            ?: return onError.accept(CommandError(IllegalStateException("No cheer of user $userId loaded on post $postId")))
        NetworkPresenter.deleteCheer(handler, mine.id, { loadedCheers.items.remove(mine); done(false) }, onError)
    }

    /** The post's cheers, oldest first, loaded one page of [PAGE_SIZE] at a time. */
    inner class LoadedCheers {
        val items = ArrayList<CheerData>()
        private var nextPage = 1
        private val loader = PostCard.CheerLoader(PostCard.create(PostData(id = postId)))

        /** The first cheer loaded, or [other] while none is. */
        fun firstOrElse(other: CheerData): CheerData = items.firstOrNull() ?: other

        /** Loads the next page, then hands [onSuccess] how many cheers it added. */
        fun fetchNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // The page goes to the post's cheer loader (CallbackDispatcher 16), which hands on its cheers.
            NetworkPresenter.getCheers(handler, postId, nextPage, PAGE_SIZE, { page -> CallbackDispatcher(16, loader, MNConsumer<Any?> {
                // A cheer the member just gave is already first in the list.
                val added = page.filter { cheer -> items.none { it.id == cheer.id } }
                items.addAll(added)
                nextPage++
                Timber.d("Loaded %d cheers of post %d", added.size, postId)
                onSuccess.accept(added.size)
            }).accept(ListData(page)) }, onError)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
