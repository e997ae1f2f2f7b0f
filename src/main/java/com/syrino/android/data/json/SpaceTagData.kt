package com.syrino.android.data.json

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import java.io.Serializable

/** The space a post belongs to, as tagged on the post: its name, whether it is the network itself, its theme. */
class SpaceTagData(
    val id: Long = 0,
    val name: String = "",
    @SerializedName("is_network_type") val isNetworkType: Boolean = false,
    val theme: SpaceThemeData = SpaceThemeData(),
    @SerializedName("is_member") val isMember: Boolean = false,
) : Serializable

/** A space's colours as the server sends them (hex "#RRGGBB"). */
class SpaceThemeData(@SerializedName("header_color") val headerColorHex: String = "") : Serializable {
    /** The header colour, or null when the server sent none (or an unreadable one). */
    val headerColor: MNColor?
        get() = runCatching { MNColor.fromArgb(Color.parseColor(headerColorHex)) }.getOrNull()
}
