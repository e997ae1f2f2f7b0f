package com.syrino.android.features.invite.components

import com.syrino.android.app.models.colors.MNColor

/** Colours of a [ClipboardFieldComponent]: its text and its Copy button. */
open class ClipboardFieldStyle(val textColor: MNColor, val buttonColor: MNColor)

/** The invite-link field on a dark card: light text and button. */
class InviteLinkClipboardFieldDarkStyle : ClipboardFieldStyle(MNColor.white, MNColor.white)
