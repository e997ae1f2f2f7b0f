package com.syrino.android.data.json.finance

import java.io.Serializable

/** A bundle named by id and name only, as handed from a purchases row to its products screen. */
class BundleThinData(var id: Long = 0, var name: String = "") : Serializable
