/*
 * Packs many unrelated two-argument callbacks into one class: the constructor stores a captured
 * object in target and a selector in switch, and invoke dispatches on switch to cast its arguments
 * and target and run the matching body. Selectors 0, 2, 5 and 10 to 16 render Compose content
 * through renderContent, which invoke wraps as a composable lambda and calls with the composer and
 * change flags it receives. Selectors 3 and 4 go through onApplied as snapshot apply observers.
 * The other selectors set a pull-refresh position, build a text input adapter, merge paging hints,
 * report meeting status, build a session replay callback, compare mention spans or settle a
 * CompletableDeferred.
 */
package app.compose.lambdas

import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.PlatformTextInput
import androidx.compose.ui.text.input.PlatformTextInputPlugin
import androidx.paging.LoadType
import androidx.paging.ViewportHint
import androidx.paging.shouldPrioritizeOver
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.sessionreplay.RecordWriter
import com.datadog.android.sessionreplay.SessionReplayLifecycleCallback
import com.datadog.android.sessionreplay.internal.SessionReplayRecordCallback
import com.datadog.android.sessionreplay.internal.SessionReplayRumContextProvider
import com.datadog.android.sessionreplay.internal.time.SessionReplayTimeProvider
import com.datadog.android.v2.api.SdkCore
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationBodyContent2
import com.syrino.android.features.drawer.pages.Header
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreen
import com.syrino.android.ui.components.ComposeComponentAdapter
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import app.binding.ComponentBindingLambda
import app.onboarding.callbacks2.ChooserCallback
import app.onboarding.callbacks2.ChooserOptionFirst
import app.onboarding.callbacks2.ChooserOptionSecond
import app.onboarding.callbacks2.ChooserOptionThird
import app.meetings.SessionStatusLaunch
import app.paging.PagingHintHolder
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import java.util.concurrent.CompletionException

/**
 * Several two-argument lambda bodies in one class; [switch] selects the body that runs on [target].
 */
