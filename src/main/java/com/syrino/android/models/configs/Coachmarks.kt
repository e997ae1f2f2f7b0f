/*
 * Groups coachmark preference key strings by the screen area they belong to, and gathers them into
 * two flat arrays by kind of key.
 */
package com.syrino.android.models.configs

object Coachmarks {
    object BottomBar {
        const val POST_TAB_PULSE = "pref_bottom_bar_post_tab_pulse"
        const val PROFILE_TAB_PULSE = "pref_bottom_bar_profile_tab_pulse"
        const val PROFILE_TAB_PAYMENTS_TIP = "pref_bottom_bar_payments_tip"
    }

    object NetworkDrawer {
        const val DRAWER_ICON_PULSE = "pref_network_drawer_icon_pulse"
    }

    object ComposerToolbar {
        const val HASHTAGS_PROMPT = "pref_hashtags_prompt_button_tip"
    }

    object CourseProgress {
        const val OVERVIEW_ITEM_PULSE = "pref_course_progress_overview_item_pulse"
    }

    /**
     * Lists every key above except PROFILE_TAB_PAYMENTS_TIP, which is listed in allSetKeys
     * instead, so each key appears in exactly one of the two arrays.
     */
    @JvmStatic
    val allBooleanKeys: Array<String> = arrayOf(
            NetworkDrawer.DRAWER_ICON_PULSE,
            BottomBar.POST_TAB_PULSE,
            BottomBar.PROFILE_TAB_PULSE,
            CourseProgress.OVERVIEW_ITEM_PULSE,
            ComposerToolbar.HASHTAGS_PROMPT
        )

    @JvmStatic
    val allSetKeys: Array<String> = arrayOf(BottomBar.PROFILE_TAB_PAYMENTS_TIP)
}
