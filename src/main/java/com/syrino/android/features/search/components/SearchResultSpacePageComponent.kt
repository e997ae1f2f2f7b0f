/*
 * Fills an article-style search result card for a space page from a SearchResultSpacePageModel.
 * The root view sends clicks to the model, and onPopulateView copies tag, post and creator data
 * into the bound views. Each optional view is shown only when its source value is non-blank or its
 * flag is set. The layout resource and the view binding both use the article result layout.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultSpacePageComponent(
   model: SearchResultSpacePageModel
) : BaseComponent<SearchResultSpacePageComponent, SearchResultSpacePageModel>(model) {

    /**
     * View references come from ComponentSearchResultArticleBinding bound to the component's view.
     */
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // Passes the component itself, so the click handler gets both this card and its model.
        rootView.setOnClickListener { model.onClicked(this) }
    }

    override fun onPopulateView() {
        val tagTypeData = model.tagTypeData

        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank()) {
            text = tagTypeData.name
        }

        val postData = model.postData
        binding.resultTypeBadge.toggleVisibilityWithAction(model.tagTypeData.name.isNotBlank()) {
            text = model.tagTypeData.name
        }

        // Network-type spaces get no space badge, even when they have a name.
        binding.spaceNameBadge.toggleVisibilityWithAction(postData.spaceTag.name.isNotBlank() && !postData.spaceTag.isNetworkType) {
            binding.spaceNameBadge.text = postData.spaceTag.name
        }
        // The border color is set even when the badge is hidden.
        binding.spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)

        binding.body.toggleVisibilityWithAction(postData.title.isNotBlank()) {
            text = postData.title
        }

        binding.description.toggleVisibilityWithAction(postData.simpleText.isNotBlank()) {
            text = postData.simpleText
        }

        val creatorData = postData.creator
        binding.apply {
            attributionAvatar.setAvatarUrl(creatorData.avatarUrl)

            // The creator's full name may hold HTML markup, so tags are stripped before it is
            // shown as plain text.
            supportText.text = HtmlUtil.stripHtml(creatorData.fullName)

            // The main image comes first and the embedded link image is the fallback: with a blank
            // mainImageUrl and a link image "x", "x" is loaded.
            articleImage.toggleVisibilityWithAction(postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank()) {
                loadImage(postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl })
            }
            // Set apart from the image check, so the play button shows for a video post or a video
            // link even when no image is shown.
            playButton.visible(postData.isVideo || postData.embeddedLink.isVideo)

        }
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onRenderLayout() {}
}
