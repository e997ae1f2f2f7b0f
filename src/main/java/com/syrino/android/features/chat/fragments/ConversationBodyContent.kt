/*
 * Composes a conversation body for a given content padding and shares its state with the fragment.
 * Each pass gets a lazy list state and a composition-scoped coroutine scope and stores both on the
 * fragment. It then renders ChatConversationComponent with the fragment's conversation, handlers
 * and reversal setting. Last, a remembered derived state checks whether the last item is visible
 * and, if so, clears the fragment's floating badge flag.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.State
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier

import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.compose.models.ChatConversationModel

import lambdas.ConversationBodyColumnContent

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

class ConversationBodyContent(
    val fragment: BaseConversationDetailFragment
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(contentPadding: PaddingValues, composer: Composer, changedFlags: Int) {
        var changed = changedFlags
        // If the caller has not already reported whether contentPadding changed, the composer is
        // asked, and the flags are marked 4 for changed or 2 for unchanged.
        if ((changed and 14) == 0) {
            changed = changed or if (composer.changed(contentPadding)) 4 else 2
        }
        // When the padding is reported unchanged and the composer is skipping, the whole body is
        // skipped and the earlier output stays.
        if ((changed and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val listState = rememberLazyListState(0, 0, composer, 0, 3)
            // This must come before the component call, because that call reads the list state
            // back from fragment.listState.
            fragment.listState = listState

            composer.startReplaceableGroup(773894976)
            composer.startReplaceableGroup(-492369756)
            val remembered = composer.rememberedValue()
            // On the first pass nothing is remembered yet, so g gets a new composition coroutine
            // scope plus the composer; later passes use the remembered value instead.
            val canceller = if (remembered == Composer.Empty) {
                androidx.room.v0_2.g(createCompositionCoroutineScope(EmptyCoroutineContext, composer), composer)
            } else {
                remembered
            }
            composer.endReplaceableGroup()
            val coroutineScope = (canceller as CompositionScopedCoroutineScopeCanceller).coroutineScope
            composer.endReplaceableGroup()
            // The scope is stored on the fragment so that fragment code can launch work tied to
            // this composition.
            fragment.coroutineScope = coroutineScope

            // The flags argument shifts the padding's change bits left by 6 into the bits kept by
            // mask 896. For example, padding flagged 4 gives (4 shl 6) and 896 = 256, and or 56
            // makes 312.
            ChatConversationComponent(
                ChatConversationModel(
                    fragment.conversation,
                    composableLambda(composer, -1167858333, true, ConversationBodyColumnContent(fragment, 10))
                ),
                Modifier.fillMaxHeight(1f),
                contentPadding,
                fragment.listState,
                fragment.onSetupLinkClickHandler(),
                fragment.onSetupUserProfileClick(),
                ConversationClickListener(fragment, 1),
                fragment.isReversed(),
                composer,
                ((changed shl 6) and 896) or 56,
                0
            )

            // Hide the floating badge once the last item is visible
            composer.startReplaceableGroup(250732155)
            var badgeState = composer.rememberedValue()
            if (badgeState == Composer.Empty) {
                // The derived state is built once and remembered, so the visibility check runs
                // again only when state it reads changes, not on every composition.
                badgeState = derivedStateOf(ConversationDetailLambda(fragment, 0))
                composer.updateRememberedValue(badgeState)
            }
            val reachedBottom = badgeState as State<*>
            composer.endReplaceableGroup()
            // This branch only clears the flag; nothing in this body sets it back to true.
            if (reachedBottom.value as Boolean) {
                fragment.shouldShowFloatingBadge = false
            }
        }
    }
}
