package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A space inside a network, as the server last described it. */
interface SolmeBex : Space {
    override val name: String

    /** The space's course: lesson progress. */
    val courseFeature: Course

    /** Whether the space runs a course. */
    val hasCourse: Boolean

    /** Whether the user is a member of the space. */
    fun isMember(): Boolean

    companion object {
        private val known = HashMap<Long, SolmeBex>()

        /** No space: id 0, no name. */
        val EMPTY: SolmeBex = Impl(SolmeBexData())

        /** The space with [id], one kept per id. */
        @JvmStatic
        fun get(id: Long): SolmeBex = known.getOrPut(id) { Impl(SolmeBexData(id)) }


        /** The model of the space the server described in [data]. */
        fun from(data: SolmeBexData): SolmeBex = Impl(data)

        /** Fetches space [id] from the server again; the kept model is replaced and handed to [onSuccess]. */
        @JvmStatic
        fun refresh(handler: SubscriptionHandler?, id: Long, onSuccess: MNConsumer<in SolmeBex>, onError: MNConsumer<in CommandError>) =
            NetworkPresenter.getSpace(handler, id, null, null, { space ->
                (space as SolmeBex).also { known[id] = it }.let { onSuccess.accept(it) }
            }, { onError.accept(it) })
    }
}

private class Impl(val data: SolmeBexData) : SolmeBex {
    override val id: Long
        get() = data.id
    override val name: String
        get() = data.name.orEmpty()
    override val eventFeature by lazy { Event(id) }
    override val feedFeature by lazy { Feed(id) }

    override fun canCreate(type: String): Boolean = data.creatableTypes.orEmpty().contains(type)
    override val courseFeature by lazy { Course(id) }
    override val hasCourse: Boolean
        get() = data.hasCourse
    override fun isMember(): Boolean = data.isMember
    override val lightAvatarUrl: String
        get() = data.avatarUrl.orEmpty()
    override val theme: SpaceTheme
        get() = SpaceTheme.from(data.headerColor)
}
