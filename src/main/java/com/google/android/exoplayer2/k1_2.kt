/*
 * One class implements many listener and functional interfaces. Each instance carries a target
 * object `b` and an integer `a`. Every method casts `b` to the one type it works on. Several
 * methods branch on `a`, while `invoke`, `onTracksSelected` and `perform` pass `a` on as a value.
 * A caller must pair each `a` with a `b` of the type its branch expects, or the cast throws
 * `ClassCastException` before any work is done.
 */
package com.google.android.exoplayer2

import actions.FragmentAction
import android.view.MotionEvent
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.ChartView
import com.syrino.android.ui.views.SpaceHorizontalListView
import java.io.IOException
import java.io.RandomAccessFile
import org.apache.commons.io.function.IOBaseStream
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOPredicate
import org.apache.commons.io.function.IORunnable
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.io.input.CharSequenceInputStream
import org.apache.commons.io.input.SequenceReader
import org.apache.commons.io.input.UncheckedBufferedReader
import org.apache.commons.io.input.UncheckedFilterInputStream
import org.apache.commons.io.input.UncheckedFilterReader
import org.apache.commons.io.output.UncheckedFilterOutputStream
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream
import timber.log.Timber
import com.syrino.android.R
import com.syrino.android.features.profile.screens.EditorListener
import com.syrino.android.features.profile.screens.ScreenAction
import dialogactions.ActionWithIndex

/**
 * Shared callback implementation; [a] selects which behaviour runs on the captured [b].
 */
