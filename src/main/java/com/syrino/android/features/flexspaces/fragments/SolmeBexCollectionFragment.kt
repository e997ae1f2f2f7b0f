package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The spaces of one collection of the current network (the "collection_id" argument), by name.
 * Pulling the list down loads them again (CallbackDispatcher 24).
 */
class SolmeBexCollectionFragment : MBFragment() {
    val recycler = RecyclerComponent(RecyclerModel())

    private val adapter by lazy {
        ComponentAdapter(lifecycleScope, CollectionSpaces(requireArguments().getLong(ARG_COLLECTION)), requireContext()).apply {
            registerComponentBinder(object : ComponentBinder.ForModel<SolmeBexData, TextComponent>() {
                override fun createComponent(item: SolmeBexData) = TextComponent(TextModel().setText(MNString.fromString(item.name.orEmpty())))
            })
        }
    }

    fun componentAdapter(): ComponentAdapter<SolmeBexData> = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recycler.model.adapter = adapter
        recycler.model.onRefreshListener = { CallbackDispatcher(24, recycler, this).accept(recycler.model) }
        return recycler.createView(container ?: FrameLayout(inflater.context))
    }

    companion object {
        private const val ARG_COLLECTION = "collection_id"

        @JvmStatic
        fun create(collectionId: Long) = SolmeBexCollectionFragment().apply { arguments = bundleOf(ARG_COLLECTION to collectionId) }
    }
}

/** The current network's spaces in collection [collectionId], loaded in one page. */
private class CollectionSpaces(private val collectionId: Long) : IndexablePageableModel<SolmeBexData> {
    private val items = ArrayList<SolmeBexData>()
    private var loaded = false

    override val count get() = items.size
    override val hasNext get() = !loaded
    override val hasPrevious = false
    override val loadStrategy = InfiniteLoadStrategy.FORWARD

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) =
        NetworkPresenter.getSpaces(null, Network.current().id, { spaces ->
            val page = spaces.filter { it.collectionId == collectionId }
            items.addAll(page)
            loaded = true
            onSuccess.accept(page.size)
        }, onError)

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = onSuccess.accept(0)

    override fun clear() {
        items.clear()
        loaded = false
    }

    override fun getItem(index: Int) = items[index]

    override fun getItemPosition(item: SolmeBexData) = items.indexOf(item)

    override fun iterator() = items.iterator()
}
