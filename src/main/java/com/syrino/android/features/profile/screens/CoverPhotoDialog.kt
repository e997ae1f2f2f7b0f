package com.syrino.android.features.profile.screens

import androidx.fragment.app.DialogFragment

/** The dialog that sets a profile's cover photo; it is dismissed once the photo is saved. */
class CoverPhotoDialog : DialogFragment()
