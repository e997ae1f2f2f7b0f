package com.syrino.android.features.feed.screens

import com.syrino.android.features.media.data.LocalFileInfo
import app.deferred.DispatchedAction
import app.dispatch4.CallbackDispatcher
import actions.CommentMenuAction
import actions.PostMoreMenuAction
import actions.PostMoreMenuAction2
import actions.ShareCardAction
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.fragments.VideoPlayerFragment
import app.dispatch3.SwitchedConsumer
import fn.ErrorCodeConsumer
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.StickyToastView
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * A post's own screen: the post with its cheer bar and action bar (save, comment, share, more), its
 * comments (a long press opens the comment menu) and a composer bar to write one. The post menus
 * report their outcome to a [PostDetailActionConsumer], which edits, scrolls, redraws or leaves.
 */
class PostDetailFragment : MBFragment() {

    private val card: PostCard by lazy { requireArguments().getSerializable(KEY_POST_CARD) as PostCard }
    private val comments = ArrayList<Comment>()
    private val composerModel = ComposerBarModel()
    private val onMenuResult = PostDetailActionConsumer(this, 3)
    private lateinit var composer: EditText
    private lateinit var composerBar: ComposerBarComponent

    private lateinit var floatingBadge: StickyToastView

    /** A comment to bring into view once the rows are drawn (-1: none). */
    var pendingScrollCommentId: Long = -1
    /** Whether the next redraw goes to the end and puts the cursor in the composer (a new comment). */
    var pendingScrollToEnd = false
    /** The comment the screen was opened at (-1: none); the next redraw scrolls to it. */
    var scrollTargetId: Long = -1

    /** The file picked for the comment being written, if any. */
    var attachedFile: LocalFileInfo? = null

    /** Whether a comment is being sent; "Post" taps meanwhile are ignored. */
    var isSubmitting = false
    var membersNotMentionedDialogTag: String? = null

    /** The post (position 0), then its comments. */
    val recyclerAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = comments.size + 1
        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(if (viewType == 0) LinearLayout(parent.context) else TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            if (position == 0) bindPost(holder.itemView as LinearLayout) else bindComment(holder.itemView as TextView, comments[position - 1])
    }

    private val recyclerModel = RecyclerModel().apply {
        adapter = recyclerAdapter
        onRefreshListener = { PostDetailActionRunner(this@PostDetailFragment, 3).run() }
        onScrollListener = { onListScrolled() }
    }
    /** The post and its comments; pulling it down reloads the comments. */
    val recyclerComponent = RecyclerComponent(recyclerModel)
    private val recycler: RecyclerView get() = recyclerComponent.recycler
    val layoutManagerLazy = lazy { LinearLayoutManager(requireContext()) }
    /** The post row's height, which the list's tint is measured against. */
    val headerHeightLazy = lazy { (layoutManagerLazy.value.findViewByPosition(0)?.height ?: 0).coerceAtLeast(1) }
    private lateinit var listContainer: FrameLayout
    /** The draft's asset hook this screen's view set, cleared with the view. */
    private var assetHook: MNAction? = null

    fun getPostCard(): PostCard = card

    /** The post whose space ([PostCard.getOwningSpaceTag]) decides whether the member may reply. */
    fun spaceModel(): PostCard = card

    /** Whether the comments are loading: the list's refresh spinner shows meanwhile. */
    var isLoading: Boolean
        get() = recyclerComponent.isRecyclerRefreshing
        set(value) = recyclerComponent.toggleRecyclerRefreshing(value)

    fun getComposerBar(): ComposerBarComponent = composerBar

    fun composerBar(): ComposerBarComponent = composerBar

    /** Runs [runnable] on the screen's view once the current work is done. */
    fun post(runnable: Runnable) {
        view?.post(runnable)
    }

    fun scrollToPosition(position: Int) = recycler.scrollToPosition(position)

    fun smoothScrollToPosition(position: Int) = recycler.smoothScrollToPosition(position)

    /** The post with the comments loaded so far. */
    val postDetail: PostDetail
        get() = PostDetail(card, comments)

    fun setFloatingBadgeStyle(style: StickyToastView.Style) = floatingBadge.setStyle(style)

    fun setFloatingBadgeTitle(title: String) {
        floatingBadge.text = title
    }

