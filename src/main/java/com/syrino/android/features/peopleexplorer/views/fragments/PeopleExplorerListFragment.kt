/*
 * Shows the people explorer as a recycler list fed by a PeopleExplorerLoader through a
 * ComponentAdapter, inside a full-screen component fragment. onSetupComponents registers the item
 * binder, builds the RecyclerModel, picks an empty-state component and adds the recycler as the
 * body. The empty state is an invite card when the current network can invite and an
 * EmptyComponent otherwise. The invite card's clipboard field gets its text later from a referral
 * link request. Each resume also stores the member list as the sticky navigation destination in
 * shared preferences.
 */
package com.syrino.android.features.peopleexplorer.views.fragments

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.InviteLinkClipboardFieldDarkStyle
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class PeopleExplorerListFragment : FullComponentFragment(), CurrentNetworkContext
{
    // Built on the first .value access, which happens in onSetupComponents; requireContext throws
    // if the fragment is not attached at that point, and lifecycleScope ties the adapter's
    // coroutines to this fragment's lifecycle.
    val componentAdapter = lazy { ComponentAdapter(lifecycleScope, PeopleExplorerLoader(), requireContext()) }

    // The analytics screen event is tagged with the current network's id as a string.
    override fun getViewScreenAnalyticsEventModel() = ViewScreenAnalyticsEventModel(
        ViewScreenEvent.MEMBERS_PAGE_EXPLORE,
        ObjectType.SPACE,
        Network.current().id.toString()
    )

    override fun onResume() {
        super.onResume()
        // Skipped when there is no drawer view model.
        navigationDrawerViewModel?.onGlobalFeatureResumed("member_list")

        // Overwrites the stored key on every resume with the JSON form of the current network's
        // member list destination.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForGlobalFeature(Network.current().memberListFeature)
            )
        )
    }

    override fun onSetupComponents()
    {
        // The binder is registered before the adapter is handed to the recycler model.
        componentAdapter.value.registerComponentBinder(PeopleExplorerListFragmentComponentBinder())

        val recyclerModel = RecyclerModel().apply {
            adapter = componentAdapter.value
            setMatchParentHeight()
            enableNestedScrolling = true
            setLayoutManager(LinearLayoutManager(context))
            emptyStateScrollable = true
        }

        val clipboardFieldModel = ClipboardFieldModel().apply {
            themeContext = Network.current()
            componentStyle = InviteLinkClipboardFieldDarkStyle()
            fieldBackgroundColor = ifDarkLight(MNColor.grey_2, MNColor.fillSecondaryColor)
            // Nothing extra happens after a copy.
            onAfterCopied = { }
        }

        // The referral request below is made whether or not the network can invite; a failed
        // request leaves the field's text unchanged because its error callback is empty.
        val clipboardFieldComponent = ClipboardFieldComponent(clipboardFieldModel)

        // The invite link is filled in once the referral link request returns
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { link -> clipboardFieldComponent.model.text = link },
            { }
        )

        // canInvite picks between the full invite card and a bare EmptyComponent; only the card
        // contains the clipboard field.
        val component = if (Network.current().canInvite()) {
            ContainerComponent.create().apply {
                style = ContainerComponent.Style.CUSTOM
                model.backgroundColor = ifDarkLight(MNColor.grey_1, MNColor.fillColor)
                model.cornerRadius = R.dimen.pixel_8dp
                addChild(
                    TextComponent.create(
                        R.string.people_explorer_empty_state_title,
                        TextStyle.TEXT_STYLE_1_BOLD,
                        ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor)
                    )
                )
                addChild(
                    TextComponent.create(
                        R.string.people_explorer_empty_state_description,
                        TextStyle.TEXT_STYLE_3_MEDIUM,
                        ifDarkLight(MNColor.grey_6, MNColor.textSecondaryColor)
                    ).withTopMarginRes(R.dimen.pixel_8dp).withBottomMarginRes(R.dimen.pixel_16dp)
                )
                addChild(
                    ImageComponent(ImageModel()).apply {
                        model.imageWidth = MATCH_PARENT
                        model.imageHeight = WRAP_CONTENT
                        model.imageResId = R.drawable.people_explorer_empty_state_gif
                        model.roundedCornersRadius = CornerRadius.singleRes(R.dimen.pixel_8dp)
                        scaleTypeCropTop = false
                    }
                )
                addChild(clipboardFieldComponent.withTopMarginRes(R.dimen.pixel_24dp))
                withVerticalMarginRes(R.dimen.pixel_24dp)
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
                withVerticalPaddingRes(R.dimen.pixel_24dp)
                withHorizontalPaddingRes(R.dimen.pixel_16dp)
            }
        } else {
            EmptyComponent(EmptyModel())
        }

        val emptyComponent = component
        recyclerModel.emptyStateComponent = emptyComponent

        RecyclerComponent(recyclerModel).apply {
            // Pull-to-refresh stops the spinner at once and only calls notifyDataSetChanged; the
            // loader is not cleared here.
            model.onRefreshListener = {
                model.setRefreshing(false)
                componentAdapter.value.notifyDataSetChanged()
            }
            // Because of apply, this is the RecyclerComponent, not the fragment.
            addBodyComponent(this)
        }
    }
}
