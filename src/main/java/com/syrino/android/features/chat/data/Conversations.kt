package com.syrino.android.features.chat.data

import app.handlers.ConversationUpdateNotifier
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.Observable
import timber.log.Timber
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The user's conversations known to the app (the inbox cache), and the listener told when one of
 * them changes. As a list it holds the conversations matching the search term, most recent
 * message first; the inbox is loaded from the server in one page and observers (the list
 * screen's adapter) are told whenever the shown list changes.
 */
object Conversations : Observable(), IndexablePageableModel<Conversation> {
    private val cached = mutableListOf<Conversation>()
    private var shown = listOf<Conversation>()
    private var searchTerm = ""
    private var loaded = false

    @JvmStatic
    var onConversationUpdatedHandler: MNAction? = null

    override val count: Int get() = shown.size
    override val hasNext: Boolean get() = !loaded
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override fun getItem(index: Int): Conversation = shown[index]
    override fun getItemPosition(item: Conversation): Int = shown.indexOf(item)
    override fun iterator(): Iterator<Conversation> = shown.iterator()

    /** Loads the inbox from the server into the cache; [onSuccess] gets how many conversations are shown. */
    @JvmStatic
    fun fetchNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<in Int>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getConversations(handler, { list -> onPageFetched(onSuccess, ListData(list)) }, onError)
    }

    /** Takes a fetched page of conversations into the cache; [onSuccess] gets how many conversations are shown. */
    @JvmStatic
    fun onPageFetched(onSuccess: MNConsumer<in Int>?, page: ListData<*>) {
        loaded = true
        page.items.forEach { registerConversation(create(it as ConversationData), false) }
        update()
        MNCallback.safeInvoke(onSuccess, count)
    }

    /** Logs a failed inbox fetch and hands the error to [onError]. */
    @JvmStatic
    fun onFetchError(onError: MNConsumer<CommandError>?, error: CommandError) {
        Timber.e("Conversations fetch failed: %s", error.message)
        MNCallback.safeInvoke(onError, error)
    }

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        val error = suspendCancellableCoroutine<CommandError?> { cont ->
            fetchNext(null, { cont.resume(null) }, { cont.resume(it) })
        }
        if (error == null) MNCallback.safeInvoke(onSuccess, count) else MNCallback.safeInvoke(onError, error)
    }

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) =
        MNCallback.safeInvoke(onSuccess, 0)

    /**
     * The conversation [id]: the cached one, else fetched from the server (and cached); the result
     * goes to [onSuccess], a failed fetch to [onError].
     */
    suspend fun getOrFetch(handler: SubscriptionHandler?, id: Long?, onSuccess: MNConsumer<in Conversation>, onError: MNConsumer<in CommandError>) {
        findLoadedConversation(id)?.let { return MNCallback.safeInvoke(onSuccess, it) }
        if (id == null) return MNCallback.safeInvoke(onError, CommandError(null, 404))
        val result = suspendCancellableCoroutine<Any> { cont ->
            NetworkPresenter.getConversation(handler, id, { cont.resume(it) }, { cont.resume(it) })
        }
        if (result is CommandError) return MNCallback.safeInvoke(onError, result)
        val conversation = create(result as ConversationData)
        registerConversation(conversation, false)
        MNCallback.safeInvoke(onSuccess, conversation)
    }

    /** Shows only the conversations whose title or members' names contain [term] (all when blank). */
    @JvmStatic
    fun setSearchTerm(term: String) {
        searchTerm = term.trim()
        update()
    }

    /** Makes [listener] the one told when a conversation changes. */
    @JvmStatic
    fun setConversationUpdatedListener(listener: MNAction?) {
        onConversationUpdatedHandler = listener
    }

    /** Caches [conversation] (replacing one with its id) and, when [notify], tells the listener. */
    @JvmStatic
    @JvmOverloads
    fun registerConversation(conversation: Conversation, notify: Boolean = true) {
        cached.removeAll { it.id == conversation.id }
        cached.add(conversation)
        if (notify) {
            update()
            forceUpdate()
        }
    }

    /** Caches the conversation the server sent as [data] (e.g. from a realtime update) and redraws the list. */
    fun addConversations(data: ConversationData) = registerConversation(create(data), true)

    /** The loaded (cached) conversation with [id], or null when it is not loaded. */
    fun findLoadedConversation(id: Long?): Conversation? = id?.let { findConversationById(it) }

    /** The cached conversation with [id], or null when it is not known yet. */
    fun findConversationById(id: Long): Conversation? = cached.firstOrNull { it.id == id }

    /** The cached one-to-one chat with [member], if any. */
    @JvmStatic
    fun findCachedPairConversation(member: PersonThinData?): Conversation? =
        member?.let { cached.firstOrNull { c -> c.isSingleUser() && c.pairedMember?.id == it.id } }

    /** The cached group chat with exactly these [users], if any. */
    @JvmStatic
    fun findCachedGroupConversation(users: List<PersonThinData>): Conversation? {
        val ids = users.map { it.id }.toSet()
        return cached.firstOrNull { it.isGroupChat() && it.data.users.map { u -> u.id }.toSet() == ids }
    }

    /** Drops the cached one-to-one chat with member [memberId] (after blocking them) and tells the listener. */
    @JvmStatic
    fun removeConversationWithMember(memberId: Long) {
        if (cached.removeAll { it.isSingleUser() && it.pairedMember?.id == memberId }) {
            update()
            forceUpdate()
        }
    }

    /** Tells the listener that conversations changed, so the list redraws. */
    @JvmStatic
    fun forceUpdate() {
        ConversationUpdateNotifier()
    }

    /** Forgets every cached conversation (sign-out, network switch, pull to refresh); the next fetch reloads them. */
    override fun clear() {
        cached.clear()
        loaded = false
        update()
    }

    private fun create(data: ConversationData) = Conversation.create(
        data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
    )

    private fun matches(conversation: Conversation): Boolean =
        searchTerm.isEmpty() || conversation.title.contains(searchTerm, true) ||
            conversation.data.users.any { it.fullName.contains(searchTerm, true) }

    private fun update() {
        shown = cached.filter(::matches).sortedByDescending { it.data.lastMessageAt }
        setChanged()
        notifyObservers()
    }
}