    fun setFloatingBadgeIcon(@DrawableRes icon: Int) = floatingBadge.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)

    fun setFloatingBadgeClickListener(listener: View.OnClickListener) = floatingBadge.setOnClickListener(listener)

    /** Shows or hides the badge over the top of the list. */
    fun setShouldShowFloatingBadge(show: Boolean) {
        floatingBadge.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Runs [runnable] on the screen's view after [delayMs], unless the view is gone by then. */
    fun runWithDelay(runnable: Runnable, delayMs: Long) {
        view?.postDelayed({ if (isViewAvailable()) runnable.run() }, delayMs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        recyclerModel.layoutManager = layoutManagerLazy.value
        floatingBadge = StickyToastView(context).apply { visibility = View.GONE }
        val list = FrameLayout(context).apply {
            addView(recyclerComponent.createView(this))
            addView(floatingBadge, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        }
        listContainer = list
        composer = EditText(context).apply {
            setHint(R.string.write_a_comment)
            setText(DraftComment.text)
            doAfterTextChanged { DraftComment.text = it.toString() }
        }
        val post = Button(context).apply {
            setText(R.string.post)
            setOnClickListener { PostDetailActionConsumer(this@PostDetailFragment, 0).accept(composerModel) }
        }
        // The attachment buttons: a file from the system picker, or a GIF from the GIF picker.
        val attachFile = Button(context).apply {
            setText(R.string.comment_attach_file)
            setOnClickListener { ComposerAttachmentConsumer(this@PostDetailFragment, 0).accept(composerModel, MNConsumer<Any?> { attachedFile = it as LocalFileInfo; DraftComment.notifyAssetChange() }) }
        }
        val attachGif = Button(context).apply {
            setText(R.string.comment_attach_gif)
            setOnClickListener { ComposerAttachmentConsumer(this@PostDetailFragment, 1).accept(composerModel, null) }
        }
        // The file picked for the comment, else its GIF (the draft's asset), is named above the composer.
        val attachedGif = TextView(context)
        DraftComment.onAssetChanged = MNAction {
            attachedGif.text = attachedFile?.let { getString(R.string.comment_attached_file, it.uri.lastPathSegment) }
                ?: DraftComment.asset?.let { getString(R.string.comment_attached_gif, it.name) }
            attachedGif.visibility = if (attachedGif.text.isEmpty()) View.GONE else View.VISIBLE
        }
        assetHook = DraftComment.onAssetChanged
        DraftComment.notifyAssetChange()
        composerModel.analyticsContext.setScreenName("post_detail")
        composerModel.onDirty = { post.isEnabled = !composerModel.isBusy }
        composerBar = ComposerBarComponent(composerModel, composer)
        val bar = LinearLayout(context).apply {
            addView(attachFile)
            addView(attachGif)
            addView(composer, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(post)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(attachedGif)
            addView(bar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pendingScrollToEnd = requireArguments().getBoolean(KEY_START_NEW_COMMENT)
        refreshComments()
        // The post's space changed (realtime "space_updated", on the app's bus): redraw from the server (PostDetailActionConsumer 1).
        viewLifecycleOwner.getEventBus().subscribe().collectOnLifecycle(Lifecycle.State.STARTED) {
            if (it is SpaceUpdatedEvent && it.space.id == card.data.spaceTag.id) PostDetailActionConsumer(this, 1).accept(it.space)
        }
    }

    /** Back on the screen: checks whether the post changed on the server meanwhile. */
    override fun onResume() {
        super.onResume()
        PostDetailActionRunner(this, 5).run()
    }

    override fun onDestroyView() {
        if (DraftComment.onAssetChanged === assetHook) DraftComment.onAssetChanged = null
        assetHook = null
        super.onDestroyView()
    }

    /** Reloads the post's comments from the server, then redraws the rows and goes where pending; a failure stops the spinner and shows (CallbackDispatcher 19). */
    fun refreshComments() {
        NetworkPresenter.getComments(this, card.id, {
            comments.clear()
            comments.addAll(it)
            recyclerAdapter.notifyDataSetChanged()
            recyclerComponent.toggleRecyclerRefreshing(false)
            PostDetailActionRunner(this, 4).run()
        }, { CallbackDispatcher(19, this, RxUtil.getEmptyAction()).accept(it) })
    }

    fun refreshPost() = refreshComments()

    /** The list moved: the screen's tint follows how far the post row is scrolled away. */
    private fun onListScrolled() {
        val first = layoutManagerLazy.value.findFirstVisibleItemPosition()
        ScrollTintConsumer(this, true).accept(recyclerModel, first, layoutManagerLazy.value.findViewByPosition(first)?.top ?: 0)
    }

    /** A translucent shade behind the list. */
    fun withContainerBackgroundTint(@ColorInt color: Int) = listContainer.setBackgroundColor(color)

    /** An opaque colour behind the list. */
    fun withContainerBackgroundColor(@ColorInt color: Int) = listContainer.setBackgroundColor(color)

    @ColorInt
    fun resolveColor(@ColorRes color: Int): Int = ContextCompat.getColor(requireContext(), color)

    /** Loads the post itself again (hiding the update badge), then its comments. */
    fun reloadPost() {
        setShouldShowFloatingBadge(false)
        lifecycleScope.launch {
            try {
                card.data = NetworkPresenter.service.getPost(card.id)
            } catch (e: Exception) {
                return@launch CallbackDispatcher(19, this@PostDetailFragment, RxUtil.getEmptyAction()).accept(CommandError(e))
            }
            refreshComments()
        }
    }

    fun retryLoad() = reloadPost()

    /** Sends the composer's text as a comment; [clearDraft] empties the composer once it is posted. [onDone] runs either way. */
    fun submitComment(clearDraft: Boolean, onDone: MNAction) {
        val body = composer.text.toString().trim()
        if (body.isEmpty()) return MNCallback.safeInvoke(onDone)
        isSubmitting = true
        // A picked file is uploaded first; it then goes out as the comment's asset. A failed upload keeps it and shows the error.
        attachedFile?.let { file ->
            return DraftComment.attachAsset(this, MNAction { attachedFile = null; submitComment(clearDraft, onDone) }, MNConsumer {
                isSubmitting = false
                MNCallback.safeInvoke(onDone)
                DialogUtil.showError(it)
            }, file)
        }
        DraftComment.postId = card.id
        DraftComment.text = body
        // The draft is saved by DispatchedAction 4 (new comment, reply or edit), which clears it once saved.
        DispatchedAction(4, DraftComment, this, MNConsumer<Any?> { saved ->
            val comment = saved as Comment
            isSubmitting = false
            if (clearDraft) composer.setText("")
            comments.add(comment)
            recyclerAdapter.notifyItemInserted(comments.size)
            recycler.scrollToPosition(comments.size)
            MNCallback.safeInvoke(onDone)
        }, MNConsumer<Any?> {
            isSubmitting = false
            MNCallback.safeInvoke(onDone)
            DialogUtil.showError(it as CommandError)
        }).run()
    }

    /** Leaving with an unsent comment asks first: "Discard" (CommentMenuAction 3) drops it and leaves, "Keep writing" (2) stays. */
    override fun onBack(onContinueBack: MNAction?) {
        if (DraftComment.text.isBlank()) return super.onBack(onContinueBack)
        DialogUtil.showDraftDirtyDiscardDialog(CommentMenuAction(3, MNAction { DraftComment.clear(); onContinueBack?.run() }), CommentMenuAction(2, MNAction { composer.requestFocus() }))
    }

    /** Redraws the screen from the server when [data] asks for it ("Key::update_view") and the view is there. */
    fun updateViewIfReady(data: Intent) {
        if (isViewAvailable() && data.getBooleanExtra("Key::update_view", false)) refreshComments()
    }

    /** Goes to the end of the comments and puts the cursor in the composer, to write a new one. */
    fun goScrollToComment() {
        recycler.scrollToPosition(recyclerAdapter.itemCount - 1)
        composerBar.focus()
    }

    fun scrollToComment(commentId: Long) {
        val index = comments.indexOfFirst { it.id == commentId }
        if (index >= 0) recycler.scrollToPosition(index + 1)
    }

    fun scrollToComment(comment: Comment) = scrollToComment(comment.id)

    /** Starts a reply naming [comment]'s writer, then brings the comment into view. */
    fun replyToComment(comment: Comment) {
        composer.setText(getString(R.string.mention_template, comment.creator.firstName))
        CommentScrollRunnable(this, comment, 0).run()
    }

    /** Starts a comment on the post itself: the composer is emptied and takes the input. */
    fun replyToRootThread() {
        composer.text.clear()
        composer.requestFocus()
    }

    private fun deleteComment(comment: Comment) {
        NetworkPresenter.deleteComment(this, comment.id, MNAction {
            val index = comments.indexOf(comment)
            if (index >= 0) {
                comments.removeAt(index)
                recyclerAdapter.notifyItemRemoved(index + 1)
            }
        }, FeedCommandHandler(7))
    }

    private fun bindPost(view: LinearLayout) {
        view.orientation = LinearLayout.VERTICAL
        view.removeAllViews()
        // Others' posts show their author's card (follow, 1:1 chat) above the body.
        if (!card.creator.isCurrentUser) {
            view.addView(MemberAttributionCardComponent(MemberAttributionCardModel.forPerson(card.creator)).createView(view))
        }
        // The post's title, when it has one, above its text.
        if (card.data.title.isNotEmpty()) view.addView(TextView(view.context).apply { text = card.data.title })
        view.addView(TextView(view.context).apply { text = card.data.body })
        // The post's video: a plain frame with a word on it, which opens the player.
        card.data.videoAssetId?.let { asset ->
            view.addView(TextView(view.context).apply {
                setText(R.string.post_video_play)
                gravity = Gravity.CENTER
                minHeight = 160
                setBackgroundColor(Color.DKGRAY)
                setTextColor(Color.WHITE)
                setOnClickListener { openVideo(asset.toLong()) }
            })
        }
        // A lesson that is a quiz shows its course's coursework card, whose button takes the quiz.
        if (card.data.promptType == "quiz") view.addView(CourseworkComposite(this, CourseworkCompositeModel(card.data.spaceTag.id, card.id)).createView(view))
        // The cheer bar: the member's cheer toggle, the count and the first cheerers' names.
        view.addView(LegacyCheerBarComponent(LegacyCheerBarModel(card.id, card.data.cheerCount, card.hasCurrentUserCheered)).createView(view))
        val bar = LinearLayout(view.context)
        fun button(@StringRes title: Int, action: MNAction) =
            bar.addView(Button(view.context).apply { setText(title); setOnClickListener { action.run() } })
        button(R.string.save, PostMoreMenuAction(AtomicInteger(0), card, onMenuResult, 0))
        button(R.string.comment, PostMoreMenuAction2(FeedContext.DETAIL, onMenuResult, card))
        button(R.string.share, ShareCardAction(requireActivity(), card, 0, onMenuResult))
        button(R.string.more, PostMoreMenuAction2(card, FeedContext.DETAIL, onMenuResult))
        view.addView(bar)
    }

    /**
     * Fetches the streaming URI of the post's video [asset], then opens the player on it (a failed fetch opens it
     * on the URI it has, SwitchedConsumer 17). A lesson of a course (a post with a prompt type, in its course's space)
     * is marked completed once watched.
     */
    private fun openVideo(asset: Long) {
        val space = card.data.spaceTag.id
        val lesson = card.data.promptType != null
        val source = VideoSource("video/mighty", "", asset, card.id, space, courseId = if (lesson) space else 0, completionTrigger = lesson)
        val open = MNConsumer<Any?> { VideoPlayerFragment.create(source).show() }
        source.fetchStreamingUri(this, MNAction { open.accept(source) }, SwitchedConsumer(17, source, open))
    }

    private fun bindComment(view: TextView, comment: Comment) {
        view.text = getString(R.string.comment_line_template, comment.creator.firstName, comment.body)
        comment.assetUrl?.let { view.append(getString(R.string.comment_line_attachment, Uri.parse(it).lastPathSegment)) }
        view.setOnLongClickListener { showCommentMenu(comment); true }
    }

    /** The comment menu: reply, and delete (after a confirmation) for the user's own comments; for others', their writer's actions. */
    private fun showCommentMenu(comment: Comment) {
        val builder = SmallDialogBuilder().addAction(ActionWithTitle(R.string.reply, CommentMenuAction(0, MNAction { replyToComment(comment) })))
        if (comment.creator.id == User.current().id) {
            builder.addAction(ActionWithTitle(R.string.delete, CommentMenuAction(1, MNAction { deleteComment(comment) })))
        } else { // others' comments: block or report their writer, as the comment's more menu does (SwitchAction 27)
            DialogUtil.addPersonActions(Person.create(comment.creator), builder, ErrorCodeConsumer(21))
            DialogUtil.addContentActions(builder, Person.create(comment.creator), comment.id, "Comment")
        }
        builder.addAction(ActionWithTitle(R.string.cancel)).show()
    }

    companion object {
        private const val KEY_POST_CARD = "post_card"
        private const val KEY_START_NEW_COMMENT = "start_new_comment"

        /** What tapping a comment's action bar does on [fragment]: starts a reply to that comment. */
        @JvmStatic
        fun getTouchHandler(fragment: PostDetailFragment) = MNConsumer<Comment> { fragment.replyToComment(it) }

        @JvmStatic
        fun create(card: PostCard, startNewComment: Boolean) = PostDetailFragment().apply {
            arguments = bundleOf(KEY_POST_CARD to card, KEY_START_NEW_COMMENT to startNewComment)
        }
    }
}
