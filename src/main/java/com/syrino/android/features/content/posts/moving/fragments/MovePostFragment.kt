package com.syrino.android.features.content.posts.moving.fragments

import app.features.movepost.MovePostAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.features.movepost.MovePostComponentFactory
import com.syrino.android.R
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SpaceTagData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Moves a post to another space of the network: a title, a search bar narrowing the spaces by
 * name, and the list of spaces; a tapped space asks to confirm (moving with or without telling its
 * members) and, once moved, the screen closes.
 */
class MovePostFragment : MBFragment() {

    val fragmentModel by lazy { MovePostFragmentModel(requireArguments().getSerializable(KEY_POST_CARD) as PostCard) }
    private val titleComponent by lazy { MovePostComponentFactory(this, 2)() as TitleComponent }
    private val searchBarComponent by lazy { MovePostComponentFactory(this, 1)() as SearchBarComponent }
    private val recyclerComponent by lazy { MovePostComponentFactory(this, 0)() as RecyclerComponent }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = fragmentModel.spaces.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val space = fragmentModel.spaces[position]
            (holder.itemView as TextView).text = space.name
            holder.itemView.setOnClickListener { ChatCallbackDispatcher(13, this@MovePostFragment, space).accept(SpaceListItemModel(space)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentModel.recyclerModel.adapter = adapter
        // A term asks the server for the spaces it names; ChatCallbackDispatcher 14 keeps them, then the list shows them.
        fragmentModel.searchBarModel.onNewSearchTermListener = { term ->
            NetworkPresenter.searchSpaces(this, Network.current().id, term, ChatCallbackDispatcher(14, fragmentModel.searchResults, MNConsumer<Any?> { found ->
                fragmentModel.spaces = (found as List<*>).map { (it as SolmeBexData).let { s -> Tag(SpaceTagData(s.id, s.name.orEmpty())) } }
                adapter.notifyDataSetChanged()
            }), { DialogUtil.showError(it) })
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleComponent.createView(this))
            addView(searchBarComponent.createView(this))
            addView(recyclerComponent.createView(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NetworkPresenter.getSpaces(this, Network.current().id, { spaces ->
            fragmentModel.spaces = spaces.map { Tag(SpaceTagData(it.id, it.name.orEmpty())) }
            adapter.notifyDataSetChanged()
        }, { DialogUtil.showError(it) })
    }

    /** Asks whether to move the post to [space] (telling its members or not); [onMoved] runs once moved. */
    fun confirmMove(space: Tag, onMoved: MNAction) {
        val dialog = SmallDialog()
        SmallDialogBuilder(dialog).withTitle(MNString.fromStringRes(R.string.move_post_question_template, space.name))
            .addAction(ActionWithTitle(R.string.move_and_notify, MovePostAction(fragmentModel, this, space, dialog, onMoved, 0)))
            .addAction(ActionWithTitle(R.string.move, MovePostAction(fragmentModel, this, space, dialog, onMoved, 1)))
            .withGutter(ActionWithTitle(R.string.cancel)).show()
    }

    companion object {
        private const val KEY_POST_CARD = "post_card"

        @JvmStatic
        fun create(card: PostCard) = MovePostFragment().apply { arguments = bundleOf(KEY_POST_CARD to card) }
    }
}
