package com.syrino.android.features.media.attachments.link

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A link card (plan, poll or space link) in a post or composer: the [attachment] it previews and what a tap does. */
class LinkAttachmentCardModel(val attachment: LinkAttachment, val onClicked: () -> Unit = {}) : BaseComponentModel()