@OptIn(InternalComposeApi::class, InternalCoroutinesApi::class)
class MultiLambda(
  target: Any?,
  switch: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
  /**
   * Chooses which body invoke, renderContent and onApplied run, and every cast of target and the
   * arguments depends on it, so a mismatched pair fails with ClassCastException.
   */
  @JvmField
  val switch: Int = switch
  /**
   * The captured object each body reads; its expected type differs by selector, and for selector 7
   * it may be null.
   */
  @JvmField
  val target: Any? = target

  /**
   * Must run inside composition, since it reads currentComposer and calls remember; invoke
   * supplies that context.
   */
  @Composable
  fun renderContent() {
    when(switch) {
      0 -> {
        Text(text = (target as SnackbarData).message)
        return
      }
      2 -> {
        // Inserts the movable content in target, with Unit as its parameter, at the composer's
        // current position.
        currentComposer.insertMovableContent(target as MovableContent<*>, Unit)
        return
      }
      5 -> {
        (target as AbstractComposeView).Content()
        return
      }
      10 -> {
        val fragment = target as BaseConversationDetailFragment
        // The conversation body is wrapped in MNTheme with true and invoked directly with the
        // current composer and zero change flags.
        MNTheme(true) {
          @Suppress("UNCHECKED_CAST")
          (ConversationBodyContent2(fragment) as Function2<Composer, Int, Unit>)(currentComposer, 0)
        }
        return
      }
      11 -> {
        Header(target as NavigationDrawerState)
        return
      }
      12 -> {
        val fragment = target as ExternalChooserComposeFragment
        // Each callback is remembered with the fragment as key, so recomposition reuses the same
        // three instances until the fragment changes.
        val onFirstOption = remember(fragment) { ChooserCallback(fragment, 0) }
        val onSecondOption = remember(fragment) { ChooserCallback(fragment, 1) }
        val onThirdOption = remember(fragment) { ChooserCallback(fragment, 2) }
        ChooserScreen(onFirstOption, onSecondOption, onThirdOption)
        return
      }
      13 -> {
        val fragment = target as SplashChooserTransitionFragment
        val onSkip = remember(fragment) { ComponentBindingLambda(fragment, 12) }
        // Passes fixed option objects and true, so only the skip action is tied to the fragment.
        ChooserScreen(ChooserOptionFirst, ChooserOptionSecond, ChooserOptionThird, true, onSkip)
        return
      }
      14 -> {
        (target as ComposeComponentAdapter).content()
        return
      }
      15 -> {
        val url = (target as ImageAttachmentModel).url
        // Shows the attachment URL cropped at AspectRatio.HD, with MNString.EMPTY as its content
        // description.
        ImageComponent(ImageModel(UrlImage(url, ImageScale.CROP, AspectRatio.HD, contentDescription = MNString.EMPTY)))
        return
      }
      16 -> {
        (target as BaseComposePopup).Content()
        return
      }
      else -> {
        (target as BaseComposePopup).Content()
        return
      }
    }
  }

  /**
   * Serves selectors 3 and 4 as a snapshot apply observer and never reads the snapshot argument.
   * Selector 3 offers the changed set with trySend, which does not suspend, so a set the channel
   * cannot take is dropped.
   */
  fun onApplied(set: Set<Any?>, snapshot: Snapshot) {
    when(switch) {
      3 -> {
        @Suppress("UNCHECKED_CAST")
        (target as Channel<Set<Any?>>).trySend(element = set)
        return
      }
      else -> {
        val observer = target as SnapshotStateObserver
        // The set is queued and then drained, and notifications go out only when drainChanges
        // returns true.
        observer.addChanges(set)
        if(observer.drainChanges()) {
          observer.sendNotifications()
        }
        return
      }
    }
  }

  /**
   * The meaning of p1 and p2 depends on the selector. Most bodies return Unit, but 6 returns an
   * adapter, 9 a lifecycle callback, 17 an Int, and the fallback returns the completion result, or
   * Unit if completing throws.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when(switch) {
      0, 2, 5, 10, 11, 12, 13, 14, 15, 16 -> {
        // At runtime a composable lambda takes the composer and the change flags.
        val content: @Composable () -> Unit = { renderContent() }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>)(p1 as Composer, (p2 as Number).toInt())
        Unit
      }
      1 -> {
        (target as PullRefreshState).position = (p1 as Number).toFloat()
        Unit
      }
      3, 4 -> {
        @Suppress("UNCHECKED_CAST")
        onApplied(set = p1 as Set<Any?>, snapshot = p2 as Snapshot)
        Unit
      }
      // Returns the adapter that the plugin in p1 creates for the input in p2, bound to the view
      // held in target.
      6 -> {
        (p1 as PlatformTextInputPlugin<*>).createAdapter(p2 as PlatformTextInput, target as AndroidComposeView)
      }
      7 -> {
        // The hint in target is offered to each direction separately: a holder takes it only when
        // shouldPrioritizeOver says it beats the stored hint for that load type, and a null hint
        // can replace the stored one but is never emitted.
        val prependHint = p1 as PagingHintHolder
        val appendHint = p2 as PagingHintHolder
        val hint = target as ViewportHint?
        if(shouldPrioritizeOver(hint, prependHint.hint, LoadType.PREPEND)) {
          prependHint.hint = hint
          if(hint != null) {
            prependHint.flow.tryEmit(value = hint)
          }
        }
        if(shouldPrioritizeOver(hint, appendHint.hint, LoadType.APPEND)) {
          appendHint.hint = hint
          if(hint != null) {
            appendHint.flow.tryEmit(value = hint)
          }
        }
        Unit
      }
      8 -> {
        // Keeps the first status unless it is OK and the second is not; a first status that is not
        // OK is kept whatever the second says.
        val firstStatus = p1 as MeetingSessionStatus
        val secondStatus = p2 as MeetingSessionStatus
        // A failure reported second wins over a success reported first.
        val status = if(firstStatus.statusCode == MeetingSessionStatusCode.OK && secondStatus.statusCode != MeetingSessionStatusCode.OK) secondStatus else firstStatus
        @Suppress("UNCHECKED_CAST")
        CoroutineScope(Dispatchers.Main).launch(block = SessionStatusLaunch(this, status, null) as suspend CoroutineScope.() -> Unit)
        Unit
      }
      9 -> {
        // Every provider is built from the SDK core in target, and the privacy setting comes from
        // the feature configuration.
        val recordWriter = p1 as RecordWriter
        val configuration = p2 as Configuration.Feature.SessionReplay
        val sdkCore = target as SdkCore
        SessionReplayLifecycleCallback(SessionReplayRumContextProvider(sdkCore), configuration.privacy, recordWriter, SessionReplayTimeProvider(sdkCore), SessionReplayRecordCallback(sdkCore))
      }
      // Orders two mentions by where they start in the text; spans starting at 12 and 4 give 8, so
      // the first sorts after the second.
      17 -> {
        (target as MentionsEditable).getSpanStart(p1 as MentionSpan) - (target as MentionsEditable).getSpanStart(p2 as MentionSpan)
      }
      else -> {
        // Settles the deferred in target: when p2 is null it completes with p1, otherwise it fails
        // with p2.
        val exception = p2 as Throwable?
        try {
          if(exception == null) {
            @Suppress("UNCHECKED_CAST")
            (target as CompletableDeferred<Any?>).complete(value = p1)
          } else {
            @Suppress("UNCHECKED_CAST")
            val deferred = target as CompletableDeferred<Any?>
            // Unwrap the cause of a CompletionException when there is one.
            val completionException = exception as? CompletionException
            // A CompletionException wrapping an IOException fails the deferred with the
            // IOException; one with no cause is used as is.
            deferred.completeExceptionally(exception = completionException?.cause ?: exception)
          }
        } catch(e: Throwable) {
          // An error thrown while completing goes to the coroutine exception handler with an empty
          // context instead of propagating to the caller.
          handleCoroutineException(EmptyCoroutineContext, e)
          Unit
        }
      }
    }
  }
}
