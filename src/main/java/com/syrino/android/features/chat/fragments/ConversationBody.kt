package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import kotlinx.coroutines.launch

/**
 * The chat screen's message list (the source form of the compiled ConversationBodyContent.kt,
 * which stays out of the build): it hands the list's scroll state and composition scope to
 * [fragment], draws the conversation, hides the "Latest message" badge once the latest message is
 * in view, and draws that badge, whose tap scrolls to the latest message.
 */
@Composable
internal fun ConversationBodyContent(fragment: BaseConversationDetailFragment) {
    val listState = rememberLazyListState()
    // Reassigned on every pass, so fragment code reads the same state the component scrolls.
    fragment.listState = listState
    val scope = rememberCoroutineScope()
    fragment.coroutineScope = scope
    Box(Modifier.fillMaxSize()) {
        ChatConversationComponent(
            ChatConversationModel(fragment.conversation),
            Modifier.fillMaxHeight(),
            lazyListState = listState,
            onLinkClicked = OpenUrlLambda,
            onIdClick = ShowProfileLambda,
            onMessageLongClick = null,
            isReversed = fragment.isReversed,
        )
        // Hide the floating badge once the last item is visible; this only ever clears the flag.
        val reachedBottom = remember { derivedStateOf(ConversationDetailLambda(fragment, 0)) }
        if (reachedBottom.value as Boolean) fragment.shouldShowFloatingBadge = false
        if (fragment.shouldShowFloatingBadge) {
            TextButton(
                onClick = {
                    fragment.shouldShowFloatingBadge = false
                    scope.launch { scrollToPositionCoroutine(fragment, 0, true) }
                },
                modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp),
            ) { Text(stringResource(fragment.floatingBadgeTitle)) }
        }
    }
}
