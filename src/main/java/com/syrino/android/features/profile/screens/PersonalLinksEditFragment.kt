/*
 * Holds the link rows in listCreator.components, the only state shared between loading and saving.
 * The rows are filled from User.current().personalLinks once getPersonalLinks answers. On save
 * they are read back through linkOf and sent to the server by setPersonalLinks followed by
 * commitChanges.
 */
package com.syrino.android.features.profile.screens

import app.deferred.UserResultConsumer
import app.dispatch.MultiCaseAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The editor of the signed-in user's personal links: one row per link and an "add" button. Save
 * checks the rows ([MultiCaseAction] 5: a link the server could not resolve blocks the save) and
 * then saves the resolved links.
 */
class PersonalLinksEditFragment : FullComponentFragment() {

    /**
     * createRow builds a row with a LinkEditComponent on the left and a Remove button on the
     * right. The button removes that same row from listCreator. The lambda can refer to
     * listCreator because it only runs after the property is set.
     */
    val listCreator: ListCreatorContainerComponent = ListCreatorContainerComponent(ListCreatorContainerModel().apply {
        createRow = {
            val row = HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).setLeftComponent(LinkEditComponent(LinkEditModel()))
            row.setRightComponent(LegacyButtonComponent.create(R.string.remove, ButtonStyle.OUTLINE_WHITE).setOnClickListener { listCreator.removeChild(row) })
        }
    })

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.personal_links) }))
        // Rows are added in the result callback, so they appear after setup has finished. A null
        // personalLinks adds no rows.
        NetworkPresenter.getPersonalLinks(this, User.current().id, UserResultConsumer(User.current(), MNConsumer {
            User.current().personalLinks.orEmpty().forEach { link ->
                listCreator.refreshButtons(false)
                // Each link goes to the row at index countItems() - 1, taken to be the row
                // refreshButtons(false) just added. If that component is not a link row, linkOf
                // gives null and the link is skipped.
                linkOf(listCreator.components[listCreator.countItems() - 1])?.resolvedLink = link
            }
        }, 1)) { ToastUtil.showError(it) }
        addBodyComponent(listCreator)
        addFooterComponent(LegacyButtonComponent.create(R.string.save, ButtonStyle.FILL_WHITE_NETWORK)
            .setOnClickListener { save() }.withDefaultHorizontalMargins())
    }

    private fun save() {
        LoadingDialog.showDark()
        MultiCaseAction(5, this, {
            // mapNotNull drops rows with no LinkEditModel and rows whose resolvedLink is null. For
            // example, three rows where one has no resolved link save two links, in row order.
            val links = listCreator.components.mapNotNull { linkOf(it)?.resolvedLink }
            User.current().setPersonalLinks(links)
            // On success the editor closes through back navigation; on failure only an error toast
            // shows.
            User.current().commitChanges(this, { FragmentNavigator.handleBackPressed() }, { ToastUtil.showError(it) })
        }).run()
    }

    companion object {
        /** The link of a row of the editor (null for the "add" button). */
        @JvmStatic
        fun linkOf(row: BaseComponent<*, *>) = (row as? HorizontalSplitContainerComponent)?.leftComponent?.model as? LinkEditModel
    }
}
