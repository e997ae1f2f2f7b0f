/*
 * Holds SharedPreferences key names, mostly as fixed constants, while a few functions build keys
 * by appending the current network's or user's id so each network or user gets its own stored
 * value. Those functions read Network.current() or User.current() whenever they are called without
 * an argument, so the key they return depends on which network or user is current at that moment.
 */
package com.syrino.android.models.configs

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User

/**
 * This class is for storing keys for SharedPreferences only.
 */
class SharedPrefsConfig {
    companion object {

        const val PREF_LOCATION = "pref_location"

        const val PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP = "pref_app_last_review_prompt_timestamp"
        const val PREF_APP_UNIQUE_DAY_START_COUNT = "pref_app_unique_day_start_count"

        @JvmStatic
        @JvmOverloads
        fun getDraftPostKey(isQuestion: Boolean = false): String {
            // Appends the network id with no separator; for id 42 this gives pref_draft_post42 or
            // pref_draft_question42, keeping drafts apart per network and per post kind.
            return (if (isQuestion) "pref_draft_question" else "pref_draft_post") + Network.current().id
        }

        const val PREF_TOTAL_APP_START_COUNT = "pref_total_app_start_count"
        const val PREF_MUTE_POST_WARNING = "pref_mute_post_warning"
        const val PREF_APP_CONTRAST_MODE = "pref_app_contrast_mode"
        const val PREF_CURRENT_COMMUNITY_ID = "pref_current_community_id"
        const val PREF_APP_TOKEN = "pref_app_token"

        /**
         * Exposed as a property rather than a function, so Java callers reach it through a static
         * getter.
         */
        @JvmStatic
        val videoCaptionsEnabledKey: String get() {
            return "pref_video_actions_enabled"
        }

        @JvmStatic
        @JvmOverloads
        fun getLiveBackgroundBlurEnabledKey(): String {
            return "pref_live_background_blur_enabled"
        }

        @JvmStatic
        @JvmOverloads
        fun getLiveVoiceFocusEnabledKey(): String {
            return "pref_live_voice_focus_enabled"
        }

        const val PREF_USER_TOKEN = "pref_user_token_v2"
        const val PREF_UUID = "pref_uuid"
        const val PREF_SHOWED_VISIBILITY_CONTEXT_TOOLTIP = "pref_showed_visibility_context_tooltip"

        const val PREF_DATADOG_APP_ID = "pref_datadog_app_id"
        const val PREF_DATADOG_CLIENT_TOKEN = "pref_datadog_client_token"

        const val PREF_SHOWED_NEW_COMMUNITY_ALERT = "pref_showed_new_community_alert"
        const val PREF_UTM = "pref_utm"

        @JvmStatic
        @JvmOverloads
        fun getLastPastDueReminderTimestampKey(networkId: Long = Network.current().id): String {
            return "pref_last_past_due_reminder_timestamp_$networkId"
        }

        @JvmStatic
        fun getShouldShowWelcomeChecklistDetailKey(userId: Long = User.current().id): String {
            return "pref_should_show_welcome_checklist_detail_$userId"
        }

        const val PREF_MAINTENANCE_URL = "pref_maintenance_url"

        @JvmStatic
        @JvmOverloads
        fun getStickyNavigationDestinationKey(userId: Long = User.current().id): String {
            return "pref_sticky_navigation_destination_$userId"
        }

        const val PREF_APP_LAST_START_TIMESTAMP = "pref_app_last_start_timestamp"

        const val PREF_JIRA_USER = "pref_jira_user"
        const val PREF_JIRA_SQUAD = "pref_jira_squad"

        const val PREF_JIRA_USER_FRIENDLY = "pref_jira_user_friendly"
        const val PREF_JIRA_SQUAD_FRIENDLY = "pref_jira_squad_friendly"

        const val PREF_ENABLE_PULSE_ANIMATION = "pref_enable_pulse_animation"
        const val PREF_AUTOPLAY_FACE_EXPLORER = "pref_autoplay_faceexplorer"
    }
}
