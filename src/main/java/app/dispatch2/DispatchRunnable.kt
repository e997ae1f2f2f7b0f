/*
 * Lets one Runnable class carry many unrelated deferred actions: a caller pairs an untyped target
 * with an integer selector, and run casts the target to the type that selector expects and
 * performs one action on it. Selectors 0 through 28 each map to a fixed action, and every other
 * value, negative ones included, goes to the VideoSourceAdapter branch. A null or wrongly typed
 * target fails at the cast when run executes, not at construction. Instances keep no state of
 * their own beyond the two constructor values.
 */
package app.dispatch2

import android.util.Log
import app.permission.PermissionCallback
import app.refresh.FragmentRefreshCallback
import com.google.common.util.concurrent.Uninterruptibles
import com.google.common.util.concurrent.PlainFutureAdapter
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.MessageIntentRequest
import com.google.firebase.messaging.PreferencesStringQueue
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.chat.fragments.ConversationErrorHandler
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.ConsoleView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.HorizontalListView
import com.pusher.client.channel.impl.BaseChannel
import com.xodee.client.video.VideoFrameI420Buffer
import com.xodee.client.video.VideoFrameTextureBuffer
import com.xodee.client.video.VideoSourceAdapter
import java.io.BufferedReader
import java.io.IOException
import java.io.UncheckedIOException

/**
 * Runs one of several posted actions on [target], selected by [type].
 */
