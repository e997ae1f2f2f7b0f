/*
 * Runs one of many unrelated deferred actions through a single Runnable. The integer kind fixed at
 * construction selects a branch in run(), and that branch casts owner and payload to the types it
 * expects, so a kind paired with the wrong objects fails with a ClassCastException only when run()
 * executes. The class holds no state beyond kind, owner and payload. Some branches hand a result
 * or failure to a waiting party: a future, a task completion source, a latch or a semaphore. Most
 * UI branches first check that a view or root view is present before acting.
 */
package app.tasks

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.os.StrictMode
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.ForcedSender
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.internal.w_2
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.ImageDownload
import com.google.firebase.messaging.g_2
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.totalHorizontalMargins
import com.syrino.android.extensions.totalHorizontalPadding
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.holders.DiscoveryViewHolder
import com.syrino.android.features.carousel.data.DiscoveryGroup
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.ShowOverlayTask
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.SpinnerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import app.composer.ActionCallback
import math.MathUtilsKt
import transport.TransportSender
import listeners.OffsetListener
import perf.LogEvent
import concurrent.FutureResult
import concurrent.SemaphoreTask
import concurrent.ThreadConfig
import timber.log.Timber
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

/**
 * Runs one of several deferred actions, selected by [kind], on [owner] with [payload].
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * Each branch does its work on the calling thread and either returns or falls out of the when,
     * so run() never produces a value.
     */
    override fun run() {
        // Kinds 0 through 28 each have their own branch. Any other value, including negatives,
        // reaches the else branch, which treats owner as a YouTubePlayerBridge and payload as a
        // PlaybackRate.
        when (kind) {
            0 -> {
                val deferredHolder = owner as DeferredProviderHolder
                val provider = payload as Provider<Any>
                // UNSET is a sentinel compared by identity, so a holder accepts one provider. Once
                // any provider has been stored, a second run with kind 0 on the same holder throws
                // instead of replacing it.
                if (deferredHolder.provider !== DeferredProviderHolder.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                } else {
                    var handler: Deferred.DeferredHandler<Any>? = null
                    // The handler is read and cleared and the provider is stored inside one block
                    // locked on the holder. Other code that locks the same holder sees either the
                    // old handler or the new provider, never half of the swap.
                    synchronized(deferredHolder) {
                        val deferredHandler = deferredHolder.handler
                        deferredHolder.handler = null
                        deferredHolder.provider = provider
                        handler = deferredHandler
                    }
                    // The handler is called after the lock is released, so its callback runs
                    // without holding the holder's monitor.
                    handler!!.handle(provider)
                    return
                }
            }
            1 -> {
                val providerList = owner as ProviderList
                val provider = payload as Provider<Any>
                synchronized(providerList) {
                    // While resolved is null, providers are queued in pending. Once resolved
                    // exists, provider.get() is called at once, inside the lock, and its value is
                    // appended.
                    if (providerList.resolved == null) {
                        providerList.pending.add(provider)
                    } else {
                        providerList.resolved!!.add(provider.get())
                    }
                }
            }
            // Only the entry's key is used, as the handler for the event in payload. The entry's
            // value is ignored.
            2 -> {
                val entry = owner as Map.Entry<*, *>
                (entry.key as EventHandler<Any?>).handle(payload as Event<Any?>)
                return
            }
            3 -> {
                val threadConfig = owner as ThreadConfig
                val runnable = payload as Runnable
                // The priority and the optional StrictMode policy are applied to the current
                // thread before the runnable starts, so the runnable runs under both. A null
                // policy leaves the thread's existing policy in place.
                android.os.Process.setThreadPriority(threadConfig.priority)
                val policy = threadConfig.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
                return
            }
            4 -> {
                val callable = owner as Callable<Any?>
                val futureHolder = payload as w_2
                // Whatever call() returns, including null, is set on the future held by payload.
                // Any Exception it throws is stored with setException instead, so a waiter sees
                // one outcome or the other.
                try {
                    val result = callable.call()
                    (futureHolder.b as FutureResult<Any?>).set(result)
                } catch (exception: Exception) {
                    (futureHolder.b as FutureResult<Any?>).setException(exception)
                }
            }
            5 -> {
                val semaphoreTask = owner as SemaphoreTask
                val runnable = payload as Runnable
                val semaphore: Semaphore = semaphoreTask.semaphore
                // The finally block releases the permit and then calls finish(), even if the
                // runnable throws. The runnable's exception still propagates after both steps.
                try {
                    runnable.run()
                } finally {
                    semaphore.release()
                    semaphoreTask.finish()
                }
            }
            6 -> {
                val transportSender = owner as TransportSender
                val countDownLatch = payload as CountDownLatch
                try {
                    ForcedSender.sendBlocking(transportSender.transport, Priority.HIGHEST)
                } catch (exception: SQLException) {
                    // Sending is best effort; the latch is released either way.
                }
                // The countdown comes after the try, so a thread waiting on the latch is released
                // after a completed send or after a caught SQLException.
                countDownLatch.countDown()
            }
            7 -> {
                // This branch never reads owner. Only the intent is passed on.
                val intent = payload as Intent
                g_2.a(intent)
            }
            8 -> {
                val imageDownload = owner as ImageDownload
                val taskCompletionSource = payload as TaskCompletionSource<Any?>
                // blockingDownload() runs on the current thread. Its result or its exception
                // completes the task source, so anyone listening on the task is notified of
                // exactly one outcome.
                try {
                    taskCompletionSource.setResult(imageDownload.blockingDownload())
                } catch (exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
            9 -> {
                // The preferences are loaded only when none are cached yet and a context was
                // supplied. A null context leaves the field unset, so a later run can still fill
                // it. Mode 0 is Context.MODE_PRIVATE.
                val deviceCacheManager = owner as DeviceCacheManager
                val context = payload as Context?
                if (deviceCacheManager.a == null && context != null) {
                    deviceCacheManager.a =
                        context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            10 -> {
                val appStartTrace = owner as AppStartTrace
                val builder = payload as TraceMetric.Builder
                // The builder is built here, at run time, so the metric reflects whatever was set
                // on the builder up to that point.
                appStartTrace.b.log(
                    builder.build(),
                    ApplicationProcessState.FOREGROUND_BACKGROUND
                )
            }
            11 -> {
                val transportManager = owner as TransportManager
                val logEvent = payload as LogEvent
                // LogEvent only carries the metric and its state; both are unpacked and passed on
                // together.
                transportManager.c(logEvent.metric, logEvent.state)
            }
            12 -> {
                // The lambda runs only when isNotNull() on the owner view returns true. Otherwise
                // the branch does nothing.
                if ((owner as View?).isNotNull()) {
                    (payload as () -> Unit).invoke()
                }
            }
            13 -> {
                val discoveryViewHolder = owner as DiscoveryViewHolder
                val discoveryGroup = payload as DiscoveryGroup
                Timber.v("Applying Sinking Edges...", *arrayOfNulls<Any>(0))
                // The second argument is true exactly when the group reports no more items, since
                // it is the negation of hasMore().
                AnimationHelper.sinkingEdges(
                    discoveryViewHolder.cardsRecyclerView,
                    !discoveryGroup.hasMore()
                )
            }
            14 -> {
                val post = owner as Post
                val postViewHolder = payload as DiscoveryCardAdapter.PostViewHolder
                // Only posts with an embedded link whose text wraps past one line are changed.
                // getLineEnd(0) is the character offset where the first laid-out line ends. For
                // example, if the first line ends at offset 42, then 42 is passed to
                // truncateTextWithEllipsis as the cut point, and the result is set back as HTML.
                if (post.hasEmbeddedLink() && postViewHolder.postTextView.lineCount > 1) {
                    val layout = postViewHolder.postTextView.layout
                    val lineEnd: Int = layout.getLineEnd(0)
                    val textView: TextView = postViewHolder.postTextView
                    postViewHolder.postTextView
                        .setTextAsHtml(StringUtil.truncateTextWithEllipsis(textView.text, lineEnd).toString())
                }
            }
            15 -> {
                val draftPost = owner as DraftPost
                val composerComponent = payload as ComposerComponent
                // The draft is refreshed from the editor text, including mention anchors, before
                // the link check, so resolution works on the current content.
                draftPost.updateContent(
                    composerComponent.binding().contentEditText
                        .textWithMentionAnchors
                )
                // A link is resolved only when the draft has no image, no file and a pending link.
                // The spinner is made visible before resolveLink starts, and the callback is an
                // ActionCallback built with code 3.
                if (!(composerComponent.model as ComposerComponentModel).draftPost.hasAnyImage && !(composerComponent.model as ComposerComponentModel).draftPost.hasAnyFile && (composerComponent.model as ComposerComponentModel).draftPost.hasPendingLink
                ) {
                    val linkSpinner: SpinnerView =
                        composerComponent.binding().linkSpinner
                    linkSpinner.visible()
                    (composerComponent.model as ComposerComponentModel).draftPost.resolveLink(
                        composerComponent,
                        ActionCallback(composerComponent, 3)
                    )
                }
            }
            16 -> {
                val logsFragment = owner as LogsFragment
                val logsAdapter = payload as LogsFragment.LogsAdapter
                val rv: RecyclerView = logsFragment.recycler
                // This scrolls to the last adapter position. For example, ten items give position
                // 9, and an empty adapter gives -1.
                rv.scrollToPosition(logsAdapter.itemCount - 1)
            }
            17 -> {
                val baseSpaceFeedFragment = owner as BaseSpaceFeedFragment
                val string = payload as String
                baseSpaceFeedFragment.titleComponent.wobbleItem(string)
            }
            18 -> {
                val externalNetworkNameFragment = owner as ExternalNetworkNameFragment
                val nameSuggestionData = payload as NameSuggestionData
                val inputNameViewModel: EditModel =
                    externalNetworkNameFragment.viewModel.inputNameViewModel
                // The suggested name replaces the input text, and the model is marked dirty right
                // after.
                inputNameViewModel.setInputText(MNString.Companion.fromString(nameSuggestionData.name))
                inputNameViewModel.markDirty()
                val editComponent: EditComponent = externalNetworkNameFragment.inputName
                // The cursor is moved after the text is set, so it lands after the inserted name.
                editComponent.setCursorToEnd()
                val model: ExternalOnboardingFooterModel? =
                    externalNetworkNameFragment.viewModel.footerModel
                // With no footer model, only the name input is updated. Otherwise the footer
                // enables Next, clears the busy state, switches to retry mode with the try_another
                // label, and is marked dirty last, after all four changes.
                if (model != null) {
                    model.setNextButtonEnabled(true)
                    model.setActionButtonBusy(false)
                    model.setActionButtonShowingRetry(true)
                    model.setActionButtonText(
                        MNString.Companion.fromStringRes(R.string.try_another)
                    )
                    model.markDirty()
                }
            }
            19 -> {
                val profileEditFragment = owner as ProfileEditFragment
                val user = payload as User
                // The loading flag is cleared before populateUser runs, so that code already sees
                // the fragment as loaded.
                profileEditFragment.isLoadingUser = false
                profileEditFragment.populateUser(user)
            }
            20 -> {
                val thumbnailView = owner as ThumbnailView
                val containerComponent = payload as ContainerComponent
                thumbnailView.loadThumbnail(
                    (containerComponent.model as ContainerModel).backgroundImageUrl
                )
            }
            21 -> {
                val frameLayout = owner as FrameLayout
                val imageBoxComponent = payload as ImageBoxComponent
                val parent: ViewParent? = frameLayout.parent
                // The parent may be a ViewParent that is not a View. In that case the safe cast
                // yields null and the frame's own width is used instead.
                val parentView = parent as? View
                // Available width: the parent's width if there is one, less this view's margins and padding
                val width = (parentView?.width ?: frameLayout.width) -
                    frameLayout.totalHorizontalMargins() -
                    frameLayout.totalHorizontalPadding
                // The height is the available width divided by the HD ratio, then rounded to an
                // Int. For example, a width of 1000 with a ratio of 2.0 would give 500.
                val roundToInt = MathUtilsKt.roundToInt(width / AspectRatio.HD.ratio)
                val imageBox: FrameLayout = imageBoxComponent.binding().imageBox
                // The rounded height is passed first and the width second, as updateDimensions
                // expects.
                imageBox.updateDimensions(roundToInt, width)
                // The view is populated only after the image box has been resized, so content
                // binds against the new size.
                imageBoxComponent.onPopulateView()
            }
            22 -> {
                val appBarLayout = owner as AppBarLayout
                val headerComponent = payload as DynamicTitleHeaderComponent
                // Each run registers a new OffsetListener, so running this branch twice on the
                // same app bar adds two listeners.
                appBarLayout.addOnOffsetChangedListener(
                    OffsetListener(
                        headerComponent
                    )
                )
            }
            23 -> {
                val baseComponent = owner as BaseComponent
                val mNAction = payload as MNAction
                // When the component has no root view, the action is dropped and only a debug line
                // naming the component's class is logged.
                if (baseComponent.hasRootView()) {
                    mNAction.run()
                } else {
                    Timber.d(
                        "Couldn't complete runAfterDelay(), %s has no root view!",
                        baseComponent.javaClass.simpleName
                    )
                }
            }
            24 -> {
                // All the work is delegated to MBDialog.runDialogAction, with the dialog and the
                // runnable in that order.
                MBDialog.runDialogAction(owner as MBDialog, payload as Runnable)
            }
            25 -> {
                val componentOverlay = owner as ComponentOverlay
                val alertDialog = payload as AlertDialog
                // The overlay is shown by a new ShowOverlayTask that is started at once. It is
                // given the alert dialog, the overlay and the root view of the overlay's view.
                ShowOverlayTask(
                    alertDialog,
                    componentOverlay,
                    componentOverlay.view.rootView
                ).start()
            }
            26 -> {
                // Unlike kind 12, this is a plain null check on the owner view before the MNAction
                // runs.
                if ((owner as View?) != null) {
                    (payload as MNAction).run()
                }
            }
            27 -> {
                val youTubePlayerBridge = owner as YouTubePlayerBridge
                val playbackQuality = payload as PlayerConstants.PlaybackQuality
                // Every registered listener is told of the new playback quality, in list order,
                // along with the bridge's player instance.
                for (youTubePlayerListener: YouTubePlayerListener in youTubePlayerBridge.a.listeners) {
                    youTubePlayerListener.onPlaybackQualityChange(
                        youTubePlayerBridge.a.instance,
                        playbackQuality
                    )
                }
            }
            28 -> {
                val youTubePlayerBridge1 = owner as YouTubePlayerBridge
                val string = payload as String
                // Every listener receives the video id string together with the same player
                // instance.
                for (youTubePlayerListener1: YouTubePlayerListener in youTubePlayerBridge1.a.listeners) {
                    youTubePlayerListener1.onVideoId(
                        youTubePlayerBridge1.a.instance,
                        string
                    )
                }
            }
            else -> {
                val youTubePlayerBridge2 = owner as YouTubePlayerBridge
                val playbackRate = payload as PlayerConstants.PlaybackRate
                // Listeners are notified of the playback rate change in list order, as in the
                // quality and video id branches.
                for (youTubePlayerListener2: YouTubePlayerListener in youTubePlayerBridge2.a.listeners) {
                    youTubePlayerListener2.onPlaybackRateChange(
                        youTubePlayerBridge2.a.instance,
                        playbackRate
                    )
                }
            }
        }
    }


}
