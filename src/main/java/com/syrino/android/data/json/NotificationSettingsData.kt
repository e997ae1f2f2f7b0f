package com.syrino.android.data.json

/** One notification setting of the member: its [key], what it is called and whether it is on. */
class NotificationSettingsData {
    var key: String = ""
    var label: String = ""
    var value: Boolean = false
}
