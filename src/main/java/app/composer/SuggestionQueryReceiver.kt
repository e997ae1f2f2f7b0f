/*
 * Reacts to each spyglass query token by storing it on the draft and then deciding whether the
 * mention list, the hashtag list or neither is shown. The kind code picks the type the stored
 * component is cast to, so a mismatched kind throws ClassCastException. Both branches return an
 * empty list, and suggestions are driven by the components' own callbacks or delayed runner.
 */
package app.composer

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Routes spyglass query tokens to the composer: kind 0 handles a [ComposerComponent],
 * any other kind a [ComposerBarComponent].
 */
class SuggestionQueryReceiver(val component: BaseComponent<*, *>, val kind: Int) : QueryTokenReceiver {
    override fun onQueryReceived(queryToken: QueryToken): MutableList<String> {
        when (kind) {
            0 -> {
                val component = component as ComposerComponent
                // The hashtag checks below read the token back from the draft, so it must be
                // stored first.
                component.model.draftPost.suggestionsQuery = queryToken

                // Mentions take precedence, so when both mention and hashtag conditions hold only
                // the mention callback fires.
                if (component.model.isQueryTokenAtMention && component.model.supportAtMentions) {
                    component.model.onToggleMentions?.accept(true)
                    component.model.onTextEdited?.run()
                } else if (component.model.supportHashtags && component.model.isQueryTokenHashtag) {
                    val matcher = StringUtil.getHashtagsMatcher(component.model.draftPost.suggestionsQuery.getTokenString())
                    // A bare '#' opens the list at once, and the analytics event is sent only
                    // while hashtagsToggled is false.
                    if (component.model.draftPost.suggestionsQuery.getTokenString() == "#") {
                        if (!component.model.hashtagsToggled) {
                            LegacyAnalytics.sendEvent("open hashtags_list", "open", "hashtag_dropdown", component.model.analyticsContext.screenName)
                        }
                        component.toggleHashtags(true)
                    } else {
                        // Only keep the hashtag list open while the whole token is a single hashtag
                        if (matcher.find()) {
                            // If the first hashtag match covers the whole token, for example
                            // '#kotlin' gives 7 - 7 = 0, the list stays open. A 9-character token
                            // whose match is '#kotlin' gives 2, and the list closes.
                            component.toggleHashtags(component.model.draftPost.suggestionsQuery.getTokenString().length - matcher.group().length == 0)
                        } else {
                            component.toggleHashtags(false)
                        }
                    }
                    component.model.onTextEdited?.run()
                } else {
                    // When neither case applies, the flag is cleared and both callbacks get false;
                    // null callbacks are skipped.
                    component.model.hashtagsToggled = false
                    component.model.onToggleMentions?.accept(false)
                    component.model.onToggleHashtags?.accept(false)
                }
                return mutableListOf()
            } else -> {
                val component = component as ComposerBarComponent
                component.model.draft.suggestionsQuery = queryToken

                // Unlike kind 0, this branch tests the token's prefix directly, and the mention
                // symbol comes from a string resource.
                if (component.model.draft.suggestionsQuery.getTokenString().startsWith(component.resolveString(R.string.symbol_at_mention)) && component.model.supportAtMentions) {
                    component.toggleMentions(true)
                    // Clearing the adapter and all pending callbacks before posting debounces the
                    // lookup, so only the runner for the latest token runs, 300 ms later.
                    component.binding.suggestionsRecycler.adapter = null
                    component.suggestionsHandler.removeCallbacksAndMessages(null)
                    component.suggestionsHandler.postDelayed(component.suggestionsRunner, 300)
                } else if (component.model.draft.suggestionsQuery.getTokenString().startsWith("#") && component.model.supportHashtags) {
                    component.updateSuggestions(null)
                    val matcher = StringUtil.getHashtagsMatcher(component.model.draft.suggestionsQuery.getTokenString())
                    val enableSuggestions = if (matcher.find()) {
                        queryToken.getTokenString().length - matcher.group().length == 0
                    } else {
                        false
                    }

                    // The list opens only when the HASHTAGS flag is on and the token is either a
                    // bare '#' or exactly one hashtag.
                    component.toggleHashtags(Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS) &&
                            ((component.model.draft.suggestionsQuery.getTokenString() == "#") || enableSuggestions))
                    component.binding.suggestionsRecycler.adapter = null
                    component.suggestionsHandler.removeCallbacksAndMessages(null)
                    // Here the delay comes from the token's keywords, rather than the fixed 300 ms
                    // used for mentions.
                    component.suggestionsHandler.postDelayed(component.suggestionsRunner, SuggestionsUtil.getDuration(component.model.draft.suggestionsQuery.keywords))
                } else {
                    component.toggleMentions(false)
                    component.toggleHashtags(false)
                }
                return mutableListOf()
            }
        }
    }
}
