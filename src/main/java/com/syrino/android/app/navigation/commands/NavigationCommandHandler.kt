package com.syrino.android.app.navigation.commands

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.ConversationFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.search.screens.SearchFragment
import timber.log.Timber

/**
 * Carries out the navigation commands MainActivity receives on the navigation bus: opens the
 * command's screen and reports back through the command's callbacks. A command whose screen is not
 * in the app reports an error.
 */
object NavigationCommandHandler {

    fun handle(command: NavigationCommand) {
        Timber.d("Navigation command %s", command.javaClass.simpleName)
        when (command) {
            // A space opens as its feed, so the space and its feed are the same screen.
            is NavigateToSpace -> SolmeBexFragment.create(command.spaceId).show()
            is NavigateToFeed -> SolmeBexFragment.create(command.spaceId).show()
            is NavigateToTableOfContents -> TableOfContentsFragment.create(command.spaceId).show()
            is NavigateToDiscovery -> SearchFragment.create(command.spaceId).show()
            is NavigateToSolmeBexCollection -> SolmeBexCollectionFragment.create(command.collectionId).show()
            is NavigateToChat -> ConversationFragment.create(command.conversation).show()
            is NavigateToEvents -> EventsFragment.create(OwnableSpace.get(command.spaceId)).show()
            is NavigateToMembersDirectory -> PeopleExplorerListFragment().show()
            is PopToGlobalFeed -> FragmentNavigator.popToMainFragment()
            else -> return fail(command, "No screen for ${command.javaClass.simpleName}")
        }
        command.onSuccess.run()
        command.onComplete?.invoke(true)
    }

    private fun fail(command: NavigationCommand, reason: String) {
        Timber.w(reason)
        command.onError.accept(CommandError(IllegalStateException(reason)))
        command.onComplete?.invoke(false)
    }
}
