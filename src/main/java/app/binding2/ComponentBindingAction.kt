/*
 * Packs many unrelated zero-argument actions into one function object. The constructor fixes a
 * target and an integer kind, and each invoke switches on kind, casts target to the type that kind
 * expects and returns that branch's result. Most kinds bind a generated view binding to a
 * component's root view. The rest read fragment arguments, dismiss a popup, fire a callback,
 * launch a coroutine or build a user agent string. Kind 0 and every kind without its own branch go
 * through resolveString. A target whose type does not match its kind makes the cast throw
 * ClassCastException.
 */
package app.binding2

import com.datadog.android.v2.core.internal.net.DataOkHttpUploader
import com.google.accompanist.drawablepainter.DrawablePainter
import com.google.accompanist.drawablepainter.`DrawablePainter$callback$2$1`
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.extensions.empty
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import kotlinx.coroutines.launch
import useractivity.UserActivityLaunchBlock

/**
 * Shared action whose behaviour is picked by [kind], applied to [target].
 */
class ComponentBindingAction(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    /**
     * The result is Any? because the branches return bindings, Unit, a Boolean, strings, an
     * argument value or whatever dismiss and resyncOnReconnect return, so callers must cast
     * according to the kind they built.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> resolveString()
        // Each invoke constructs a new object around the painter, so repeated calls do not return
        // the same instance.
        1 -> `DrawablePainter$callback$2$1`(target as DrawablePainter)
        // Unit is returned explicitly, so this kind yields Unit whatever the callback itself
        // returns.
        2 -> { (target as MNDelayed).callback(); Unit }
        // Kinds 3 to 9, 13 to 15 and 17 to 27 follow this pattern, and each invoke calls bind
        // again on the component's rootView instead of keeping an earlier binding.
        3 -> ComponentButtonBinding.bind((target as ButtonComponent).rootView)
        4 -> ComponentEditBinding.bind((target as EditComponent).rootView)
        5 -> ComponentFloatingActionButtonBinding.bind((target as FloatingActionButtonComponent).rootView)
        6 -> ComponentSearchBarBinding.bind((target as SearchBarComponent).rootView)
        7 -> ComponentSpinnerBinding.bind((target as SpinnerComponent).rootView)
        8 -> ComponentTabLayoutBinding.bind((target as TabLayoutComponent).rootView)
        9 -> ComponentViewPagerBinding.bind((target as ViewPagerComponent).rootView)
        // The coroutine is only launched here, so invoke returns Unit at once without waiting for
        // UserActivityLaunchBlock to run or finish.
        10 -> { (target as UserActivityEvent).scope.launch { UserActivityLaunchBlock(target) }; Unit }
        // The key and a new default AboutMeQuestions are both handed to getArgumentSafe, and that
        // method decides which one comes back.
        11 -> (target as AboutMeSuggestionFragment).getArgumentSafe("questions", AboutMeQuestions())
        12 -> (target as BadgeDetailPopup).dismiss()
        13 -> ComponentCameraBinding.bind((target as CameraComponent).rootView)
        14 -> ComponentCameraControlBinding.bind((target as CameraControlComponent).rootView)
        15 -> ComponentCameraPreviewBinding.bind((target as CameraPreviewComponent).rootView)
        // This kind yields a Boolean that is true only when the current space is a Network, and a
        // null currentSpace gives false.
        16 -> (target as DiscoveryFragment).currentSpace() is Network
        17 -> ComponentComposerBarDisabledBinding.bind((target as ComposerBarDisabledComponent).rootView)
        18 -> ComponentChatListItemBinding.bind((target as ConversationListItemComponent).rootView)
        19 -> ComponentChatAttributionBinding.bind((target as ChatAttributionComponent).rootView)
        20 -> ComponentChatSeparatorBinding.bind((target as ChatSeparatorComponent).rootView)
        21 -> ComponentChatTypingBinding.bind((target as ChatTypingComponent).rootView)
        // Kinds 22 and 25 both bind ComponentChatTextBinding, but 22 casts target to
        // ChatEmojiComponent and 25 to ChatTextComponent.
        22, 25 -> when (kind) {
            22 -> ComponentChatTextBinding.bind((target as ChatEmojiComponent).rootView)
            else -> ComponentChatTextBinding.bind((target as ChatTextComponent).rootView)
        }
        23 -> ComponentChatFileBinding.bind((target as ChatFileComponent).rootView)
        24 -> ComponentChatLinkBinding.bind((target as ChatLinkComponent).rootView)
        26 -> ComponentChatThumbnailBinding.bind((target as ChatThumbnailComponent).rootView)
        27 -> ComponentStartNewChatBinding.bind((target as StartNewChatComponent).rootView)
        // This returns whatever resyncOnReconnect returns, passed back as Any?.
        28 -> (target as LegacyBaseConversationDetailFragment).resyncOnReconnect()
        else -> resolveString()
    }

    /**
     * This is reached for kind 0 and for any kind with no branch above, such as -1 or 29. Every
     * kind other than 0 is cast to ThreadConversationDetailFragment, and a null arguments bundle
     * or a missing realtime_channel key gives String.empty().
     */
    private fun resolveString(): String = when (kind) {
        0 -> with(target as DataOkHttpUploader) {
            // The http.agent system property may be unset, in which case getProperty returns null.
            val userAgent = System.getProperty("http.agent")
            // If the sanitized value is blank, for example when the property holds only spaces,
            // the fallback string is assembled from the SDK version and the device's OS version,
            // model and build id.
            sanitizeHeaderValue(userAgent).takeUnless { it.isBlank() }
                ?: "Datadog/$sdkVersion (Linux; U; Android ${androidInfoProvider.osVersion}; ${androidInfoProvider.deviceModel} Build/${androidInfoProvider.deviceBuildId})"
        }
        else -> (target as ThreadConversationDetailFragment).arguments?.getString("realtime_channel") ?: String.empty()
    }
}
