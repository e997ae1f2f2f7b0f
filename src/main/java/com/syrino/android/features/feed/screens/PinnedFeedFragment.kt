/*
 * The fragment is built by create(), which stores the space and pin type in its arguments.
 * onCreateView stacks the title bar above the list component. onViewCreated then fetches the
 * pinned posts for pinType and replaces the contents of posts, which the inline adapter reads
 * directly. Each list row is a plain TextView showing a post's body.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * A space's posts pinned as [pinType] (e.g. announcements): a title bar whose "Pinned" scrolls the
 * list back to the top and whose settings icon opens the pinned type's settings page, then the
 * posts, each opening its post.
 */
class PinnedFeedFragment : MBFragment() {

    /**
     * Read lazily from the arguments; requireArguments throws if the fragment was not made through
     * create().
     */
    val space: OwnableSpace by lazy { requireArguments().getSerializable(KEY_SPACE) as OwnableSpace }
    /**
     * A missing pin type becomes an empty string, not null.
     */
    val pinType: String by lazy { requireArguments().getString(KEY_PIN_TYPE).orEmpty() }
    /**
     * Owned by this fragment and refilled in full on each load; the adapter indexes into it
     * directly, so changes must be followed by a notify call.
     */
    private val posts = ArrayList<PostData>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = posts.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        // The listener is set again on every bind, so a recycled row opens the post now at its
        // position, not the one it showed before.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val post = posts[position]
            (holder.itemView as TextView).text = post.body
            holder.itemView.setOnClickListener { PostNavigationBuilder().withPostCard(PostCard.create(post)).go() }
        }
    }
    /**
     * Swipe-to-refresh is off, so the posts reload only when the view is created again.
     */
    private val feedComponent = RecyclerComponent(RecyclerModel().apply { adapter = this@PinnedFeedFragment.adapter; swipeToRefreshEnabled = false })

    fun getFeedComponent(): RecyclerComponent = feedComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val titleModel = TitleModel()
        // Both lambdas read the title model's gutters at tap time, after these setters have filled
        // them; the casts depend on the kind of gutter each setter installs.
        titleModel.setPrimaryLeftIcon(R.drawable.settings_24) { PinnedFeedConsumer(this, 1).accept(titleModel.primaryLeft as IconGutterModel) }
        titleModel.setPrimaryRightTextButton(MNString.fromStringRes(R.string.pinned_posts)) { PinnedFeedConsumer(this, 0).accept(titleModel.primaryRight as TextGutterModel) }
        val title = TitleComponent(titleModel)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title.createView(this))
            addView(feedComponent.createView(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs again each time the view is recreated. Clearing before adding keeps a reload
        // from duplicating rows. A failed fetch leaves the earlier list and shows an error dialog.
        NetworkPresenter.getPinnedPosts(this, pinType, {
            posts.clear()
            posts.addAll(it)
            adapter.notifyDataSetChanged()
        }, { DialogUtil.showError(it) })
    }

    companion object {
        private const val KEY_SPACE = "space"
        private const val KEY_PIN_TYPE = "pin_type"

        @JvmStatic
        fun create(space: OwnableSpace, pinType: String) = PinnedFeedFragment().apply {
            arguments = bundleOf(KEY_SPACE to space, KEY_PIN_TYPE to pinType)
        }
    }
}
