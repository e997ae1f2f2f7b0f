/*
 * Immutable models for segment rows in search results. Both variants share title, custom field
 * name and member count text models, so a caller can read these fields without checking the type.
 * @Immutable lets Compose treat each instance as stable.
 */
package com.syrino.android.features.search.models

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.text.TextModel

@Immutable
sealed class SearchResultSegmentModel {

    abstract val titleModel: TextModel
    abstract val customFieldNameModel: TextModel
    abstract val memberCountModel: TextModel

    @Immutable
    data class MemberCategorySegmentModel(
        override val titleModel: TextModel,
        override val customFieldNameModel: TextModel,
        override val memberCountModel: TextModel,
    ) : SearchResultSegmentModel()

    /**
     * Differs from the member category variant only in its extra avatar.
     */
    @Immutable
    data class BadgeSegmentModel(
        override val titleModel: TextModel,
        override val customFieldNameModel: TextModel,
        override val memberCountModel: TextModel,
        val avatarModel: AvatarModel,
    ) : SearchResultSegmentModel()
}