class k1_2(val b: Any, val a: Int)
	: ListenerSet.Event<Player.Listener>,
	TrackSelectionDialogBuilder.DialogCallback,
	AccessibilityViewCommand,
	SpaceHorizontalListView.OnCurrentViewChangeListener,
	ChartView.OnMarkerRenderEventListener,
	MNResponder<Any?, Any?>,
	MNResult<Any?>,
	TabLayoutMediator.TabConfigurationStrategy,
	SwipeRefreshLayout.OnRefreshListener,
	NestedScrollView.OnScrollChangeListener,
	OnInterceptTouchListener,
	IOFunction<Any?, Any?>,
	IOTriFunction<Any?, Any?, Any?, Any?>,
	IOPredicate<Any?>,
	IOSupplier<Any?>,
	IOTriConsumer<Any?, Any?, Any?>
{

	/**
	 * Every unmatched `a` falls to the else branch, which treats `b` as a `WebFragment`. Each
	 * branch returns its own fixed result, except branch 2, which returns whatever
	 * `closeEditor(null)` gives back.
	 */
	override fun accept(value: Any?): Any? {
		when (a) {
			2 -> {
				Timber.d("Editor Cancel Button Clicked...")
				return (b as PostDetailFragment).closeEditor(null)
			}

			5 -> {
				val device = value as MediaDevice
				// Replaces every character other than A–Z, a–z or a space in the device label with
				// `String.empty()`. Digits, punctuation and accented letters are all matched.
				return device.label.replace("[^A-Za-z ]".toRegex(), String.empty())
			}

			6 -> {
				with(b as LiveBroadcastMediaSetupModel) {
					// The mirror flag is set to the opposite of the checkbox's current `isChecked`
					// value, not to the value itself.
					setCameraMirrored(!(value as CheckBoxModel).isChecked)
				}

				return true
			}

			7 -> {
				with (b as JoinAsSpeakerFragment) {
					backAction.value.run()
				}

				return false
			}

			8 -> {
				with(b as ReadyToGoFragment) {
					firstLazy.value.run()
				}

				return true
			}

			11 -> {
				with(b as InternalCancelProgressFragmentModel) { goBack(); }
				return true
			}

			12 -> {
				with(b as BillingAddressComposite) {
					with(value as BillingCountryData) {
						// Returns true only when the offered country's code equals the country
						// code of the billing address held in the composite's model.
						return countryCode == (model as BillingAddressModel).billingAddress.countryCode
					}
				}
			}

			15 -> {
				with (b as QuizFragment) {
					// When an alert is due, a confirmation dialog is shown and true is returned.
					// Otherwise false is returned and nothing is shown.
					if (quizModel.shouldShowAlertOnBackPress()) {
						val arguments = arrayOf<Any>(quizModel.siloName)
						val confirmAction = ScreenAction(4)
						// The "yes" gutter wraps `ScreenAction(4)` inside `ActionWithIndex(14,
						// …)`, while the "no" gutter uses `ScreenAction(5)` directly.
						SmallDialogBuilder()
							.withTitle(MNString.fromStringRes(R.string.dismiss_quiz_alert_title_template, *arguments))
							.withSubtitle(R.string.dismiss_quiz_alert_subtitle)
							.withGutters(ActionWithTitle(R.string.no, ScreenAction(5)), ActionWithTitle(R.string.yes, ActionWithIndex(14, confirmAction)))
							.show()
						return true
					}

					return false
				}
			}

			else -> {
				// Hands the back press to the web controller, passing a `FragmentAction` built on
				// this fragment with code 3. It reports true whatever the controller does.
				return with(b as WebFragment) {
					webController.handleBackButton(FragmentAction(this, 3))
					true
				}
			}
		}
	}

	@Throws(IOException::class)
	override fun apply(value: Any?): Any? {
		// Branch 19 ignores `value` and returns `b` itself. Any other `a` registers `value` as a
		// close handler on the stream in `b` and returns the result of `onClose`.
		return when (a) {
			19 -> b as UnsynchronizedByteArrayOutputStream
			else -> (b as IOBaseStream<*, *, *>).onClose(value as IORunnable)
		}
	}

	@Throws(IOException::class)
	override fun get(): Any? {
		// Each call builds a new stream or reader from the builder's current fields. Branch 26 and
		// the else branch call `checkOrigin()` before `getReader`, so builder validation runs
		// first.
		when (a) {
			24 -> {
				val builder = b as CharSequenceInputStream.Builder
				return CharSequenceInputStream(builder.charSequence, builder.bufferSize, builder.charsetEncoder)
			}

			25 -> {
				return (b as SequenceReader).a()
			}

			26 -> {
				val builder = b as UncheckedBufferedReader.Builder
				return UncheckedBufferedReader(builder.checkOrigin().getReader(builder.charset), builder.bufferSize)
			}

			27 -> {
				val builder = b as UncheckedFilterInputStream.Builder
				return UncheckedFilterInputStream(builder.inputStream)
			}

			else -> {
				val builder = b as UncheckedFilterReader.Builder
				return UncheckedFilterReader(builder.checkOrigin().getReader(builder.charset))
			}
		}
	}

	override fun invoke(listener: Player.Listener) {
		// Used as a `ListenerSet` event, so each registered listener receives the timeline from
		// the state in `b`, with `a` as the change reason.
		listener.onTimelineChanged((b as SimpleBasePlayer.State).timeline, a)
	}

	override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
		val fragment = b as SolmeBexFragment
		// `position` indexes the features list directly, so the tab count must not exceed the
		// number of features.
		val feature = fragment.primarySpaceContext.features[position]
		val customView = tab.setCustomView(R.layout.feature_tab_layout).customView
		// When the tab has no custom view, binding is skipped and the tab is left without feature
		// content.
		if (customView != null) {
			val binding = FeatureTabLayoutBinding.bind(customView)
			fragment.bindFeatureTab(binding, false, feature)
		}
	}

	/**
	 * Intercepts only when every condition holds: dismiss is enabled, the finger has moved at
	 * least 15 from the down point, the fragment can navigate and allows swipe-to-dismiss, the
	 * motion is downward, and the fragment can't scroll up. Example: start at 100 and move to 110,
	 * a gap of 10, which is not intercepted. Move to 130, a gap of 30 and downward, which is
	 * intercepted if the fragment is at its top.
	 */
	override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
		val dialog = b as FullScreenContainerDialog
		val currentFragment: MBFragment? = dialog.currentFragment
		var intercept = false
		if (dialog.isDismissEnabled) {
			val action = event.action
			if (action == MotionEvent.ACTION_DOWN) {
				// ACTION_DOWN only records the start point and resets `lastTouchY` to it. It never
				// intercepts.
				dialog.startTouchY = event.rawY
				dialog.lastTouchY = dialog.startTouchY
			} else if (action == MotionEvent.ACTION_MOVE &&
				!(Math.abs(event.rawY - dialog.startTouchY) < 15f) &&
				currentFragment != null &&
				currentFragment.canNavigate()) {
				val canSwipeToDismiss = currentFragment.canSwipeToDismiss
				val movingDown = event.rawY > dialog.startTouchY
				if (canSwipeToDismiss && movingDown && !currentFragment.canScrollUp()) {
					intercept = true
				}
			}
		}
		return intercept
	}

	override fun onRefresh() {
		when (a) {
			// The value of `a` picks which screen reloads. Any value other than 9 or 10 signals
			// the recycler model.
			9 -> {
				(b as SpaceMembersListFragment).membersList.refresh();
			}
			10 -> {
				with(b as NotificationFragment) {
					fetchNotifications()
				}
			}
			else -> {
				(b as RecyclerComponent).let {
					(it.model as RecyclerModel).signalOnRefresh()
				}
			}
		}
	}

	override fun onRenderMarker(primaryColor: Int, percentValue: Int) {
		val repartee = b as PollHotColdComponent
		repartee.binding.markerLine.setBackgroundColor(primaryColor)
		// The bias is `(0.5 + percentValue) / 10`. For example, percentValue 3 gives 0.35 and 9
		// gives 0.95.
		repartee.constraintSet.setHorizontalBias(R.id.marker_line, (0.5f + percentValue) / 10)
		// The constraint set must be applied after the bias change, or the marker line doesn't
		// move.
		repartee.constraintSet.applyTo(repartee.binding.getRoot())
	}

	override fun onScrollChange(nsv: NestedScrollView, l: Int, t: Int, old_l: Int, old_t: Int) {
		(b as BaseAboutPlanFragment).onContentScrolled()
	}

	override fun onTracksSelected(forceDisableTrackType: Boolean, overrides: Map<TrackGroup, TrackSelectionOverride>) {
		val player = (b as Player)
		// If the player doesn't offer the command, the dialog's choice is dropped and the
		// parameters stay as they were.
		if (player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
			val parameters = player.getTrackSelectionParameters().buildUpon()
			// Here `a` is a track type. Only overrides of that type are cleared before the new
			// ones are added, so the other track types keep theirs.
			parameters.setTrackTypeDisabled(a, forceDisableTrackType)
			parameters.clearOverridesOfType(a)
			for (trackSelectionOverride in overrides.values) {
				parameters.addOverride(trackSelectionOverride as TrackSelectionOverride)
			}
			// The built parameters replace the player's parameters in one call.
			player.setTrackSelectionParameters(parameters.build())
		}
	}

	override fun onViewChange(numberPills: View) {
		(b as LegacyCheerBarComponent)
			.nameText.text = (numberPills.tag as LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder).cheer.userFullName
	}

	override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
		(b as SideSheetBehavior<*>).state = a
		return true
	}

	override fun run(): Any? {
		when (a) {
			3 -> {
				with(b as PostFragment) {
					val model: ComposerToolbarComponentModel = composerToolbar.model
					// True when any of the three toolbar toggles is on.
					return model.mentionsToggled || model.hashtagsToggled || model.optionsMenuToggled
				}
			}

			else -> {
				// Each call creates a fresh model and component, wired to the fragment through two
				// `EditorListener`s, code 2 for editor actions and code 3 for focus.
				val fragment = b as PersonalLinksEditFragment
				val model = LinkEditModel()
				model.setOnEditorActionListener(EditorListener(fragment, 2))
				model.setOnEditorFocusListener(EditorListener(fragment, 3))
				return LinkEditComponent(model)
			}
		}
	}

	@Throws(IOException::class)
	override fun test(value: Any?): Boolean {
		return when (a) {
			// Branch 21 tests equality with `b`. Any other `a` negates the predicate held in `b`,
			// giving its logical NOT.
			21 -> b == value
			else -> !(b as IOPredicate<Any?>).test(value)
		}
	}

	/**
	 * Reads into the array `a1` starting at offset `a2`, for at most `a3` bytes. As with
	 * `RandomAccessFile.read`, it returns the count read, or -1 at end of file.
	 */
	@Throws(IOException::class)
	override fun apply(a1: Any?, a2: Any?, a3: Any?) = (b as RandomAccessFile)
		.read(
			a1 as ByteArray,
			(a2) as Int,
			(a3) as Int)

	override fun accept(a1: Any?, a2: Any?, a3: Any?) {
		// The offset and length are cast as nullable `Int`, so a null value is passed through to
		// the call as null.
		UncheckedFilterOutputStream.a(b as UncheckedFilterOutputStream, a1 as ByteArray, (a2 as Int?), (a3 as Int?))
	}
}
