/*
 * Handles two-argument callbacks from UI components and fetch routines, with the behaviour picked
 * by the integer id fixed at construction. Each branch first casts param1 and param2 to the types
 * its id expects, so the caller must pass matching types or the cast throws. Branches 1 to 4 clear
 * and refetch conversations, notifications and live events, and 4 also launches a feed refresh on
 * the application scope. Other branches open profiles, image or media choosers, links or a
 * browser. Ids with no branch of their own fall to else, which treats the pair as a text view and
 * a link.
 */
package app.dispatch3

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.screens.ResponseHandler
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView
import app.handlers.TaggedConsumer
import app.session.callbacks.FeedRefreshCoroutine
import kotlinx.coroutines.launch
import callbacks.FetchCallback
import actions.FetchActionWrapper
import timber.log.Timber
import java.io.Serializable

/**
 * MNBiConsumer whose behaviour is selected by [handlerId].
 * Ids without work of their own only check the argument types.
 */
class ConsumerRouter(@JvmField val handlerId: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    /**
     * The casts are the only type check. Casts with `?` accept null, but casts without it, such as
     * the LinkInfo casts, throw on null.
     */
    override fun accept(param1: Any?, param2: Any?) {
        when (handlerId) {
            0 -> { }
            1 -> {
                // Casts to generic consumer types check only the raw interface at runtime, so a
                // consumer of another element type passes here.
                val action = param1 as MNAction?
                val consumer = param2 as MNConsumer<CommandError>?
                Conversations.clear()
                // The store is cleared before fetchNext is called. The action is passed on
                // wrapped, with no null check, but the `!!` on the consumer throws if it is null.
                Conversations.fetchNext(MBApplication.getMainActivity(), FetchActionWrapper(3, action), consumer!!)
            }
            2 -> {
                val action = param1 as MNAction?
                val consumer = param2 as MNConsumer<CommandError>?
                NotificationManager.clear()
                // Unlike branch 1, both callbacks here must be non-null.
                NotificationManager.fetch(MBApplication.getMainActivity(), action!!, consumer!!)
            }
            3 -> {
                val action = param1 as MNAction?
                val consumer = param2 as MNConsumer<CommandError>?
                Network.current().eventFeature.checkForLiveEvents(true, action!!, consumer!!)
            }
            // The param2 value is ignored. The caller's action goes only to the feed coroutine;
            // the conversation and notification fetches get their own FetchCallback and
            // ActionRouter instances instead.
            4 -> {
                val action = param1 as MNAction?
                Timber.d("Fetching Conversations (Background)...")
                Conversations.clear()
                Conversations.fetchNext(MBApplication.getMainActivity(), FetchCallback(18), FetchCallback(19))
                Timber.d("Fetching Notifications (Background)")
                NotificationManager.clear()
                NotificationManager.fetch(MBApplication.getMainActivity(), ActionRouter(3), FetchCallback(20))
                // Live events are checked only when the current network has the EVENTS flag on,
                // and this call passes no callbacks.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS)) {
                    Timber.d("Checking for Live Events (Background)")
                    Network.current().eventFeature.checkForLiveEvents(true)
                }
                Timber.d("Fetching Feed (Blocking)")
                // launch returns at once and accept does not wait for the feed refresh.
                // FeedRefreshCoroutine is used as the coroutine body, so it has to be a suspending
                // block.
                MBApplication.scope.launch(block = FeedRefreshCoroutine(action))
            }
            // Branches 5, 7, 9 and 10 are the same: the model is ignored, and a profile opens only
            // when the avatar is non-null and has a person.
            5 -> {
                val avatarBarModel = param1 as AvatarBarModel?
                val avatar = param2 as Avatar?
                if (avatar?.person != null) ProfileFragment.createForUser(avatar.person.id).show()
            }
            // Branches 6, 8 and 12 differ only in the wrapper given to the image chooser:
            // TaggedConsumer 1 or 2, or ResponseHandler 1. The caller's consumer is wrapped even
            // when it is null.
            6 -> {
                val composerBarModel = param1 as ComposerBarModel?
                val consumer = param2 as MNConsumer<Any?>?
                Timber.d("Image Attachment Button Clicked...")
                DialogUtil.showImageChooserDialog(TaggedConsumer(1, consumer))
            }
            7 -> {
                val avatarBarModel = param1 as AvatarBarModel?
                val avatar = param2 as Avatar?
                if (avatar?.person != null) ProfileFragment.createForUser(avatar.person.id).show()
            }
            8 -> {
                val composerBarModel = param1 as ComposerBarModel?
                val consumer = param2 as MNConsumer<Any?>?
                Timber.d("Image Attachment Button Clicked...")
                DialogUtil.showImageChooserDialog(TaggedConsumer(2, consumer))
            }
            9 -> {
                val avatarBarModel = param1 as AvatarBarModel?
                val avatar = param2 as Avatar?
                if (avatar?.person != null) ProfileFragment.createForUser(avatar.person.id).show()
            }
            10 -> {
                val avatarBarModel = param1 as AvatarBarModel?
                val avatar = param2 as Avatar?
                if (avatar?.person != null) ProfileFragment.createForUser(avatar.person.id).show()
            }
            // An analytics event is sent only for hashtag deeplinks, before the URL is handled.
            // Every link, hashtag or not, then goes to handleUrl.
            11 -> {
                val textComponent = param1 as TextComponent?
                val linkInfo = param2 as LinkInfo
                if (linkInfo.isHashtagDeeplink) LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "quick_post")
                UrlUtil.handleUrl(linkInfo.getUrl())
            }
            12 -> {
                val composerBarModel = param1 as ComposerBarModel?
                val consumer = param2 as MNConsumer<Any?>?
                Timber.d("Image Attachment Button Clicked...")
                DialogUtil.showImageChooserDialog(ResponseHandler(1, consumer))
            }
            // The all-types MIME pattern lets the chooser offer any media. Here the consumer is
            // wrapped in ResponseHandler 0, not 1 as in branch 12.
            13 -> {
                val composerBarModel = param1 as ComposerBarModel?
                val consumer = param2 as MNConsumer<Any?>?
                DialogUtil.showMediaChooserDialog(arrayOf("*/*"), ResponseHandler(0, consumer))
            }
            // Branches 14 to 23 only cast their arguments, so their one possible effect is
            // throwing on a wrong type. Branch 14 also throws on null because its casts lack `?`.
            14 -> {
                val tagModel = param1 as TagModel
                val tag = param2 as Tag
            }
            15 -> {
                val resultStatus = param1 as InternalOnboardingResultStatus?
                val error = param2 as CommandError?
            }
            16 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val newPronouns = param2 as String?
            }
            17 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val newWork = param2 as String?
            }
            18 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val newEducation = param2 as String?
            }
            19 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val newLocation = param2 as String?
            }
            20 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val newBio = param2 as String?
            }
            21 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val newTagline = param2 as String?
            }
            22 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val text = param2 as String?
            }
            23 -> {
                val talteNorComponent = param1 as TalteNorComponent?
                val actualContentView = param2 as String?
            }
            // The offset indexes the current user's personal links and the chosen link becomes the
            // model's resolvedLink. For example, offset 1 with links [a, b] sets b. A null offset
            // or list throws, as does an offset outside the list, or a model that is not a
            // LinkEditModel.
            24 -> {
                val removedOffset = param1 as Int?
                val component = param2 as LinkEditComponent
                (component.model as LinkEditModel).resolvedLink = User.current().personalLinks!![removedOffset!!]
            }
            // The string argument is used as the URL to open in the browser, and a null string
            // throws. The toast model itself is ignored.
            25 -> {
                val toastModel = param1 as ToastModel?
                val action = param2 as String?
                AppUtil.launchBrowser(action!!)
            }
            else -> {
                val textView = param1 as CustomTextView?
                val linkInfo = param2 as LinkInfo
                UrlUtil.handleUrl(linkInfo.getUrl(), true, true, RxUtil.getEmptyConsumer())
            }
        }
    }
}