class DispatchRunnable(
  val target: Any?,
  val type: Int
): Runnable {

  /**
   * Exactly one branch runs per call, and calling run again repeats that branch's action.
   */
  override fun run() {
    when (type) {
      0 -> try {
        (target as BufferedReader).close()
      } catch (e: IOException) {
        // Wraps the close failure with the IOException as its cause, so it leaves run as an
        // unchecked exception.
        throw UncheckedIOException(e)
      }
      1 -> {
        val adapter = target as PlainFutureAdapter<*>
        try {
          // Waits for adapter.future even across interrupts; any failure is swallowed so the next step
          // still runs.
          Uninterruptibles.getUninterruptibly(adapter.future)
        } catch (e: Throwable) {
          // Failures are ignored; execution continues either way.
        }
        // Runs only after the wait above has returned or thrown, so the listeners see a settled
        // future.
        adapter.listeners.execute()
      }
      // Reads the id property and drops the value, so only the getter's side effects count.
      2 -> (target as FirebaseInstallations).id
      3 -> {
        val queue = target as PreferencesStringQueue
        // Holding queue.items's lock while iterating keeps code that locks the same object from
        // changing it mid-loop.
        synchronized(queue.items) {
          val editor = queue.preferences.edit()
          val builder = StringBuilder()
          for (item in queue.items) {
            builder.append(item)
            // Every item, including the last, gets queue.separator after it: items x and y with separator
            // "," give "x,y,".
            builder.append(queue.separator)
          }
          // commit writes synchronously while the lock is held, and its success flag is ignored.
          // An empty queue stores the empty string.
          editor.putString(queue.key, builder.toString()).commit()
        }
      }
      4 -> {
        val request = target as MessageIntentRequest
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.action + " finishing.")
        // Completing with null releases anything waiting on the task, and trySetResult does not
        // throw if the task has already finished.
        request.completion.trySetResult(null)
      }
      // Calls flushImpressions through a bound reference, which has the same effect as a direct
      // call.
      5 -> (target as ImpressionsTracker)::flushImpressions.invoke()
      6 -> {
        val model = (target as FullTableOfContentsPopup).tableOfContentsComponent.model
        // The flag is set first so it is already in place when the model is marked dirty.
        model.forceHeightRecalculation = true
        model.markDirty()
      }
      7 -> {
        val fragment = target as LegacyBaseConversationDetailFragment
        // The scroll target is fragment.adapter.count as read when run executes, so items added
        // after posting are counted too.
        fragment.conversationList.recycler.smoothScrollToPosition(fragment.adapter.count)
      }
      8 -> {
        val component = target as ComposerComponent
        component.getBinding().contentEditText.bringPointIntoView(component.getBinding().contentEditText.selectionStart)
      }
      9 -> {
        val fragment = target as TableOfContentsFragment
        val model = fragment.getTableOfContentsComponent().model
        model.forceHeightRecalculation = true
        // Both handlers are attached before loadContent(true), so they are set before the load
        // starts.
        model.onResetContentHandler = FragmentRefreshCallback(fragment, 0)
        model.onResetContentErrorHandler = ConversationErrorHandler(14)
        fragment.loadContent(true)
      }
      10 -> (target as SolmeBexFragment).solmeBexDriver.populate()
      11 -> {
        val composite = target as PermissionsRequestComposite
        // Uses the key of the map's first entry in iteration order. An empty map makes next()
        // throw NoSuchElementException.
        val key = composite.permissionMap.entries.iterator().next().key
        DevicePermissionHandler.handlePermission(false, PermissionCallback(1, composite, key), key)
      }
      12 -> {
        val view = target as LiveVideoView
        val mediaUri = view.mediaUri
        // Nothing is loaded when mediaUri is null, and the safe call skips loading when there is
        // no player.
        if (mediaUri != null) {
          view.player?.load(mediaUri)
        }
      }
      13 -> (target as ExoPlayerProxy).refreshState()
      14 -> {
        // The safe call makes this a no-op when footerModel is null.
        val fragment = target as ExternalNetworkNameFragment
        (fragment.viewModel as ExternalNetworkNameFragmentModel).footerModel?.fadeInActionButton()
      }
      15 -> {
        val fragment = target as ExternalPaymentSuccessFragment
        (fragment.spinnerComponent.model as FancySpinnerModel).transition()
      }
      16 -> {
        // goForward runs before performOnboardingCleanup on the same model.
        val fragment = target as ExternalRaiseCurtainFragment
        (fragment.viewModel as ExternalRaiseCurtainFragmentModel).goForward()
        (fragment.viewModel as ExternalRaiseCurtainFragmentModel).performOnboardingCleanup()
      }
      // Here the target is the contrast mode value itself, and it is passed straight to App.
      17 -> App.setAppContrastMode(target as AppContrastMode)
      18 -> (target as SettingsPlanFragment).scrollToTop()
      19 -> (target as ImageComponent).scaleTypeCropTop = true
      20 -> {
        val component = target as BaseComponent<*, *>
        MNCallback.safeInvoke(component.componentCallback, component)
      }
      21 -> (target as TableOfContentsDriver).populateData(true)
      22 -> {
        val tip = target as TipWithButton
        tip.setCutoutTarget(tip.tipTarget)
        // Below the target, the overlay's y is the target's y plus the target's height, so y 100
        // and height 40 give 140. Above the target, it is the target's y minus the layout's
        // height, so 100 minus 60 gives 40.
        if (tip.showBelowTarget) {
          tip.setOverlayY(tip.tipTarget.y + tip.tipTarget.height)
        } else {
          tip.setOverlayY(tip.tipTarget.y - tip.layout.height)
        }
        // Centers the pointer horizontally on the target.
        tip.pointer.x = tip.tipTarget.targetCenterX
        tip.tipTarget.bringTargetViewFront()
        // The layout is shown only after the cutout, position and pointer are set.
        tip.layout.visible(true)
      }
      23 -> ConsoleView.scrollToBottom(target as ConsoleView)
      24 -> {
        val editText = target as CustomEditText
        // Focus is requested before the keyboard is shown for this edit text.
        editText.requestFocus()
        AppUtil.showKeyboard(editText)
      }
      25 -> (target as HorizontalListView).requestLayout()
      // Inside run, eventListener and name are the channel's own members.
      26 -> (target as BaseChannel).run { eventListener.onSubscriptionSucceeded(name) }
      // Cases 27 and 28 each call release on a different buffer type through a bound reference.
      27 -> (target as VideoFrameTextureBuffer)::release.invoke()
      28 -> (target as VideoFrameI420Buffer)::release.invoke()
      else -> VideoSourceAdapter.a(target as VideoSourceAdapter)
    }
  }
}
