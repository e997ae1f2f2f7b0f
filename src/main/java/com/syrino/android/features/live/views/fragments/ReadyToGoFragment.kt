/*
 * Builds a light-contrast screen where the host edits a livestream's title, sees its parent space,
 * sets up the camera and toggles recording and member notification before going live. Every edit
 * is written straight into the LiveBroadcast read from the fragment arguments. That broadcast
 * object is the shared state the go-live click later hands to NetworkPresenter.startLiveMeeting.
 * Callers build the screen through create, which packs the broadcast and the dismiss, success and
 * error callbacks into a Bundle, and the lazy properties read them back on first use.
 * onSetupComponents builds the nav bar, body and footer in that order, and onResume hides the
 * engagement-boost row behind a spinner until LiveSpace.getUsage answers.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable
import kotlin.jvm.JvmStatic

@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoFragment : FullComponentFragment(),
    DisableSpaceContext {

    /**
     * Read lazily on first access, so arguments must already be set by create; requireArguments
     * throws when there are none, and the cast throws when the key holds a value of another type.
     */
    private val liveBroadcast by lazy { requireArguments().getSerializable("live_broadcast") as LiveBroadcast }
    private val onDismiss by lazy { requireArguments().getSerializable("dismiss") as MNAction }
    /**
     * Only MNConsumer is checked at runtime; its type argument is not, so a consumer of the wrong
     * element type would fail later, inside the callback.
     */
    @Suppress("UNCHECKED_CAST")
    private val onError by lazy { requireArguments().getSerializable("error") as MNConsumer<CommandError> }
    @Suppress("UNCHECKED_CAST")
    private val onSuccess by lazy { requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData> }
    /**
     * Created at construction because the camera handler in setUpBodyContent refers to it before
     * setUpFooterContent styles it and adds it to the footer.
     */
    private val goLiveButton = LegacyButtonComponent(LegacyButtonModel())

    /**
     * These four are assigned only in setUpFooterContent and are read in onResume, so setup has to
     * have run before the first resume or the lateinit access throws.
     */
    private lateinit var footerSpacer: DividerComponent
    private lateinit var engagementBoostText: TextComponent
    private lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    private lateinit var engagementBoostSpinner: ViewComponent<*>

    /**
     * The body must be built before the footer: the body's camera handler already holds
     * goLiveButton, and the footer then configures and attaches that same button.
     */
    override fun onSetupComponents() {
        setUpNavBar()
        setUpBodyContent()
        setUpFooterContent()
    }

    private fun setUpNavBar() {
        TitleComponent(TitleModel().apply {
            setCustomStyle(MNColor.black_alpha0, true)
            setPrimaryLeftAsDismiss { dismiss() }
            setTitle(R.string.ready_to_go)
        }).attachToFragment(this)
    }

    private fun setUpBodyContent() {
        TalteNorComponent(TalteNorModel().apply {
            setTitleText(R.string.livestream_name_label)
            setClearButton()
            inputText = MNString.fromString(liveBroadcast.title)
            showInputLimit = true
            // The input limit comes from AppConfig, so the allowed title length is whatever the
            // app configuration reports, not a constant here.
            inputLimit = AppConfig.getMaximumLiveTitleLength()
        }).apply {
            style = 90
            withTopMarginRes(R.dimen.pixel_20dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addBodyComponent(it) }.apply {
            // The handler is set after the component is added, and each change overwrites
            // liveBroadcast.title, so the title sent at go-live is the field's current text.
            textChangeHandler = { _, inputText -> liveBroadcast.title = inputText }
        }

        // The parent space supplies the badge's avatar, name and border colour, and its theme
        // colours the check boxes and buttons further down.
        val contextSpace = liveBroadcast.parentSpace
        ViewComponent(BadgeView(viewContext).apply {
            setAvatarUrl(contextSpace.lightAvatarUrl)
            leftIconSizeOverride = 24
            title = contextSpace.name
            rightBorderColor = contextSpace.theme.headerColor
            size = 3
            fgColor = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            bgColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        }).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addBodyComponent(it) }

        DividerComponent.separator(R.dimen.pixel_2dp, ifDarkLight(MNColor.grey_7, MNColor.borderColor)).apply {
            withVerticalMarginRes(R.dimen.pixel_24dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addBodyComponent(it) }

        LiveBroadcastMediaSetupComposite(LiveBroadcastMediaSetupModel().apply {
            // This cast throws ClassCastException if the broadcast's parent space is not a Space.
            setThemeContext(liveBroadcast.parentSpace as Space)
            availableCameras = liveBroadcast.availableCameras
            // The initial selection is taken from frontOrAny over the broadcast's camera list.
            selectedCamera = liveBroadcast.availableCameras.frontOrAny()
            isCameraMirrored = liveBroadcast.isCameraMirrored
            // Choosing any camera enables the go-live button; until then the button keeps whatever
            // enabled state LegacyButtonModel starts with.
            onCameraSelectedHandler = { _ -> goLiveButton.model.isEnabled = true }
            // The mirror flag is written back to the broadcast, so the meeting started later uses
            // the host's last choice.
            onCameraMirrorChangedHandler = { requestMirrorCamera -> liveBroadcast.isCameraMirrored = requestMirrorCamera }
        }).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_20dp)
        }.also { addBodyComponent(it) }

        DividerComponent.separator(R.dimen.pixel_2dp, ifDarkLight(MNColor.grey_7, MNColor.borderColor)).apply {
            withBottomMarginRes(R.dimen.pixel_24dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addBodyComponent(it) }

        // Computed once and shared by both check boxes so that they look the same in either
        // contrast mode.
        val primaryTextStyle = ifDarkLight(
            CheckBoxModel.TextColorStyle.GREY_1,
            CheckBoxModel.TextColorStyle.PRIMARY_TEXT
        )
        val tooltipColor = ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)

        CheckBoxComponent(CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setText(R.string.live_recording)
            // Each box starts from the broadcast's current flag and writes every change back, so
            // reopening the screen with the same broadcast keeps the choices.
            toggleChecked(liveBroadcast.shouldRecord)
            setTooltip(R.drawable.info_circle_24)
            setTooltipColor(tooltipColor)
            setTooltipSize(16)
            onCheckChangedListener = { _, isChecked ->
                liveBroadcast.shouldRecord = isChecked
            }
            // Tapping the tooltip icon does nothing; the icon is only visual.
            tooltipClickListener = { }
            textColorStyle = primaryTextStyle
            colorStyle = CheckBoxModel.ColorStyle.SPACE
        }).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addBodyComponent(it) }

        CheckBoxComponent(CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setText(R.string.live_notify_members)
            toggleChecked(liveBroadcast.shouldNotifyMembers)
            setTooltip(R.drawable.info_circle_24)
            setTooltipColor(tooltipColor)
            setTooltipSize(16)
            onCheckChangedListener = { _, isChecked ->
                liveBroadcast.shouldNotifyMembers = isChecked
            }
            // Same empty tooltip handler as the recording box.
            tooltipClickListener = { }
            textColorStyle = primaryTextStyle
            colorStyle = CheckBoxModel.ColorStyle.SPACE
        }).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addBodyComponent(it) }
    }

    private fun setUpFooterContent() {
        DividerComponent.separator(R.dimen.pixel_2dp, ifDarkLight(MNColor.grey_7, MNColor.borderColor)).apply {
            withBottomMarginRes(R.dimen.pixel_32dp)
        }.also { addFooterComponent(it) }

        goLiveButton.apply {
            // The double-bang asserts that the button was built with a model; it always is, since
            // the field passes one to the constructor.
            model!!.apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setTitle(R.string.go_live_now)
                // Starts the livestream's meeting; its data or error goes to the callbacks the screen was given.
                onClickHandler = { NetworkPresenter.startLiveMeeting(this@ReadyToGoFragment, liveBroadcast, onSuccess, onError) }
            }
            style = ButtonStyle.LIVE_BUTTON
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addFooterComponent(it) }

        // The spinner view is only created while the fragment is attached to a context
        engagementBoostSpinner = ViewComponent<SpinnerView>(context?.let { SpinnerView(it) }).apply {
            // Hidden at build time; onResume is what first shows it while usage loads.
            model.gone()
            wrappedView.size = 16
            horizontalAlignment = 1
        }.apply {
            withVerticalMarginRes(R.dimen.pixel_10dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addFooterComponent(it) }

        engagementBoostText = TextComponent.create(
            R.string.live_engagement_boosts_usage_template,
            TextStyle.TEXT_STYLE_5_GREY_3_REGULAR
        )

        // Starts hidden and is only shown by the success callback in onResume, so without usage
        // data the boost row never appears.
        engagementBoostContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply {
            columnWidth = 312
            gone()
        }).apply {
            verticalAlignment = 1
            leftComponent = engagementBoostText
            rightComponent = LegacyButtonComponent(LegacyButtonModel().apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                size = 1
                iconRes = R.drawable.arrow_tip_forward
                iconSize = 16
                // The arrow button has an empty click handler, so tapping it has no effect.
                onClickHandler = { }
            }).apply {
                withHorizontalPaddingRes(R.dimen.pixel_8dp)
                style = ButtonStyle.TEXT_SPACE
            }
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }.also { addFooterComponent(it) }

        // The spacer is hidden and shown together with the boost row, so the extra bottom space
        // appears only once that row is visible.
        footerSpacer = DividerComponent.spaceDivider(R.dimen.pixel_36dp)
            .apply { addFooterComponent(this) }
    }

    /**
     * Each resume resets the footer to its loading state before asking for usage: row and spacer
     * hidden, spinner shown. On success the three are swapped. The failure callback is empty, so
     * after an error the spinner stays visible and the row stays hidden until the next resume. The
     * usage value passed to the success callback is not read here.
     */
    override fun onResume() {
        super.onResume()
        engagementBoostContainer.model.gone()
        engagementBoostSpinner.model.show()

        footerSpacer.model.gone()
        LiveSpace.getUsage(
            this,
            { _ ->
                engagementBoostContainer.model.show()
                engagementBoostSpinner.model.gone()

                footerSpacer.model.show()
            },
            { }
        )
    }

    companion object {
        /**
         * The success and error consumers default to no-ops, so callers that omit them still
         * produce arguments the lazy properties can read.
         */
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { },
        ): ReadyToGoFragment {
            val fragment = ReadyToGoFragment()
            // A newly constructed fragment has no arguments, so this normally falls back to a
            // fresh Bundle.
            val arguments = fragment.arguments ?: Bundle()
            // These keys must match the ones read by the lazy properties above; a mismatch
            // surfaces only when a property is first used.
            for ((key, value) in linkedMapOf<String, Any>(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError
            )) {
                // The cast throws ClassCastException for any value that is not Serializable, which
                // covers both the broadcast and the callback objects.
                arguments.putSerializable(key, value as Serializable)
            }

            fragment.arguments = arguments

            return fragment
        }
    }
}
