package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/** A space (given in the "space_id" argument) as a feed of its posts' titles, filled by [solmeBexDriver]. */
class SolmeBexFragment : FullComponentFragment() {
    val solmeBexDriver by lazy { SolmeBexDriver(this, requireArguments().getLong("space_id")) }

    /** The id of the space shown. */
    val space: Long get() = solmeBexDriver.spaceId

    override fun onSetupComponents() = solmeBexDriver.populate()

    /** Reloads the posts when [spaceId] is the space shown (e.g. after joining it). */
    fun refreshSpace(spaceId: Long) {
        if (spaceId == space) solmeBexDriver.populate()
    }

    companion object {
        @JvmStatic
        fun create(spaceId: Long) = SolmeBexFragment().apply {
            arguments = Bundle().apply { putLong("space_id", spaceId) }
        }
    }
}

/** Fills a [SolmeBexFragment] with the posts of the space [spaceId]. */
class SolmeBexDriver(private val fragment: SolmeBexFragment, val spaceId: Long) {
    private val shown = ArrayList<TextComponent>()

    /** (Re)loads the space's posts and shows one row per post, replacing the rows shown before. */
    fun populate() {
        NetworkPresenter.getSpacePosts(fragment, spaceId, { posts ->
            shown.forEach { fragment.removeBodyComponent(it) }
            shown.clear()
            posts.forEach { post ->
                shown += TextComponent(TextModel().setText(MNString.fromString(post.title))).also { fragment.addBodyComponent(it) }
            }
        }) { Timber.e("Could not load the posts of space $spaceId: $it") }
    }
}
