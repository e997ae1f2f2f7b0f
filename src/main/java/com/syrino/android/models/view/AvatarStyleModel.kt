package com.syrino.android.models.view

/** How an avatar is drawn: its [size] in dp, round. */
class AvatarStyleModel {
    var size: Int = 40
}
