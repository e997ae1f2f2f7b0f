/*
 * Runs one of many unrelated actions, picked by the integer kind, each of which casts the stored
 * first and second operands to the types it needs. Nothing is shared beyond the three constructor
 * fields, so each instance stands for one fixed action that can be invoked any number of times.
 * Some kinds return a computed value, such as a device type, a reflection descriptor, an adapter,
 * a hashtag source or a loaded class, while all the others return Unit. An operand of the wrong
 * type for its kind fails with ClassCastException at the cast, and any kind outside 0 to 28 takes
 * the else branch.
 */
package androidx.lifecycle

import android.content.Context
import android.opengl.GLES20
import android.view.View

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.datadog.android.core.internal.system.BuildSdkVersionProvider
import com.datadog.android.core.internal.system.DefaultAndroidInfoProvider
import com.datadog.android.v2.core.internal.data.upload.DataUploadRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSHeaderThemeData
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.extensions.isNull
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.profile.screens.ProfileCustomFieldBlock
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownAdapter
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.internal.GL_CLAMP_TO_EDGE
import com.otaliastudios.opengl.internal.GL_LINEAR
import com.otaliastudios.opengl.internal.GL_NEAREST
import com.otaliastudios.opengl.internal.GL_TEXTURE_MAG_FILTER
import com.otaliastudios.opengl.internal.GL_TEXTURE_MIN_FILTER
import com.otaliastudios.opengl.internal.GL_TEXTURE_WRAP_S
import com.otaliastudios.opengl.internal.GL_TEXTURE_WRAP_T
import com.otaliastudios.opengl.texture.GlTexture

import drawer.ui.NavigationCommandCallback
import profilephoto.PhotoCaptureCallback
import webheader.HeaderButtonClickHandler

import java.util.concurrent.CountDownLatch

