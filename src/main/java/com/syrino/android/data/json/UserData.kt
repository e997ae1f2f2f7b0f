/*
 * Holds one user record from the REST API. Gson fills each property from the key named in its
 * SerializedName. Every constructor parameter has a default, so Kotlin also makes a no-argument
 * constructor, and keys the server leaves out keep those defaults: privateChat,
 * strictPrivacyAccepted and showWelcomeChecklistDetail start true, and the other flags start
 * false. The id lists are nullable, so readers have to handle a list that is missing as well as
 * one that is empty. Each entry of notification_settings is parsed into the nested
 * NotificationSettingData in the same way. As a data class, two records with equal constructor
 * fields are equal, and copy() can replace single fields.
 */
package com.syrino.android.data.json

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData

/** A user (member) as the REST API sends it. */
data class UserData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("has_guessed_location") val hasGuessedLocation: Boolean = false,
    @SerializedName("private_chat") val privateChat: Boolean = true,
    @SerializedName("past_due_subscription_apple") val pastDueSubscriptionApple: Boolean = false,
    @SerializedName("ambassador_new_level_reached") val ambassadorNewLevelReached: Boolean = false,
    @SerializedName("blocked_user_ids") val blockedUserIds: List<Long>? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("followed_user_ids") val followedUserIds: List<Long>? = null,
    @SerializedName("solme_bex_host_ids") val solmeBexHostIds: List<Long>? = null,
    @SerializedName("solme_bex_moderator_ids") val solmeBexModeratorIds: List<Long>? = null,
    @SerializedName("solme_bex_member_ids") val solmeBexMemberIds: List<Long>? = null,
    @SerializedName("new_user_token") val newUserToken: String = "",
    @SerializedName("membership") val membership: MembershipData = MembershipData(),
    @SerializedName("commented_post_ids") val commentedPostIds: List<Long>? = null,
    @SerializedName("replied_comment_ids") val repliedCommentIds: List<Long>? = null,
    @SerializedName("greeting_opened") val greetingOpened: Boolean = false,
    @SerializedName("saved_post_ids") val savedPostIds: List<Long>? = null,
    @SerializedName("canned_background_image_id") val cannedBackgroundImageId: Long? = null,
    @SerializedName("short_bio") val miniBio: String? = null,
    @SerializedName("primary_segment") val segment: SegmentData = SegmentData(),
    @SerializedName("time_zone") val timeZone: String? = null,
    @SerializedName("privacy_for_hosts_accepted") val privacyHostAccepted: Boolean = false,
    @SerializedName("privacy_for_members_accepted") val privacyMemberAccepted: Boolean = false,
    @SerializedName("privacy_for_activity_emails_accepted") val privacyActivityEmailsAccepted: Boolean = false,
    @SerializedName("privacy_for_commercial_emails_accepted") val privacyCommercialEmailsAccepted: Boolean = false,
    /** False only while the member of a strict-privacy network has not accepted its policy. */
    @SerializedName("strict_privacy_accepted") val strictPrivacyAccepted: Boolean = true,
    /** What the user went through in onboarding (welcome checklist state), as the server keeps it. */
    @SerializedName("onboarding_data") val onboardingData: JsonObject? = null,
    /** How notifications reach the user, per channel ("email", "email_digest", "push"). */
    @SerializedName("notification_delivery") val notificationDelivery: Map<String, Boolean>? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("introduction_id") val introductionId: Long? = null,
    @SerializedName("show_welcome_checklist_detail") val showWelcomeChecklistDetail: Boolean = true,
    @SerializedName("notification_settings") val notificationSettings: List<NotificationSettingData> = emptyList(),
) {
    // Returns the parsed ambassadorNewLevelReached flag under a second name. It is a getter with
    // no backing field, so it always matches that flag, and it takes no part in equals, hashCode
    // or copy.
    val newAmbassadorLevelReached: Boolean
        get() = ambassadorNewLevelReached

    /** One notification setting of the user: its [id] and whether it is on. */
    data class NotificationSettingData(
        @SerializedName("id") val id: Long = 0,
        @SerializedName("value") val value: Boolean = false,
    )
}
