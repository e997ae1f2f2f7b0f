package com.syrino.android.models.utils

import java.io.Serializable

/**
 * What a post's more-menu reports to its owner when it closes: the chosen [menuAction] code
 * (0 cancelled, 1 cheered, 2 comment, 3 unsaved, 5 shared, 6 edit, 7 deleted, 10 blocked, ...).
 */
class MoreMenuResult private constructor(val menuAction: Int) : Serializable {

    override fun toString(): String = "MoreMenuResult($menuAction)"

    companion object {
        @JvmStatic
        fun create(menuAction: Int): MoreMenuResult = MoreMenuResult(menuAction)
    }
}
