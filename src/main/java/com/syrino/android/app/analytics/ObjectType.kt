/*
 * Lists the kinds of object and target an analytics event can name, each with the string in type;
 * the two finance entries use slash-separated paths.
 */
package com.syrino.android.app.analytics

enum class ObjectType(val type: String) {
  MEMBER_FUNNEL("member_funnel"),
  FINANCE_PAYMENTS_BUNDLE("finance/payments/bundle"),
  FINANCE_PAYMENTS_PLAN("finance/payments/plan"),
  POPUP("popup"),
  BUTTON("button"),
  INVOICE_LINK("invoice_link"),
  MODAL("modal"),
  NETWORK("network"),
  VIDEO_PLAYER("video_player"),
  ASSET("asset"),
  SPACE("space"),
  USER("user"),
  SEGMENT("segment"),
  SHARE("share")
}
