package com.syrino.android.features.content.posts

import com.syrino.android.app.navigation.builders.PostIdNavigationBuilder
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder

/** Entry points for opening content: each returns the builder that loads it and opens its screen. */
object ContentController {
    /** The About popup of the space [spaceId]. */
    @JvmStatic
    fun selectSpaceIdForAboutPopup(spaceId: Long) = SpaceAboutNavigationBuilder(spaceId)

    /** The detail screen of the post [postId]. */
    @JvmStatic
    fun selectPostId(postId: Long) = PostIdNavigationBuilder(postId)
}
