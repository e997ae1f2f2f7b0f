/*
 * Holds the fixed set of click-event names, each constant carrying the string that is emitted in
 * clickEventName. The strings are the values that leave the app, and they do not always match the
 * constant's words. Some use underscores and others use spaces, so code that filters or reports on
 * logged clicks should compare against the string.
 */
package com.syrino.android.app.analytics

enum class ClickEvent(val clickEventName: String) {
  SELECT_NETWORK("select_network"),
  SIGN_UP("sign_up"),
  SOCIAL_SIGN_UP("social_sign_up"),
  SOCIAL_SIGN_IN("social_sign_in"),
  SIGN_IN("sign_in"),
  SELECT_BUNDLE("select_bundle"),
  SELECT_PLAN("select_plan"),
  DELETE_ACCOUNT("delete_account"),
  BUY("buy"),
  SELECT_DIFFERENT_PLAN("select_different_plan"),
  REQUEST_NETWORK_LIST("request_network_list"),
  /**
   * The eight _YOUR_PURCHASE_ITEM entries and the eight _VIEW_MORE_BUTTON entries below cover the
   * same purchase sections, though FREE, TOKEN_GATED and OTHER appear in a different order in the
   * two groups.
   */
  UPCOMING_CHARGES_YOUR_PURCHASE_ITEM("upcoming_charges_your_purchase_item"),
  ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM("active_subscriptions_your_purchase_item"),
  ONE_TIME_YOUR_PURCHASE_ITEM("one_time_your_purchase_item"),
  FREE_YOUR_PURCHASE_ITEM("free_your_purchase_item"),
  TOKEN_GATED_YOUR_PURCHASE_ITEM("token_gated_your_purchase_item"),
  OTHER_YOUR_PURCHASE_ITEM("other_your_purchase_item"),
  PENDING_YOUR_PURCHASE_ITEM("pending_your_purchase_item"),
  PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM("past_subscriptions_your_purchase_item"),
  UPCOMING_CHARGES_VIEW_MORE_BUTTON("upcoming_charges_view_more_button"),
  ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON("active_subscriptions_view_more_button"),
  ONE_TIME_VIEW_MORE_BUTTON("one_time_view_more_button"),
  FREE_VIEW_MORE_BUTTON("free_view_more_button"),
  OTHER_VIEW_MORE_BUTTON("other_view_more_button"),
  TOKEN_GATED_VIEW_MORE_BUTTON("token_gated_view_more_button"),
  PENDING_VIEW_MORE_BUTTON("pending_view_more_button"),
  PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON("past_subscriptions_view_more_button"),
  INVOICES_ITEM_VIEW_INVOICE("invoices_item_view_invoice"),
  RESUBSCRIBE_BUTTON("resubscribe_button"),
  CHANGE_SUBSCRIPTION_BUTTON("change_subscription_button"),
  CANCEL_SUBSCRIPTIONS_BUTTON("cancel_subscription_button"),
  CONTACT_SUPPORT_BUTTON("contact_support_button"),
  VIDEO_PLAYER_CAPTIONS_ON_BUTTON("video_player_captions_on_button"),
  VIDEO_PLAYER_CAPTIONS_OFF_BUTTON("video_player_captions_off_button"),
  /**
   * The emitted string says voice_isolation although the constant is named VOICE_FOCUS, so
   * anything matching on the string must use the isolation wording.
   */
  VOICE_FOCUS_IN_LIVESTREAM("voice_isolation_in_livestream"),
  BACKGROUND_BLUR_IN_LIVESTREAM("background_blur_in_livestream"),

  /**
   * These hold the same words as the two entries above with spaces instead of underscores, so they
   * are distinct strings and count as separate names wherever events are grouped by name.
   */
  VOICE_FOCUS_IN_LIVESTREAM_WITH_SPACES("voice isolation in livestream"),
  BACKGROUND_BLUR_IN_LIVESTREAM_WITH_SPACES("background blur in livestream"),

  /**
   * The members-explore entries are space-separated, while MEMBERS_EXPLORE_PLACEHOLDER below uses
   * underscores.
   */
  MEMBERS_EXPLORE_RANDOM_DISPLAY_USER("members explore random display user"),
  MEMBERS_EXPLORE_DETAIL_DISPLAY_USER("members explore detail display user"),
  MEMBERS_EXPLORE_CARD_AVATAR("members explore card avatar"),
  MEMBERS_EXPLORE_CARD_VIEW_PROFILE_BUTTON("members explore card view profile button"),
  MEMBERS_EXPLORE_CARD_CHAT_BUTTON("members explore card chat button"),

  MEMBERS_EXPLORE_PLACEHOLDER("members_explore_placeholder"),

  /**
   * The profile people graph group follows the same space-separated pattern as the members-explore
   * group.
   */
  PROFILE_PEOPLE_GRAPH_USER("profile people graph user"),
  PROFILE_PEOPLE_GRAPH_CARD_AVATAR("profile people graph card avatar"),
  PROFILE_PEOPLE_GRAPH_CARD_VIEW_PROFILE_BUTTON("profile people graph card view profile button"),
  PROFILE_PEOPLE_GRAPH_CARD_CHAT_BUTTON("profile profile people graph card chat button"),
}
