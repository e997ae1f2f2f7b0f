package com.syrino.android.features.feed.screens

import app.callbacks.dispatch.SwitchedAction
import app.composer.ComposerVideoAction
import app.deferred.DispatchedAction
import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.SpaceTagData
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.data.json.PostData
import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Tag
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.util.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The post editor: the post's text, saved to the server with "Save" (on only while there are
 * unsaved changes), then back to the screen below. "Make it better" has the server improve the
 * selected text (or all of it), "Undo" brings the earlier text back, and the post's space opens
 * that space's feed. "Add video" uploads a video into the composer's draft, which is saved with the post.
 * Typing "@" or "#" lists matching members or the typed hashtag under the text; a tap writes it in.
 */
class PostFragment : MBFragment() {

    private val card: PostCard by lazy { requireArguments().getSerializable(KEY_POST_CARD) as PostCard }
    private val viewModel by lazy { PostViewModel(card.data.body.orEmpty()) }
    private lateinit var save: Button
    /** The composer: its text field is the editor's, and its draft holds the video added with "Add video". */
    private val composerModel = ComposerComponentModel(MNConsumer { })
    private val composer = ComposerComponent(composerModel)
    lateinit var editor: PostEditor
    lateinit var editorToolbar: PostEditorToolbar

    /** Texts replaced by "Make it better", latest on top, for "Undo". */
    val textHistory = ArrayDeque<String>()

    fun postViewModel(): PostViewModel = viewModel

    /** Whether the post is being saved; "Save" is off meanwhile. */
    var isLoading = false
        set(value) {
            field = value
            save.isEnabled = !value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val composerView = composer.createView(LinearLayout(context))
        val editText = composer.getBinding().contentEditText.apply {
            setText(card.data.body)
            doAfterTextChanged { viewModel.onTextChanged(it.toString()) }
        }
        requireArguments().getString(KEY_DRAFT_TEXT)?.let { editText.setText(it) }
        editor = PostEditor(editText)
        // SuggestionQueryReceiver 0 opens and closes the lists; each edit fetches for the token at the cursor.
        val mentions = MentionMemberAdapter().apply { onPick = { insertSuggestion(getString(R.string.mention_template, it.firstName)) } }
        val mentionList = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = mentions; isVisible = false }
        val hashtags = HashtagAdapter(context)
        val hashtagList = ListView(context).apply {
            adapter = hashtags
            isVisible = false
            setOnItemClickListener { _, _, position, _ -> insertSuggestion(hashtags.getItem(position) + " ") }
        }
        composerModel.onToggleMentions = MNConsumer { mentionList.isVisible = it }
        composerModel.onToggleHashtags = MNConsumer { hashtagList.isVisible = it }
        composerModel.onTextEdited = MNAction {
            val token = composerModel.draftPost.suggestionsQuery
            if (composerModel.isQueryTokenAtMention) {
                mentions.query = token.tokenString
                NetworkPresenter.getMembers(this, false, MNConsumer { found ->
                    ChatCallbackDispatcher(5, mentions, token.tokenString).accept(found.filter { it.fullName.contains(token.keywords, true) })
                }, MNConsumer { Timber.w("Mention suggestions failed: %s", it) })
            } else {
                hashtags.query = token.tokenString
                CallbackDispatcher(27, token.tokenString, hashtags).accept(listOf(token.tokenString))
            }
        }
        editorToolbar = PostEditorToolbar(context, {
            toggleMakeItBetterBusy(true)
            val text = editor.selectedOrAllText()
            lifecycleScope.launch { PostMakeItBetterCoroutine(this@PostFragment, text, getString(R.string.make_it_better_instructions)).run() }
        }, {
            editText.setText(textHistory.pop())
            editText.setSelection(editText.text.length)
            editorToolbar.toggleMakeItBetterUndoButton(textHistory.isNotEmpty())
        })
        save = Button(context).apply {
            setText(R.string.save)
            isEnabled = false
            setOnClickListener {
                val draft = DraftQuickPost.create().apply {
                    text = editText.text.toString()
                    postId = card.id
                    videoAsset = composerModel.draftPost.videoAsset
                    card.data.spaceTag.takeIf { it.id != 0L }?.let { addTag(Tag(it)) }
                }
                val onSaved = MNConsumer<Any?> {
                    card.data = it as PostData
                    SwitchedAction(10, composerModel, this@PostFragment).run()
                    FragmentNavigator.handleBackPressed()
                }
                // A new post (from a draft) is created in its space; an existing one is updated (DispatchedAction 5),
                // "Save" being off meanwhile (CallbackDispatcher 22).
                CallbackDispatcher(22, this@PostFragment, MNAction {
                    DispatchedAction(5, draft, this@PostFragment, MNConsumer<Any?> { isLoading = false; DialogUtil.showError(it as CommandError) }, onSaved).run()
                }).accept(true)
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            card.data.spaceTag.takeIf { it.id != 0L }?.let { Tag(it) }?.let { tag ->
                addView(TextView(context).apply {
                    text = tag.name
                    setOnClickListener { lifecycleScope.launch { PostNavigateToSpaceCoroutine(this@PostFragment, tag).run() } }
                })
            }
            addView(composerView)
            addView(mentionList)
            addView(hashtagList)
            addView(editorToolbar.view)
            // The uploaded video's name, and the control that adds one from the camera (ComposerVideoAction 0).
            val video = VideoAttachmentComponent(VideoAttachmentModel(composerModel.draftPost))
            addView(video.createView(this))
            addView(Button(context).apply {
                setText(R.string.add_video)
                setOnClickListener { ComposerVideoAction(composer, video).run() }
            })
            addView(save)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { PostDirtyObserverCoroutine(this@PostFragment).run() }
        // A video added with "Add video" (or the draft's) is a change to save too.
        viewLifecycleOwner.lifecycleScope.launch { composerModel.draftPost._isDirtyFlow.collect { viewModel.hasNewVideo = it } }
    }

    /** Unsaved changes turn "Save" on and keep the screen from being swiped away. */
    fun onDirtyChanged(dirty: Boolean) {
        save.isEnabled = dirty
        setCanSwipeToDismiss(!dirty)
    }

    /** Asks the server's writing helper to rewrite [text] following [instructions]. */
    suspend fun enhanceText(text: String, instructions: String): SimpleResult<String, CommandError> = try {
        val body = JsonObject().apply {
            addProperty("text", text)
            addProperty("instructions", instructions)
        }
        SimpleResult.Success(NetworkPresenter.service.enhanceText(body)["text"].asString)
    } catch (e: Exception) {
        SimpleResult.Failure(CommandError(e))
    }

    /** Puts [text] in place of the @mention or #hashtag being typed at the cursor. */
    private fun insertSuggestion(text: String) {
        val end = editor.editText.selectionEnd
        editor.editText.text.replace(end - composerModel.draftPost.suggestionsQuery.tokenString.length, end, text)
    }

    /** While the text is being improved, "Make it better" is off and says so. */
    fun toggleMakeItBetterBusy(busy: Boolean) = editorToolbar.setBusy(busy)

    companion object {
        private const val KEY_POST_CARD = "post_card"
        private const val KEY_DRAFT_TEXT = "draft_text"

        /** The editor for [card]'s post. */
        @JvmStatic
        fun fromPostCard(card: PostCard) = PostFragment().apply { arguments = bundleOf(KEY_POST_CARD to card) }

        /** The editor for a new post from [draft] (its text and video), posted in the draft's first tagged space. */
        @JvmStatic
        fun create(draft: DraftQuickPost) = fromPostCard(PostCard.create(PostData(spaceTag = draft.tags.firstOrNull()?.tagData ?: SpaceTagData())))
            .apply { requireArguments().putString(KEY_DRAFT_TEXT, draft.text); composerModel.draftPost.videoAsset = draft.videoAsset }

        /** The editor for a new post in the space whose feed is on screen (on top, or the main screen's content); else in none. */
        @JvmStatic
        fun create() = create(DraftQuickPost.create().apply {
            val shown = FragmentNavigator.currentFragment.let { (it as? ContainerFragment)?.getCurrentChildFragment() ?: it }
            (shown as? BaseSpaceFeedFragment)?.let { addTag(Tag.from(it.primarySpaceContext)) }
        })
    }
}

/** The draft's state: [isDirtyFlow] says whether its text differs from the saved post's, or a video was added. */
class PostViewModel(private val savedText: String) {
    val isDirtyFlow = MutableStateFlow(false)
    private var text = savedText

