package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/**
 * "Your purchases" as the server sums it up: a first page of each kind of purchase, with the total
 * count of each (a section shows "view more" when its total exceeds its page).
 */
class PaymentsSummaryData {
    /** One kind of purchase: the first [items] of [totalCount]. */
    class Section<T> {
        var items: List<T> = emptyList()

        @SerializedName("total_count")
        var totalCount: Int = 0
    }

    @SerializedName("upcoming_charges")
    var upcomingCharges = Section<SubscriptionData>()
    var subscriptions = Section<SubscriptionData>()
    var purchases = Section<PurchasedBundleTinyData>()
    var free = Section<PurchasedBundleTinyData>()
    var other = Section<PurchasedBundleTinyData>()

    @SerializedName("token_gated")
    var tokenGated = Section<PurchasedBundleTinyData>()
    var pending = Section<PurchasedBundleTinyData>()

    @SerializedName("past_subscriptions")
    var pastSubscriptions = Section<SubscriptionData>()
}
