/*
 * Routes one callback type to many unrelated behaviours by switching on the `actionId` fixed at
 * construction. Each branch casts `target` and the accepted value to the pair of types that id
 * expects, then acts on them: it closes or dismisses dialogs, opens image viewers, builds settings
 * and purchase screens, starts sign-out and updates onboarding state. Callers choose a branch by
 * building an instance with a matching target, as the purchases screen does with
 * `SwitchActionConsumer(it, 14)` for each upcoming-charge button. Any id outside 0 to 28 falls to
 * the last branch, which expects a `ContainerComponent` and a `CommandError`.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogHelper

import app.onboarding.callbacks2.AccessCallback
import callbacks3.CallbackDispatcher
import componentcallbacks.IdleWaitCallback
import dispatch.PairedCallback
import settingsactions.LeaveSpaceCallback
import settingsactions.ModelSyncCallback
import settingsactions.PlanInfoCallback
import settingsactions.SettingsActionConsumer
import settingsactions.SettingsCallback

import java.io.Serializable

import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [actionId]; [target] is the object the chosen action works on.
 */
public class SwitchActionConsumer(val target: Any, val actionId: Int) : MNConsumer<Any>, Serializable {

     /**
      * Every branch starts with unchecked `as` casts, so a target or argument of the wrong type
      * for the id throws `ClassCastException` out of this method before anything else runs.
      */
     override fun acceptThrows(it: Any) {
          when(actionId) {
               0->{
// Case 0 handles a session result for an `SSOProfileDialog`.
val dialog = target as SSOProfileDialog
val sessionResult = it as AppSessionResult

// The loading dialog is closed before either outcome is handled, so it is gone before the
// slide-out animation or the error dialog appears.
LoadingDialog.close()

when {
    sessionResult.isSuccess -> {
// On success the dialog's container slides out over 200 ms, and `SwitchAction(dialog, 4)` is
// handed to the animation helper along with it.
AnimationHelper.runAnimation(dialog.containerView, SwitchAction(dialog, 4), R.anim.slide_out_bottom, 200L)
    }
    else -> {
// On failure the result's `originalError` is shown, and the dialog stays open.
DialogHelper.showErrorDialog(sessionResult.originalError)
    }
}
}
1->{
val view = target as ImageAttachment
val model = it as MediaAttachmentModel

// The viewer is built from the attachment view's own `imageUrl`, not from the accepted model.
ViewImageDialog.createUsingUrl(view.imageUrl).show()
}
2->{
val card = target as CourseItemCard
val model = it as MediaAttachmentModel

// For a course card, the image comes from the card's post `mainImageUrl`.
ViewImageDialog.createUsingUrl(card.post.mainImageUrl).show()
}
3->{
val fragment = target as SearchFragment
val model = it as BadgeModel

// Only the tags "sort" and "space_filter" are forwarded. Any other tag, or a handler that is null,
// makes the click do nothing.
when (model.tag) {
    "sort" -> fragment.model().onSortClickedHandler?.accept(model)
    "space_filter" -> fragment.model().onSpaceFilterClickedHandler?.accept(model)
}
}
4->{
// Because of generic erasure, this cast checks only that the target is an `ArrayList`, not the
// element type. A wrong element type would fail later, inside the loop.
val actions = target as ArrayList<ActionWithTitle>
val model = it as BadgeModel

SmallDialogBuilder().apply {
    // Actions are added in list order, so the dialog shows them in the same order as the list.
    actions.forEach { action -> addAction(action) }
}.show()
}
5->{
val suggestionModel = target as SearchFragmentModel
val suggestionText = it as String

// The analytics event is sent before the search term changes.
LegacyAnalytics.sendEvent("hashtag_search_suggestion_click","click","search_suggestions_dropdown","search")
// The suggestion replaces the search term, and `markDirty` then flags the bar model so the new
// term is shown.
suggestionModel.searchBarModel.setSearchTerm(suggestionText)
suggestionModel.searchBarModel.markDirty()
}
6->{
val fragment = target as BaseSettingsFragment
val model = it as TextGutterModel

// A click on the title gutter is forwarded to the fragment, and the model is not read.
fragment.onTitleTextClicked()
}
7->{
val fragment = target as SettingsAccountFragment
val model = it as NavigationButtonModel

// The button is marked busy before synchronizing. `ModelSyncCallback(model, 0)` receives that
// model so it can react when the sync completes.
model.markBusy()
AppSession.synchronize(fragment, ModelSyncCallback(model, 0))
}
8->{
val data = target as PurchasedBundleData
val model = it as NavigationButtonModel

// Opens the products screen for the bundle this button was created for.
FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(data))
}
9->{
val fragment = target as SettingsChatFragment
val model = it as SettingsSwitchModel

// The switch's new state is applied locally first, and `commitChanges` then saves it with
// `ProfileScreenAction(11)` and `SettingsActionConsumer(3)` as its callbacks.
User.current().togglePrivateChat(model.toggled, true)
User.current().commitChanges(MBApplication.mainActivity, ProfileScreenAction(11), SettingsActionConsumer(3))
}
10->{
val fragment = target as SettingsNotificationsFragment
val data = it as ListData<NotificationSettingsData>

// Each notification setting becomes one switch with an empty subtitle. Its `CallbackDispatcher`
// carries both the fragment and that setting, so a toggle can be tied back to its row.
data.items.forEach { setting ->
    fragment.addLabeledSwitch(setting.label, "", setting.value, CallbackDispatcher(19, fragment, setting))
}
// The "see more" button is added only when the list data reports more items.
when(data.hasMoreItems()) {
    true -> fragment.addButton(
MNString.fromStringRes(R.string.see_more),
onClick = SettingsActionConsumer(12)
)
    else -> Unit
}
// The spacer and the render come after all rows, so the page is populated only once per delivery.
fragment.addSpacer()
fragment.renderAndPopulate()
}
11->{
val data = target as InvoiceData
val model = it as NavigationButtonModel

Timber.d("Opening Invoice...")
// The invoice is opened in an external browser using its link.
AppUtil.launchBrowser(data.link)
}
12->{
val fragment = target as SettingsPurchasesFragment
val data = it as PaymentsSummaryData

// `reset` is called before anything is added, so the sections below are built only from this
// summary.
fragment.reset()
// The price summary uses only the first upcoming charge. This requires `items` to be non-empty
// whenever `totalCount` is positive, because `first()` throws on an empty list.
val hasUpcomingCharges = data.upcomingCharges.totalCount > 0
if (hasUpcomingCharges) {
    data.upcomingCharges.items.first().run(fragment::setPriceSummary)
}
// The warning box gets a 20dp top margin only when there is no price summary above it, and 0
// otherwise. If no box is added, the safe call skips the margin.
fragment.addPastDueSubscriptionWarningBoxIfNecessary(fragment)
    ?.withTopMargin(if (!hasUpcomingCharges) fragment.resolveDimen(R.dimen.pixel_20dp) else 0)


if (hasUpcomingCharges) {
    fragment.addSection(R.string.upcoming_charges)
    // Each upcoming charge becomes a button whose click goes to case 14 of this class with that
    // `SubscriptionData`. Past-due charges also get a badge.
    data.upcomingCharges.items.forEach {
val analyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.UPCOMING_CHARGES_YOUR_PURCHASE_ITEM,
    objectType = ObjectType.BUTTON
)

val button = fragment.addButton(
    title = PaymentUtils.getSubscriptionSettingsTitle(it),
    badge = if (it.isPastDue) BadgeModel.createSettingsPastDueBadge() else null,
    onClick = SwitchActionConsumer(it, 14)
)
(button.model as NavigationButtonModel).clickAnalyticsEventModel = analyticsEventModel
(button.model as NavigationButtonModel).titleMaxLines = 2
// `markDirty` follows the analytics and line-count changes so the button is redrawn with them.
button.model.markDirty()
    }
    // "View more" appears only when the server total exceeds the loaded items. For example, a
    // total of 7 with 5 items shows it, while 5 with 5 does not.
    if (data.upcomingCharges.totalCount > data.upcomingCharges.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(22)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.UPCOMING_CHARGES_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
// The remaining sections follow one pattern: a header and one purchase item per loaded entry, then
// a "view more" button routed to `SettingsActionConsumer` ids 23 to 29. Each part uses its own
// click event. A section with a total of 0 is omitted entirely.
if (data.subscriptions.totalCount > 0) {
    fragment.addSection(R.string.active_subscriptions)
    data.subscriptions.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.subscriptions.totalCount > data.subscriptions.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(23)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
if (data.purchases.totalCount > 0) {
    fragment.addSection(R.string.one_time_purchases)
    data.purchases.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.ONE_TIME_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.purchases.totalCount > data.purchases.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(24)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.ONE_TIME_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
if (data.free.totalCount > 0) {
    fragment.addSection(R.string.free)
    data.free.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.FREE_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.free.totalCount > data.free.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(25)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.FREE_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
if (data.other.totalCount > 0) {
    fragment.addSection(R.string.other)
    data.other.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.OTHER_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.other.totalCount > data.other.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(26)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.OTHER_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
if (data.tokenGated.totalCount > 0) {
    fragment.addSection(R.string.token_gated)
    data.tokenGated.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.TOKEN_GATED_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.tokenGated.totalCount > data.tokenGated.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(27)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.TOKEN_GATED_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
if (data.pending.totalCount > 0) {
    fragment.addSection(R.string.pending_plans)
    data.pending.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.PENDING_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.pending.totalCount > data.pending.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(28)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.PENDING_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}
// Past subscriptions are the last section, so they appear below every other purchase group.
if (data.pastSubscriptions.totalCount > 0) {
    fragment.addSection(R.string.past_subscription)
    data.pastSubscriptions.items.forEach {
fragment.addPurchaseItem(it,
    ClickAnalyticsEventModel(
        ClickEvent.PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
        objectType = ObjectType.BUTTON
    )
)
    }
    if (data.pastSubscriptions.totalCount > data.pastSubscriptions.items.size) {
fragment.addButton(
    MNString.fromStringRes(R.string.view_more),
    onClick = SettingsActionConsumer(29)
).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
    ClickEvent.PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
    objectType = ObjectType.BUTTON
)
    }
}


// The spacer and render run once after all sections are added.
fragment.addSpacer()
fragment.renderAndPopulate()
}
13->{
val data = target as PurchasedBundleTinyData
val model = it as NavigationButtonModel

// A plan's info is looked up by its `id`, while case 14 below uses a subscription's `bundleId`.
// The two cases also pass different `PlanInfoCallback` variants, 4 here and 3 there.
model.markBusy()
PaymentController.launchPlanInfo(data.id, PlanInfoCallback(model, 4))
}
14->{
val data = target as SubscriptionData
val model = it as NavigationButtonModel

model.markBusy()
PaymentController.launchPlanInfo(data.bundleId, PlanInfoCallback(model, 3))
}
15->{
val fragment = target as SettingsRootFragment
val model = it as ButtonModel

Timber.d("Sign Out Clicked")

// The dark loading dialog is shown before sign-out starts. `SettingsCallback(7)` receives the
// sign-out result.
LoadingDialog.showDark()
App.signOut(fragment, SettingsCallback(7))
}
16->{
val fragment = target as SpaceManagementFragment
val model = it as LegacyButtonModel

// Nothing is left here. The dialog only asks for confirmation, with the space name in its title.
val space = fragment.space()
val action = LeaveSpaceCallback(model, fragment, 0)

val builder = SmallDialogBuilder()
builder.withTitle(
    MNString.fromStringRes(R.string.confirm_leave_group_template, space.name)
)
builder.withSubtitle(
    MNString.fromStringRes(R.string.leave_space_description)
)
// "Cancel" runs `ProfileScreenAction(19)`. "Leave" runs the `LeaveSpaceCallback` built above with
// the button model and the fragment.
builder.withGutters(
    ActionWithTitle(R.string.cancel, ProfileScreenAction(19)),
    ActionWithTitle(R.string.leave, action)
)
builder.show()
}
17->{
val popup = target as StrictPrivacyPopup
val model = it as LegacyButtonModel

// Ignore repeated clicks while a sign-out is already running
if (popup.isSigningOut) return
// The flag is set before `signOut` is called, so a second click during sign-out returns at the
// guard above. `PairedCallback(21, model, popup)` receives the result together with both objects.
model.markBusy()
popup.isSigningOut = true
App.signOut(popup, PairedCallback(21, model, popup))
}
18->{
val fragment = target as ExternalSelectWalletFragment
val wallet = it as Wallet

// The chosen wallet is stored in the shared `ExternalOnboarding` credentials even when the footer
// model is null.
ExternalOnboarding.userCredentials.selectedWallet = wallet

val model = fragment.viewModel as ExternalSelectWalletModel
// With a footer present, its next button is enabled and then marked dirty so the change is
// redrawn.
model.footerModel?.let { footerModel ->
    footerModel.setNextButtonEnabled(true)
    footerModel.markDirty()
}
}
19->{
val fragment = target as ExternalWalletConfirmationFragment
val continueAction = it as MNAction

// Analytics is sent before access begins. The continue action is passed both directly and inside
// the `AccessCallback`.
LegacyAnalytics.sendEvent("submitted member_funnel","submit","member_funnel","bundle_buy_crypto_wallet_form")
val model = fragment.viewModel as ExternalWalletConfirmationModel
model.beginAccess(fragment, continueAction, AccessCallback(27, continueAction))
}
20->{
val jsInterface = target as WebJSFunctions
val result = it as String

// Kotlin's `toBoolean` is true only for "true", ignoring case. Any other string leaves
// `awaitingResult` unchanged.
if (result.toBoolean()) {
    jsInterface.awaitingResult = false
}
}
21->{
// The fragment's `onCompleteAction` value is cast to `MNAction` and run directly. A null value
// would fail the non-null cast.
val fragment = target as WelcomeChecklistCompleteFragment
val model = it as TextModel

(fragment.onCompleteAction.value as MNAction).run()
}
22->{
val broadcastObserver = target as BroadcastObserver
val bundle = it as Bundle

// The log names the broadcast, the handler's fragment tag and the bundle contents before the
// bundle is forwarded.
Timber.d("""
    Received event for broadcast '${broadcastObserver.broadcastName}' in ${broadcastObserver.handler.getFragmentTag()}: ${bundle.toDebugString()}
""".trimIndent())

// The bundle is passed unchanged to the observer's own handler.
broadcastObserver.onBroadcastReceived.accept(bundle)
}
23->{
val model = target as HtmlModel
val url = it as String

// URLs are handled only while the HTML model is enabled. Clicks on a disabled model are ignored.
if(model.isEnabled) UrlUtil.handleUrl(url)
}
24->{
val creatorContainer = target as ListCreatorContainerComponent
val model = it as LegacyButtonModel

val creatorModel = creatorContainer.model as ListCreatorContainerModel

// At the limit, only a toast is shown and no row is added. For example, with `maxSize` 5 and 5
// rows, the toast appears.
if(creatorModel.hasMaxSize() && creatorContainer.countItems() >= creatorModel.maxSize) {
    ToastUtil.showNeutral(creatorModel.maxItemReachedText)
} else {

    // When the count equals `minSize` before adding, the right components of the first `minSize`
    // rows are made visible again. Rows that are not split containers are skipped by the safe
    // cast.
    if(creatorModel.hasMinSize() && creatorContainer.countItems() == creatorModel.minSize) {
val indexedComponents = creatorContainer.components.take(creatorModel.minSize)

for(indexedComponent in indexedComponents) {
    val item = indexedComponent as? HorizontalSplitContainerComponent

    item?.rightComponent?.model?.toggleGone(false)
}
    }

    creatorContainer.refreshButtons(false)

    // The component second from the end is taken as the newest row and its left component gets
    // focus. This requires at least two components and a non-null left component.
    val finalItem = creatorContainer.components[creatorContainer.size() - 2] as HorizontalSplitContainerComponent

    finalItem.leftComponent!!.model.requestFocus()

}

// This runs in both branches, including when the maximum was reached and only a toast was shown.
creatorModel.signalNewButtonClicked()
}
25->{
val executor = target as ParallelExecutor
val component = it as BaseComponent<*, *>

// A wait-for-idle task is queued only for a busy component. Idle components add nothing to the
// executor.
if(component.model.isBusy) {
    executor.addTask(
        ParallelExecutor.ParallelTask("Waiting for idle", false, IdleWaitCallback(component, 3))
    )
}
}
26->{
val dialog = target as BaseContainerDialog<*, *>
val dismissing = it as Boolean

// When not already dismissing, the dialog closes only if it allows outside-click dismissal.
// Dismissal is then disabled to stop a repeat.
if(!dismissing && dialog.dismissOnOutsideClick()) {
    dialog.dismiss()
    dialog.enableDismiss(false)
}
}
27->{
val dialog = target as FullScreenContainerDialog
val dismissing = it as Boolean

// Unlike case 26, the full-screen dialog closes on any non-dismissing call, with no outside-click
// check.
if(!dismissing) {
    dialog.dismiss()
    dialog.enableDismiss(false)
}
}
28->{
val fragment = target as SmallDialogFragment
val model = it as LegacyButtonModel

// Any button press closes the host that contains this small dialog.
fragment.containerHost.dismissHost()
}
else -> {
// This branch handles every id without its own case. It logs a warning and hides the container's
// model.
val component = target as ContainerComponent
val commandError = it as CommandError

Timber.w("Failed loading welcome posts")
(component.model as ContainerModel).gone()
}

          }
     }
     
}