    var hasNewVideo = false
        set(value) {
            field = value
            onTextChanged(text)
        }

    fun onTextChanged(text: String) {
        this.text = text
        isDirtyFlow.value = text != savedText || hasNewVideo
    }
}

/** The post editor's text field, with the selection the writing helper works on. */
class PostEditor(val editText: EditText) {
    private val hasSelection get() = editText.selectionStart != editText.selectionEnd
    // A selection made backwards starts after it ends.
    private val selectionMin get() = minOf(editText.selectionStart, editText.selectionEnd)
    private val selectionMax get() = maxOf(editText.selectionStart, editText.selectionEnd)

    fun selectedOrAllText(): String =
        if (hasSelection) editText.text.substring(selectionMin, selectionMax) else editText.text.toString()

    /** Puts [text] in place of the selection, or of all the text when nothing is selected. */
    fun replaceSelectedText(text: String) {
        if (hasSelection) editText.text.replace(selectionMin, selectionMax, text) else editText.setText(text)
    }
}

/** The post editor's buttons: "Make it better" and its "Undo" (off until there is something to undo). */
class PostEditorToolbar(context: android.content.Context, onMakeItBetter: () -> Unit, onUndo: () -> Unit) {
    private val makeItBetter = Button(context).apply { setText(R.string.make_it_better); setOnClickListener { onMakeItBetter() } }
    private val undo = Button(context).apply { setText(R.string.undo); isEnabled = false; setOnClickListener { onUndo() } }
    val view = LinearLayout(context).apply {
        addView(makeItBetter)
        addView(undo)
    }

    fun toggleMakeItBetterUndoButton(enabled: Boolean) {
        undo.isEnabled = enabled
    }

    fun setBusy(busy: Boolean) {
        makeItBetter.isEnabled = !busy
        makeItBetter.setText(if (busy) R.string.making_it_better else R.string.make_it_better)
    }
}
