/*
 * Turns a feature tap into a navigation command. The chosen FeatureNavigationAction picks which
 * command type to build. Each command targets the feature's parentId as its space and carries a
 * NavigationCommandCallback tagged for that branch. The finished command is passed to the view
 * model's sendNavigationCommand.
 */
package drawer.ui

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

/** Destination that [NavigateFromFeatureAction] navigates to for a feature. */
enum class FeatureNavigationAction {
    DISCOVERY,
    EVENTS,
    FEED,
    MEMBER_DIRECTORY,
}

/**
 * Used as a no-argument click handler; the feature and kind are fixed at construction, and each
 * invocation builds a new command and a new callback from them.
 */
class NavigateFromFeatureAction(
    private val viewModel: NavigationDrawerViewModel,
    private val feature: Feature,
    private val kind: FeatureNavigationAction,
) : () -> Unit {

    override fun invoke() {
        // Each enum entry has its own branch, so a new FeatureNavigationAction entry needs a
        // matching branch and NavigationCommandTag here.
        when (kind) {
            // Every branch passes feature.parentId as spaceId; only the command class and the
            // callback tag differ between branches, for example DISCOVERY pairs
            // NavigateToDiscovery with FEATURE_NAV_DISCOVERY.
            FeatureNavigationAction.DISCOVERY ->
                viewModel.sendNavigationCommand(
                    NavigateToDiscovery(
                        spaceId = feature.parentId,
                        onComplete = NavigationCommandCallback(
                            viewModel = viewModel,
                            tag = NavigationCommandTag.FEATURE_NAV_DISCOVERY,
                        ),
                    )
                )

            FeatureNavigationAction.EVENTS ->
                viewModel.sendNavigationCommand(
                    NavigateToEvents(
                        spaceId = feature.parentId,
                        onComplete = NavigationCommandCallback(
                            viewModel = viewModel,
                            tag = NavigationCommandTag.FEATURE_NAV_EVENTS,
                        ),
                    )
                )

            FeatureNavigationAction.FEED ->
                viewModel.sendNavigationCommand(
                    NavigateToFeed(
                        spaceId = feature.parentId,
                        onComplete = NavigationCommandCallback(
                            viewModel = viewModel,
                            tag = NavigationCommandTag.FEATURE_NAV_FEED,
                        ),
                    )
                )

            FeatureNavigationAction.MEMBER_DIRECTORY ->
                viewModel.sendNavigationCommand(
                    NavigateToMembersDirectory(
                        spaceId = feature.parentId,
                        onComplete = NavigationCommandCallback(
                            viewModel = viewModel,
                            tag = NavigationCommandTag.FEATURE_NAV_MEMBER_DIRECTORY,
                        ),
                    ),
                )
        }
    }
}
