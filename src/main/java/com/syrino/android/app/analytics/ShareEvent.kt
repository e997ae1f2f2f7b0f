package com.syrino.android.app.analytics

/**
 * Names of share events; [shareEventName] follows the SHARE past-tense word in the event name.
 * Like their [ClickEvent] twins, the empty-space name uses spaces and the placeholder one
 * underscores.
 */
enum class ShareEvent(val shareEventName: String) {
    MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK("members explore empty space invite link"),
    MEMBERS_EXPLORE_PLACEHOLDER_INVITE_LINK("members_explore_placeholder_invite_link")
}