import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.e0_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Bundles several small callbacks; kind selects which one runs on invoke.
class t_2(@JvmField val kind:Int, @JvmField val first:Any?, @JvmField val second:Any?):()->Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke():Any? {
        // Branches that compute a value return at once; every other branch falls through to the
        // final return of Unit.
        when(kind) {
            // The device type comes from the context together with the SDK version provider and is
            // returned unchanged.
            1->return DefaultAndroidInfoProvider.resolveDeviceType(first as Context,second as BuildSdkVersionProvider)
            // The descriptor is looked up by the name in second within the function's own
            // container, and the same function's h is passed along.
            28->return (first as KFunctionImpl).container.findFunctionDescriptor(second as String,(first as KFunctionImpl).h)
            // The dropdown component is both the adapter's owner and, through its root view, the
            // source of the context; the entries come from the model.
            25->return DropdownAdapter(first as DropdownComponent,(first as DropdownComponent).rootView.context,(second as DropdownModel).entries)
            // The paginator's page size is read from AppConfig, and apply sets the space id before
            // the object is returned, so callers receive it already tied to that hashtag model's
            // space.
            15->return HighlightedHashtags(PagePaginator(AppConfig.getHighlightedHashtagPageSize()),first as GetHighlightedHashtagsUseCase).apply { spaceId = (second as HashtabModel).space.id }
            3->MNCallback.safeInvoke(first as MNConsumer<PresenceData>, second as PresenceData)
            // With no deferred back action pending, the fallback action in second runs; otherwise
            // the pending action runs once and is cleared, so a later call falls back to second.
            24->if ((first as WebFragment).deferredBackAction.isNull()) MNCallback.safeInvoke(second as MNAction) else with((first as WebFragment)) { deferredBackAction?.run(); deferredBackAction = null }
            // The removal handler gets the id before the message is removed, and the data-updated
            // handler runs last, so it sees the list without that message.
            6->with(first as Conversation) { onRemovedMessageEventHandler?.accept((second as ChatRemovedData).id); remove((second as ChatRemovedData).id); MNCallback.safeInvoke(onDataUpdatedHandler) }
            7->MNCallback.safeInvoke((first as Conversation).onTypingEventHandler, (second as TypingEventData))
            // The password text is read through the subscription handler before onInputChanged is
            // called, so the change handling works on the new value.
            17->with(first as ExternalSignUpFragmentModel) { passwordText = passwordModel.inputText.get(second as SubscriptionHandler); onInputChanged(null) }
            // The interval is raised before the latch counts down; a thread returning from await
            // on that latch therefore sees the raised interval.
            2->{ (first as DataUploadRunnable).increaseInterval(); (second as CountDownLatch).countDown() }
            // With no speaker adapter, nothing is set.
            16->(first as LiveBroadcastFragment).speakerAdapter?.activeSpeaker = (second as AttendeeInfo).attendeeId
            // Kinds 4, 5, 8 and 26 apply the stored function to second and discard its result.
            5->(first as (BadgeListItemModel)->Any)(second as BadgeListItemModel)
            // The list is marked busy before the wallet body goes to the add handler, which is
            // given a SwitchAction for completion.
            21->with(first as WalletsListComposite) { walletListComponent.model.markBusy(); model.onAddWalletHandler?.accept(second as CreateWalletBody, SwitchAction(this, 11)) }
            23->with(first as WebJSHooks) {
                // Both titles get the same color and light flag, and each is marked dirty after
                // its style changes.
                with(host.primaryTitle.model as TitleModel) {
                    setCustomStyle((second as JSHeaderThemeData).color, (second as JSHeaderThemeData).isLight)
                    markDirty()
                }

                with(host.secondaryTitle.model as TitleModel) {
                    setCustomStyle((second as JSHeaderThemeData).color, (second as JSHeaderThemeData).isLight)
                    markDirty()
                }
            }
            // A prime network-creation strategy routes the button to the create-network handler;
            // any other strategy uses the default handler.
            18->with(first as ExternalProfilePhotoFragmentModel) { (if (strategy is ExternalNetworkCreationPrimeStrategy) createNetworkClickHandler else defaultClickHandler).acceptThrows(second as ButtonModel) }
            22->with(first as WebJSHooks) {
                with(host.primaryTitle.model as TitleModel) {
                    // Each update first removes the existing right item, so when data has both a
                    // text and an icon update, the icon replaces the text button and is the one
                    // kept.
                    if ((second as JSHeaderButtonData).hasTextUpdate()) {
                        removePrimaryRightItem()
                        setPrimaryRightTextButton((second as JSHeaderButtonData).text!!, HeaderButtonClickHandler(first as WebJSHooks, 5))
                    }
                    if ((second as JSHeaderButtonData).hasIconUpdate()) {
                        removePrimaryRightItem()
                        setPrimaryRightIcon((second as JSHeaderButtonData).iconResource, HeaderButtonClickHandler(first as WebJSHooks, 6))
                    }

                    // The enabled state and markDirty are applied even when neither a text nor an
                    // icon update is present.
                    togglePrimaryRightEnabled((second as JSHeaderButtonData).isEnabled)
                    markDirty()
                }
            }
            // Here the view model is second and the side effect is first, the reverse of kinds 10
            // to 12.
            9->with(second as NavigationDrawerViewModel) {
                // A null side effect resets the state; otherwise update replaces the current value
                // with it.
                if( (first as SideEffect?) != null ) {
                    mutableSideEffect.update { first as SideEffect }
                } else {
                    resetSideEffect()
                }
            }
            26->(first as (WellaToItemModel)->Any)(second as WellaToItemModel)
            // Kinds 10 and 12 both navigate to a space by id but tag their completion callbacks 0
            // and 8, so they can be told apart.
            10->with(first as NavigationDrawerViewModel) { sendNavigationCommand(NavigateToSpace((second as SolmeBex).id, onComplete = NavigationCommandCallback(this, 0))) }
            8->(first as (QuickCreateItemType)->Any)(second as QuickCreateItemType)
            4->(first as (View)->Any)(second as View)
            12->with(first as NavigationDrawerViewModel) { sendNavigationCommand(NavigateToSpace((second as SolmeBexTinyData).id, onComplete = NavigationCommandCallback(this, 8))) }
            // The completion callback for creating a space in the collection is tagged 4.
            11->with(first as NavigationDrawerViewModel) { sendNavigationCommand(NavigateToCreateSolmeBex(second as SolmeBexCollection, NavigationCommandCallback(this, 4))) }
            // Dispatchers.Main.immediate runs the removal block without redispatching when the
            // caller is already on the main thread; LiveData only allows observers to be removed
            // on that thread.
            0-> GlobalScope.launch(Dispatchers.Main.immediate, block = RemoveObserverBlock(first as LiveData<Any?>, second as Observer<Any?>))
            // The after-fetch handler receives whether the paginator is on its first page and the
            // size of the fetched list, for example true and 20 for a first page of twenty items.
            13->with(first as FeedInstance) { onAfterFetch?.accept(query.paginator.isFirstPage, (second as List<*>).size) }
            19->with(first as ExternalProfilePhotoFragmentModel) {
                // The camera flag is true unless the strategy is the prime network-creation one,
                // and the capture callback holds this model and the avatar.
                launchProfilePhotoCamera((strategy !is ExternalNetworkCreationPrimeStrategy), PhotoCaptureCallback(4,this, second as StackedAvatarModel))
            }
            20->with(first as ProfileFragment) {
                // Running in the fragment's lifecycleScope ties the custom-field work to the
                // fragment's lifecycle, which cancels it on destroy.
                lifecycleScope.launch(block = ProfileCustomFieldBlock(this, second as CustomField))
            }
            // The header model takes the live space and is marked dirty.
            14->with((first as SolmeBexFragment).spaceHeaderComponent.model as SpaceHeaderModel) {
                onlineLiveSpace=second as LiveSpace
                markDirty()
            }
            27->{ val texture= first as GlTexture
                // Storage is allocated only when width, height, format, type and the internal
                // format in second are all known; the null data pointer leaves the texels
                // uninitialized, at level 0 with border 0.
                if(texture.width!=null && texture.height!=null && texture.format!=null && second != null && texture.type!=null) GLES20.glTexImage2D(texture.target,  /* level */
                    0,
                    (second as Int), texture.width!!, texture.height!!,  /* border */
                    0, texture.format!!, texture.type!!, null
                )
                // The filter and wrap parameters are set even when allocation was skipped: nearest
                // for minification, linear for magnification.
                GLES20.glTexParameterf(texture.target, GL_TEXTURE_MIN_FILTER.toInt(), GL_NEAREST.toFloat())
                GLES20.glTexParameterf(texture.target, GL_TEXTURE_MAG_FILTER.toInt(), GL_LINEAR.toFloat())
                // Both axes clamp to the edge, so sampling outside 0 to 1 repeats the border
                // texels.
                GLES20.glTexParameteri(texture.target, GL_TEXTURE_WRAP_S.toInt(), GL_CLAMP_TO_EDGE.toInt())
                GLES20.glTexParameteri(texture.target, GL_TEXTURE_WRAP_T.toInt(), GL_CLAMP_TO_EDGE.toInt())
                // One error check covers every GL call above and reports them under a single
                // label.
                Egloo.checkGlError("glTexParameter")
            }
            else->{
                // Loads the package's multifile facade class, if the class header names one.
                val data = first as e0_2
                // A null value from the lookup or a missing header gives a null name.
                val multifileClassName = (data.c.getValue(data, e0_2.h[0]) as ReflectKotlinClass?)?.classHeader?.multifileClassName
                // A JVM internal name such as a/b/FooKt becomes a.b.FooKt before the package's
                // class loader loads it; a null or empty name returns null.
                return if (multifileClassName != null && multifileClassName.length > 0) (second as KPackageImpl).jClass.classLoader.loadClass(multifileClassName.replace('/', '.')) else null
            }
        }
        // All the action kinds that compute no value end here and return Unit.
        return Unit
    }
}
